package app

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/** Records the calls a dispatcher makes on Flutter's result and event sink. */
open class Recorded : MethodChannel.Result, EventChannel.EventSink {
    val calls = ArrayList<List<Any?>>()
    override fun success(result: Any?) { calls += listOf("success", result) }
    override fun error(code: String?, message: String?, details: Any?) { calls += listOf("error", code, message, details) }
    override fun notImplemented() { calls += listOf("notImplemented") }
    override fun endOfStream() { calls += listOf("endOfStream") }
}
