/*
 * Connects hardware volume keys and volume-change broadcasts to Dart over a method channel. Dart
 * sends "arm" to start or stop listening and "stream" to pick call or media. Each choice goes to
 * the volumeStream callback, where Int.MIN_VALUE means disarmed. While armed, "up" is sent on a
 * volume-up key or on a rise of the tracked STREAM_VOICE_CALL level, and "downAtFloor" when a down
 * reaches the stream's floor; the down and broadcast paths act only in MODE_IN_COMMUNICATION. The
 * owner must feed key events to onKey, and broadcasts arrive through a receiver that is registered
 * only while armed.
 */
package com.veltavia.live.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent
import app.audio.MultiCallbackHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.math.roundToInt

/**
 * Reports hardware volume keys to Dart over [CHANNEL] while armed, and lets
 * Dart pick the stream the keys control through [volumeStream].
 */
class RoomVolumeKeys(
    private val context: Context,
    messenger: BinaryMessenger,
    private val volumeStream: (Int) -> Unit,
) {
    private val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val channel = MethodChannel(messenger, CHANNEL)
    /**
     * Gates onKey and onVolumeChanged, and changes only through setArmed.
     */
    private var armed = false
    /**
     * Chooses only what applyStream reports; the tracked stream stays STREAM_VOICE_CALL.
     */
    private var callStream = false
    private var stream = AudioManager.STREAM_VOICE_CALL
    private var receiver: BroadcastReceiver? = null

    init {
        channel.setMethodCallHandler(MultiCallbackHandler(this, 26))
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "arm" -> {
                // Any argument other than Boolean true, such as null or the string "true",
                // disarms.
                setArmed(call.arguments == true)
                result.success(null)
            }
            "stream" -> {
                callStream = call.arguments == true
                applyStream()
                result.success(null)
            }
            "matchCallVolume" -> result.success(matchCallVolume())
            else -> result.notImplemented()
        }
    }

    fun onKey(event: KeyEvent) {
        // ACTION_UP is ignored, so each down event, repeats included, is considered once.
        if (!armed || event.action != KeyEvent.ACTION_DOWN) return
        when (event.keyCode) {
            // Volume-up is reported whatever the audio mode is.
            KeyEvent.KEYCODE_VOLUME_UP -> channel.invokeMethod("up", null)
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Above the floor nothing is sent and the system lowers the volume as usual.
                if (!inCall()) return
                val now = audio.getStreamVolume(stream)
                val floor = floor()
                if (now <= floor) channel.invokeMethod("downAtFloor", null)
            }
        }
    }

    /**
     * Raises STREAM_VOICE_CALL to the same proportion of its range as the
     * media volume, never lowering it, and returns a short outcome text.
     */
    private fun matchCallVolume(): String = try {
        val musicMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val callMax = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val musicVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        val callVol = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        // A zero max would make the ratio meaningless, so the call volume is left alone.
        if (musicMax <= 0 || callMax <= 0) {
            "skip"
        } else {
            // Example: media 7/15 with call max 5 gives 2.33, which rounds to 2 and is clamped to
            // [floor, 5]. A call level of 1 is raised to 2, while 3 is kept.
            val target = (musicVol.toFloat() / musicMax * callMax).roundToInt()
                .coerceIn(floor(), callMax)
            if (target > callVol) {
                // Flags 0 change the level without showing the system volume UI.
                audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, target, 0)
                "raised $callVol->$target (media $musicVol/$musicMax)"
            } else {
                "kept $callVol (media $musicVol/$musicMax)"
            }
        }
    } catch (t: Throwable) {
        "failed ${t.javaClass.simpleName}"
    }

    private fun setArmed(armed: Boolean) {
        // A repeated arm or disarm does nothing, which avoids registering a second receiver.
        if (armed == this.armed) return
        this.armed = armed
        // Runs after armed is updated, so disarming reports Int.MIN_VALUE.
        applyStream()
        audio.mode
        audio.getStreamVolume(stream)
        floor()
        if (armed) {
            val volumeReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = onVolumeChanged(intent)
            }
            val filter = IntentFilter(VOLUME_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                com.dexterous.flutterlocalnotifications.c_2.o(context, volumeReceiver, filter)
            } else {
                // Before Android 13 the plain registerReceiver overload is used.
                @Suppress("UnspecifiedRegisterReceiverFlag")
                context.registerReceiver(volumeReceiver, filter)
            }
            receiver = volumeReceiver
        } else {
            // A failure to unregister, for example an already removed receiver, is ignored.
            receiver?.let { runCatching { context.unregisterReceiver(it) } }
            receiver = null
        }
    }

    private fun onVolumeChanged(intent: Intent?) {
        if (!armed || intent == null) return
        // Only changes of the tracked stream during communication mode count.
        if (intent.getIntExtra(EXTRA_STREAM, -1) != stream || !inCall()) return
        val value = intent.getIntExtra(EXTRA_VALUE, -1)
        val prev = intent.getIntExtra(EXTRA_PREV, -1)
        val floor = floor()
        // A missing extra reads as -1; an unchanged level is ignored.
        if (value < 0 || value == prev) return
        // The floor is checked before the direction. With floor 1, a change from 2 to 1 sends
        // "downAtFloor", from 3 to 5 sends "up", and from 5 to 3 sends nothing.
        if (value <= floor) channel.invokeMethod("downAtFloor", null)
        else if (value > prev) channel.invokeMethod("up", null)
    }

    private fun inCall() = audio.mode == AudioManager.MODE_IN_COMMUNICATION

    private fun applyStream() = volumeStream(
        when {
            !armed -> Int.MIN_VALUE
            callStream -> AudioManager.STREAM_VOICE_CALL
            else -> AudioManager.STREAM_MUSIC
        }
    )

    /**
     * Uses the stream's minimum volume on P and later, and assumes 1 before that.
     */
    private fun floor() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) audio.getStreamMinVolume(stream) else 1

    companion object {
        const val CHANNEL = "podi/room_volume_keys"
        private const val VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_STREAM = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        private const val EXTRA_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE"
        private const val EXTRA_PREV = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE"
        private const val TAG = "PodiRoomVolume"

        /**
         * A static entry point that forwards to the private instance handler.
         */
        @JvmStatic
        fun handleMethodCall(instance: RoomVolumeKeys, call: MethodCall, result: MethodChannel.Result) =
            instance.handleMethodCall(call, result)
    }
}
