/*
 * launch replaces the engine's static Dart hook with a recorder and then sets up the activity, so
 * it must run before activity, call or value are used. call hands a MethodCall to the engine as if
 * it came from Dart and blocks until a reply comes back. value unwraps a successful reply to its
 * single entry.
 */
package com.veltavia.live.chat

import android.content.Intent
import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Plays Dart: launches MainActivity, sends calls through the engine's messenger, records what the app sends. */
abstract class DartSide {
    val toDart = ArrayList<String>()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) {
        // Records the channel and method name, or the raw message when it is not a MethodCall. The
        // reply callback is ignored.
        DartExecutor.dart = DartExecutor.Dart { ch, m, _ -> toDart += "$ch ${(m as? MethodCall)?.method ?: m}" }
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** The reply envelope: [value], [code, message, details], or null for not implemented. */
    fun call(channel: String, method: String, args: Any? = null): List<*>? {
        // The fixture itself marks "no reply yet", so a null reply can be told apart from no reply
        // at all.
        var reply: Any? = this
        activity.flutterEngine.dartExecutor.handleMessageFromDart(channel, MethodCall(method, args)) { reply = it }
        // Up to 400 rounds of draining the main looper and sleeping 5 ms, about 2 seconds in
        // total, let replies posted from background threads arrive.
        repeat(400) {
            if (reply !== this) return reply as List<*>?
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        throw AssertionError("no reply to $channel $method")
    }

    /**
     * single() makes an error envelope of three entries fail, and a null reply fails with a
     * NullPointerException.
     */
    fun value(channel: String, method: String, args: Any? = null) = call(channel, method, args)!!.single()
}
