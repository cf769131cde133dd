/*
 * Tracks whether a phone call is competing for audio and streams "begin" or "end" strings to
 * Flutter. Two flags feed update, which ORs them and emits only when the combined value differs
 * from the last one reported: modeBusy comes from audio-mode changes and callBusy from the
 * telephony call state. watch registers listeners only when none is stored, and unwatch removes
 * them and clears all three flags. Listener callbacks are delivered on the main looper through
 * onMain, and events are posted to the main handler before reaching the sink.
 */
package com.veltavia.live.chat

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

import app.audio.MultiCallbackHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Executor

/**
 * Watch for a competing call while either stream is open.
 *
 *   invoke watch         -> start listening
 *   invoke unwatch       -> stop listening
 *   invoke canWatchCalls -> Boolean
 *   events               -> "begin" / "end" of a call
 *
 * Two signals are OR-ed:
 *  - AudioManager.OnModeChangedListener (API 31+) -> MODE_IN_CALL / MODE_RINGTONE
 *  - TelephonyCallback (API 31+) or PhoneStateListener (older) -> call state
 *
 * The telephony callback is registered only while READ_PHONE_STATE is held.
 */
class AudioInterruptionChannel(
    private val context: Context,
    messenger: BinaryMessenger
) {
    private val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * as? leaves this null when no telephony service is returned; every use below is null-guarded.
     */
    private val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    private val main = Handler(Looper.getMainLooper())
    // Delivers listener callbacks on the main looper.
    private val onMain = Executor { runnable -> main.post(runnable) }

    /**
     * Set while Dart listens; events emitted while it is null are dropped.
     */
    private var sink: EventChannel.EventSink? = null

    /**
     * modeBusy and callBusy are the raw signals; reported is the last combined value sent, which
     * update uses to suppress repeats.
     */
    private var modeBusy = false
    private var callBusy = false
    private var reported = false

    /**
     * Typed Any? and cast back in unwatch; non-null means that registration is active and stops
     * watch from registering again.
     */
    private var modeListener: Any? = null
    private var callListener: PhoneStateListener? = null
    private var callCallback: Any? = null

    init {
        MethodChannel(messenger, CHANNEL).setMethodCallHandler(MultiCallbackHandler(this, 23))

        // The stream only stores or clears the sink, so listener registration is controlled by
        // watch and unwatch, not by subscription.
        EventChannel(messenger, CHANNEL_EVENTS).setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                sink = events
            }

            override fun onCancel(arguments: Any?) {
                sink = null
            }
        })
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "watch" -> {
                watch()
                result.success(true)
            }
            "unwatch" -> {
                unwatch()
                result.success(true)
            }
            "canWatchCalls" -> result.success(canWatchCalls())
            else -> result.notImplemented()
        }
    }

    private fun watch() {
        // API 31+ uses both signals, while older releases rely on the telephony listener alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (modeListener == null) {
                val listener = AudioModeChangedListener(this)
                audio.addOnModeChangedListener(onMain, listener)
                modeListener = listener
                // Seeds modeBusy from the current mode so a call already in progress is reported
                // by the update below.
                modeBusy = inCall(audio.mode)
            }
            // Requires READ_PHONE_STATE; without it only the mode signal is watched, and a later
            // watch adds the callback once permission is held.
            if (callCallback == null && telephony != null && canWatchCalls()) {
                val callback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                    override fun onCallStateChanged(state: Int) {
                        // Any non-idle state, ringing or off-hook, counts as busy.
                        callBusy = state != TelephonyManager.CALL_STATE_IDLE
                        update()
                    }
                }
                try {
                    telephony.registerTelephonyCallback(onMain, callback)
                    callCallback = callback
                } catch (_: SecurityException) {
                    // Registration refused; the mode signal keeps working and
                    // the next watch retries.
                    callCallback = null
                }
            }
            // Emits begin at once if the seeded mode already shows a call.
            update()
        } else {
            // Already listening, so a repeat watch does nothing.
            if (callListener != null) return

            @Suppress("DEPRECATION")
            val listener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    callBusy = state != TelephonyManager.CALL_STATE_IDLE
                    update()
                }
            }
            // Failures from listen are swallowed, and the listener is stored either way, so later
            // watch calls return early.
            runCatching {
                @Suppress("DEPRECATION")
                telephony?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
            callListener = listener
        }
    }

    private fun unwatch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (modeListener as? AudioManager.OnModeChangedListener)?.let { audio.removeOnModeChangedListener(it) }
            (callCallback as? TelephonyCallback)?.let { callback ->
                runCatching { telephony?.unregisterTelephonyCallback(callback) }
            }
        }
        // Cleared on every release so the next watch registers again.
        modeListener = null
        callCallback = null

        // Set only on the pre-31 path; LISTEN_NONE detaches it.
        callListener?.let {
            runCatching {
                @Suppress("DEPRECATION")
                telephony?.listen(it, PhoneStateListener.LISTEN_NONE)
            }
        }
        callListener = null

        // Resetting reported without emitting means unwatch sends no end event, even if begin was
        // the last event sent.
        modeBusy = false
        callBusy = false
        reported = false
    }

    /**
     * Reached through the companion's static applyModeState with a new AudioManager mode.
     */
    private fun applyModeState(mode: Int) {
        modeBusy = inCall(mode)
        update()
    }

    // Emits "begin"/"end" on the main thread when the combined busy state changes.
    private fun update() {
        // Example: mode becomes MODE_IN_CALL while callBusy is already true, so busy stays true,
        // equals reported, and nothing is sent; end follows only once both flags are false.
        val busy = modeBusy || callBusy
        if (busy == reported) return
        reported = busy
        // busy is captured before posting, so a quick begin and end still arrive as two events in
        // order.
        main.post {
            sink?.success(if (busy) "begin" else "end")
        }
    }

    /**
     * A ringing phone counts as busy, as well as an active call.
     */
    private fun inCall(mode: Int): Boolean =
        mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE

    /**
     * Checks READ_PHONE_STATE for this process's own pid and uid; Dart also receives this result
     * directly through canWatchCalls.
     */
    private fun canWatchCalls(): Boolean =
        context.checkPermission(
            android.Manifest.permission.READ_PHONE_STATE,
            android.os.Process.myPid(),
            android.os.Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED

    companion object {
        private const val CHANNEL = "podi/audio_interruption"
        private const val CHANNEL_EVENTS = "podi/audio_interruption/events"

        /**
         * Static bridges that let code outside the class reach the private methods.
         */
        @JvmStatic
        fun applyModeState(channel: AudioInterruptionChannel, mode: Int) = channel.applyModeState(mode)

        @JvmStatic
        fun handleMethodCall(instance: AudioInterruptionChannel, call: MethodCall, result: MethodChannel.Result) =
            instance.handleMethodCall(call, result)
    }
}
