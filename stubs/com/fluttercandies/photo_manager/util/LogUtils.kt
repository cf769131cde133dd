// Stand-in for photo_manager's LogUtils: logs an error it was handed.
package com.fluttercandies.photo_manager.util

import android.util.Log

object LogUtils {
    fun handle(e: Throwable) {
        Log.e("PhotoManager", e.toString(), e)
    }
}
