// Stand-in for photo_manager's ResultHandler: answers a method call once, on the main thread.
package com.fluttercandies.photo_manager.util

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

class ResultHandler(private val result: MethodChannel.Result) {
    private var replied = false

    /** Later replies after the first are dropped. */
    fun reply(value: Any?) {
        if (replied) return
        replied = true
        Handler(Looper.getMainLooper()).post { result.success(value) }
    }
}
