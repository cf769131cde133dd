package com.veltavia.live.chat

import androidx.core.content.FileProvider

/**
 * Dedicated FileProvider for the self-update APK install flow.
 */
internal class AppUpdateFileProvider : FileProvider()
