// Stand-in for datatransport's Logging: prefixed tags and debug lines.
package com.google.android.datatransport.runtime.logging

import android.util.Log

object Logging {
    fun tagFor(tag: String) = "TRuntime.$tag"

    fun debug(tag: String, format: String, arg: Any?) {
        val t = tagFor(tag)
        if (Log.isLoggable(t, Log.DEBUG)) Log.d(t, String.format(format, arg))
    }
}
