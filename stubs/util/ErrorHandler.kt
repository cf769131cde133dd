// Stand-in for photo_manager's LogUtils: logs an error it was handed.
package util

import android.util.Log

object ErrorHandler {
    fun handle(e: Throwable) {
        Log.e("PhotoManager", e.toString(), e)
    }
}
