/*
 * Exercises the audio interruption, room volume keys and game sound channels through DartSide.
 * watch launches the activity, subscribes to the interruption event stream and starts watching.
 * mode and callState change the shadowed audio mode or call state, then drain the main looper so
 * listeners run before the next step. toDart collects every method the app sends, so each
 * assertion compares the full sequence seen so far.
 */
package com.veltavia.live.chat

import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AudioChannelsTest : DartSide() {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val phone = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    private val ch = "podi/audio_interruption"
    private val keys = RoomVolumeKeys.CHANNEL

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the shared toDart list itself, so later events appear in it without another call.
     */
    private fun watch(): List<String> {
        launch()
        value("$ch/events", "listen")
        value(ch, "watch")
        return toDart
    }

    private fun mode(m: Int) {
        audio.mode = m
        idle()
    }

    private fun callState(s: Int) {
        phone.setCallState(s)
        idle()
    }

    @Test
    fun modeAndCallStateGiveOneBeginAndOneEnd() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        // Begin is sent once, when the ringtone mode starts. The off-hook state that follows adds
        // nothing. End comes only once the mode is normal and the call is idle.
        val events = watch()
        assertEquals(true, value(ch, "canWatchCalls"))
        mode(AudioManager.MODE_RINGTONE)
        assertEquals(listOf("$ch/events [begin]"), events)
        callState(TelephonyManager.CALL_STATE_OFFHOOK)
        mode(AudioManager.MODE_NORMAL)
        callState(TelephonyManager.CALL_STATE_IDLE)
        assertEquals(listOf("$ch/events [begin]", "$ch/events [end]"), events)
    }

    @Test
    fun withoutPhoneStateOnlyTheModeCounts() {
        // Without READ_PHONE_STATE, call state changes are ignored and only the audio mode
        // triggers begin and end. After unwatch, a further mode change sends nothing.
        shadowOf(app).denyPermissions(READ_PHONE_STATE)
        val events = watch()
        assertEquals(false, value(ch, "canWatchCalls"))
        callState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertEquals(emptyList<String>(), events)
        mode(AudioManager.MODE_IN_CALL)
        mode(AudioManager.MODE_NORMAL)
        value(ch, "unwatch")
        mode(AudioManager.MODE_IN_CALL)
        assertEquals(listOf("$ch/events [begin]", "$ch/events [end]"), events)
    }

    @Test
    fun armedKeysAndVolumeBroadcastsReportUpAndDownAtFloor() {
        launch()
        fun key(code: Int) = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        fun volume(stream: Int, value: Int, prev: Int) {
            app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", value)
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", prev))
            idle()
        }
        val call = AudioManager.STREAM_VOICE_CALL
        // A key before arm is ignored. Arming with stream true routes the activity's volume keys
        // to the voice call stream.
        key(KeyEvent.KEYCODE_VOLUME_UP)
        value(keys, "arm", true)
        value(keys, "stream", true)
        assertEquals(call, activity.volumeControlStream)
        key(KeyEvent.KEYCODE_VOLUME_UP)
        // At volume 0 outside communication mode, the down key is not reported, and the broadcast
        // rise that follows is ignored as well.
        audio.setStreamVolume(call, 0, 0)
        key(KeyEvent.KEYCODE_VOLUME_DOWN) // not in communication mode
        volume(call, 3, 2)
        assertEquals(listOf("$keys up"), toDart)
        mode(AudioManager.MODE_IN_COMMUNICATION)
        // In communication mode a down key at volume 0 reports downAtFloor, while at volume 2 it
        // reports nothing.
        key(KeyEvent.KEYCODE_VOLUME_DOWN)
        audio.setStreamVolume(call, 2, 0)
        key(KeyEvent.KEYCODE_VOLUME_DOWN) // above the floor
        // Call stream broadcasts report a rise as up and a drop to 0 as downAtFloor. A music
        // stream change or an unchanged value reports nothing.
        volume(call, 3, 2)
        volume(call, 0, 1)
        volume(AudioManager.STREAM_MUSIC, 3, 2)
        volume(call, 3, 3)
        // Disarming restores the default volume stream and silences both keys and broadcasts.
        value(keys, "arm", false)
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.volumeControlStream)
        key(KeyEvent.KEYCODE_VOLUME_UP)
        volume(call, 3, 2)
        assertEquals(listOf("up", "downAtFloor", "up", "downAtFloor").map { "$keys $it" }, toDart)
    }

    @Test
    fun matchCallVolumeRaisesToTheMediaShareAndNeverLowers() {
        launch()
        val status = ReflectionHelpers.getField<Map<Int, Any>>(shadowOf(audio), "streamStatus")
        // Forcing the call stream's maximum to 5 makes media at 7 of 15 map to about 2.33 call
        // steps, which gives a target of 2.
        ReflectionHelpers.setField(status[AudioManager.STREAM_VOICE_CALL], "maxVolume", 5)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0)
        // A call volume of 1 is raised to 2. At 2 it is kept, and the reply describes each
        // outcome.
        assertEquals("raised 1->2 (media 7/15)", value(keys, "matchCallVolume"))
        assertEquals("kept 2 (media 7/15)", value(keys, "matchCallVolume"))
    }

    @Test
    fun soundsPlayOnceLoadedAndReleaseClearsThem() {
        launch()
        // Dart's calls reach this instance, which replaces the activity's on the same messenger.
        val sfx = GameSfxChannel(activity.flutterEngine.dartExecutor)
        fun play(path: String) = value("podi/game_sfx", "play", mapOf("path" to path, "volume" to 0.5))
        fun pool() = ReflectionHelpers.getField<SoundPool?>(sfx, "pool")?.let { shadowOf(it) }
        // A relative path is refused before any SoundPool is made.
        play("a.ogg")
        assertEquals(null, pool())
        play("/s/a.ogg")
        play("/s/b.ogg")
        // Absolute paths create the pool but play nothing until their sounds are loaded.
        val first = pool()!!
        assertEquals(false, first.wasPathPlayed("/s/a.ogg"))
        // a loads and b fails. After idling, a has been played once for its earlier request, and
        // the new play adds a second playback at volume 0.5. b is never played.
        first.notifyPathLoaded("/s/a.ogg", true)
        first.notifyPathLoaded("/s/b.ogg", false)
        idle()
        play("/s/a.ogg")
        assertEquals(listOf(0.5f, 0.5f), first.getPathPlaybacks("/s/a.ogg").map { it.leftVolume })
        assertEquals(false, first.wasPathPlayed("/s/b.ogg"))
        // release drops the pool, so the next play builds a new one that again waits for loading.
        value("podi/game_sfx", "release")
        play("/s/a.ogg")
        assertEquals(false, pool()!!.wasPathPlayed("/s/a.ogg"))
    }
}
