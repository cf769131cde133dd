/*
 * Robolectric tests that drive RoomMusicPlugin through the "podi/room_music" method channel of a
 * real FlutterEngine. The tests observe it in three ways: the replies to calls, the messages it
 * sends towards Dart (collected in sent by the DartExecutor hook), and Tap processors on the
 * WebRTC audio chains that record the last sample of each capture or render frame. Synthetic
 * tracks store their own time in ms in every sample, so a frame's sample divided by the music
 * position gives the gain applied. pump and until advance real time and the main looper together,
 * so both audio threads and posted callbacks make progress.
 */
package app.audio3

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin
import com.cloudwebrtc.webrtc.audio.AudioProcessingAdapter
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RoomMusicPluginTest.SeekingExtractor::class])
class RoomMusicPluginTest {
    /** The extractor shadow lacks seekTo; this one jumps in the test's 16-bit 48 kHz mono data. */
    @Implements(MediaExtractor::class)
    class SeekingExtractor : ShadowMediaExtractor() {
        @Implementation
        protected fun seekTo(timeUs: Long, mode: Int) {
            // 96 is 2 bytes × 48 samples per ms, so 5,000,000 µs becomes 480,000, the byte offset
            // of the sample holding 5000 in the data that track() builds.
            ReflectionHelpers.getField<IntArray>(this, "trackSampleReadPositions")[0] = (timeUs * 96 / 1000).toInt()
        }
    }

    /** The media store's audio rows. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "title", "_display_name", "duration")).apply {
                addRow(arrayOf(1L, "Zed", "z.mp3", 3000L))
                addRow(arrayOf(2L, " ", "beta.song.mp3", 2000L))
                addRow(arrayOf(3L, null, null, 1000L))
            }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** Records the last sample of each frame after the chain and the music position (ms) at that moment. */
    inner class Tap(val adapter: AudioProcessingAdapter) : AudioProcessingAdapter.ExternalAudioFrameProcessing {
        val seen = CopyOnWriteArrayList<FloatArray>()
        init { adapter.addProcessor(this) }
        override fun initialize(sampleRateHz: Int, numChannels: Int) {}
        override fun reset(newRate: Int) {}
        override fun process(numBands: Int, numFrames: Int, buffer: ByteBuffer) {
            val s = plugin.mixer.source
            // The buffer is read as native-order floats and only the frame's last value is kept,
            // so each entry reflects the newest audio the chain produced.
            val v = buffer.order(ByteOrder.nativeOrder()).asFloatBuffer().get(numFrames - 1)
            // When the mixer has no source, -1 is stored as the position, which the stop test
            // checks.
            seen.add(floatArrayOf(v, s?.let { it.framesWritten + it.framesRead / 48f } ?: -1f))
        }
        /**
         * Before any frame arrives this returns NaN and -1, so conditions inside until stay false
         * instead of failing on an empty list.
         */
        fun last() = seen.lastOrNull() ?: floatArrayOf(Float.NaN, -1f)
    }

    val app = RuntimeEnvironment.getApplication()
    val sent = CopyOnWriteArrayList<MethodCall>()
    val taps = ArrayList<Tap>()
    lateinit var engine: FlutterEngine
    lateinit var plugin: RoomMusicPlugin
    /**
     * The !! makes the test fail at once if the WebRTC plugin's shared singleton is absent.
     */
    val ctl get() = FlutterWebRTCPlugin.sharedSingleton!!.audioProcessingController
    val states get() = sent.filter { it.method == "state" }.map { it.arguments as Map<*, *> }

    @Before fun attach() {
        // The hook is set before the engine is built, so every message the plugin sends towards
        // Dart is recorded in sent.
        DartExecutor.dart = DartExecutor.Dart { _, m, _ -> sent.add(m as MethodCall) }
        engine = FlutterEngine(app)
        GeneratedPluginRegistrant.registerWith(engine)
        plugin = RoomMusicPlugin()
        engine.plugins.add(plugin)
    }

    @After fun detach() {
        engine.destroy()
        // The taps sit in the WebRTC singleton's adapters, so they are removed here; otherwise
        // they would keep recording during later tests.
        for (t in taps) t.adapter.removeProcessor(t)
    }

    fun tap(a: AudioProcessingAdapter) = Tap(a).also { taps.add(it) }

    /**
     * Each 10 ms step both sleeps in real time, letting audio threads run, and advances the main
     * looper by the same amount; a value below 10 does nothing, and pump(25) runs two steps.
     */
    fun pump(ms: Int) = repeat(ms / 10) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /** Pumps until [done] holds (6 s at most) and asserts it. */
    fun until(done: () -> Boolean) {
        // 600 rounds of pump(10) bound the wait at 6 s, and the final assertTrue turns a timeout
        // into a failure.
        var n = 600
        while (!done() && n-- > 0) pump(10)
        assertTrue(done())
    }

    fun call(method: String, vararg args: Pair<String, Any?>): Any? {
        // sent serves as a sentinel that no reply can be identical to, so the wait ends only once
        // the reply callback has replaced it; the reply is a list whose first item is the method's
        // result.
        var reply: Any? = sent
        engine.dartExecutor.handleMessageFromDart("podi/room_music", MethodCall(method, mapOf(*args))) { reply = it }
        until { reply !== sent }
        return (reply as List<*>)[0]
    }

    /** 10 s of 16-bit 48 kHz mono whose every sample holds its own time in ms. */
    fun track(uri: String): String {
        val pcm = ByteBuffer.allocate(960_000).order(ByteOrder.LITTLE_ENDIAN)
        // 960,000 bytes hold 480,000 samples, and sample i stores i / 48; for example, sample
        // 240,000 holds 5000.
        for (i in 0 until 480_000) pcm.putShort((i / 48).toShort())
        val f = MediaFormat.createAudioFormat("audio/raw", 48000, 1)
        // The duration is set explicitly, and the ended state later reports it back as 10,000 ms.
        f.setLong(MediaFormat.KEY_DURATION, 10_000_000)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.parse(uri), null), f, pcm.array())
        return uri
    }

    fun wav(value: Int, n: Int, bits: Int = 16): ByteArray {
        // The buffer has 44 header bytes plus two bytes per sample. The chunk size 36 + n × 2
        // counts everything after its own field, and a byte rate of 96000 with a block align of 2
        // matches 16-bit mono at 48 kHz.
        val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(48000).putInt(96000).putShort(2).putShort(bits.toShort())
            .put("data".toByteArray()).putInt(n * 2)
        // Only the header's bits field follows the bits argument; the data is always written as
        // 16-bit samples.
        repeat(n) { b.putShort(value.toShort()) }
        return b.array()
    }

    /** Gain of the music in the last capture frame: its sample over the music's time in ms. */
    fun gain(t: Tap) = t.last().let { it[0] / it[1] }

    @Test fun playSendsRisingStatesAndEndsOnce() {
        assertEquals(true, call("play", "trackId" to track("content://media/external/audio/media/7")))
        pump(1000)
        val pos = states.map { (it["positionMs"] as Long) }
        // At least three state messages must arrive within the first second, with positions never
        // going down and the last one past 500 ms.
        assertTrue(pos.toString(), pos.size >= 3 && pos.zipWithNext().all { (a, b) -> b >= a } && pos.last() > 500)
        assertEquals(true, states.last()["playing"])
        call("seek", "positionMs" to 9000)
        until { states.any { it["ended"] == true } }
        // The extra 700 ms after the end checks that no second ended state follows the first.
        pump(700)
        val ended = states.filter { it["ended"] == true }
        assertEquals(1, ended.size)
        assertEquals(false, ended[0]["playing"])
        assertEquals(10_000L, ended[0]["durationMs"])
        // The ended position may fall up to 100 ms short of the 10,000 ms duration.
        assertTrue(ended[0].toString(), (ended[0]["positionMs"] as Long) in 9900..10_000)
        assertEquals(ended[0], states.last())
    }

    @Test fun controlsShowInCaptureFrames() {
        call("play", "trackId" to track("content://media/external/audio/media/8"))
        val t = tap(ctl.capturePostProcessing)
        val r = tap(ctl.renderPreProcessing)
        // Waiting past 200 ms makes sure music frames have reached the capture tap; 0.6 is the
        // gain before any setVolume call.
        until { t.last()[1] > 200 }
        assertEquals(0.6f, gain(t), 0.01f)
        // The music also reaches the render chain, not only the capture one.
        until { r.last()[0] > 0f }
        call("seek", "positionMs" to 5000)
        // The 5100–7000 window separates frames after the seek from the earlier ones, which were
        // near 200 ms.
        until { t.last()[1] in 5100f..7000f }
        assertEquals(0.6f, gain(t), 0.01f)
        call("seek", "positionMs" to 7000)
        until { t.last()[1] > 7100 }
        call("setVolume", "volume" to 1.0)
        pump(50)
        assertEquals(1f, gain(t), 0.01f)
        // At volume 1 the sample stays a whole number, so the music passes through the chain
        // unscaled.
        assertEquals(t.last()[0], Math.round(t.last()[0]).toFloat())
        call("pause")
        assertEquals(false, states.last()["playing"])
        pump(100)
        val at = t.last()[1]
        pump(200)
        // While paused, both chains carry silence, and the position stays where it was 100 ms
        // after the pause.
        assertEquals(0f, t.last()[0])
        assertEquals(0f, r.last()[0])
        assertEquals(at, t.last()[1])
        call("resume")
        assertEquals(true, states.last()["playing"])
        until { t.last()[1] > at + 100 }
        assertEquals(1f, gain(t), 0.01f)
        call("stop")
        pump(100)
        // After stop the mixer has no source, so the tap records 0 and -1, and the last state is
        // the reset one with live still true.
        assertEquals(listOf(0f, -1f), t.last().toList())
        assertEquals(mapOf("playing" to false, "trackId" to null, "positionMs" to 0L, "durationMs" to 0L,
            "ended" to false, "live" to true), states.last())
    }

    @Test fun playClipMixesWavIntoRenderFrames() {
        // A header that says 8 bits and a header cut short are both answered with false.
        assertEquals(false, call("playClip", "wav" to wav(1000, 4800, bits = 8)))
        assertEquals(false, call("playClip", "wav" to "RIFF....WAVE".toByteArray()))
        assertEquals(true, call("playClip", "wav" to wav(1000, 9600), "volume" to 0.5))
        val t = tap(ctl.renderPreProcessing)
        // Volume 0.5 halves the 1000-valued clip to 500; its 9600 samples (0.2 s) then run out and
        // the frames fall back to 0.
        until { t.seen.any { it[0] == 500f } }
        until { t.last()[0] == 0f }
        // Four one-second clips are accepted at once and a fifth is refused while they play;
        // together the four mix to 4 × 100 = 400.
        repeat(4) { assertEquals(true, call("playClip", "wav" to wav(100, 48000))) }
        assertEquals(false, call("playClip", "wav" to wav(100, 48000)))
        until { t.seen.any { it[0] == 400f } }
    }

    @Test fun preparedClipStartsAndStopsById() {
        val path = File(app.cacheDir, "clip.wav").apply { writeBytes(wav(700, 48000)) }.path
        // These are the bytes after the 44-byte header, 48,000 samples of 700, registered as the
        // extractor's track for the file's path.
        val pcm = wav(700, 48000).copyOfRange(44, 44 + 96000)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
            MediaFormat.createAudioFormat("audio/raw", 48000, 1), pcm)
        // A bare file name, a path with no file, and a track longer than 20 s each get null
        // instead of an id.
        assertNull(call("prepareClip", "path" to "clip.wav"))
        assertNull(call("prepareClip", "path" to "/missing.wav"))
        val long = File(app.cacheDir, "long.wav").path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(long), MediaFormat.createAudioFormat("audio/raw", 48000, 1)
            .apply { setLong(MediaFormat.KEY_DURATION, 21_000_000L) }, pcm)
        assertNull(call("prepareClip", "path" to long)) // over 20 s is refused
        val id = call("prepareClip", "path" to path) as Int
        // Only the returned id starts the clip; id + 1 gets false.
        assertEquals(false, call("startClip", "id" to id + 1))
        assertEquals(true, call("startClip", "id" to id))
        val t = tap(ctl.renderPreProcessing)
        until { t.last()[0] == 700f }
        call("stopClip", "id" to id)
        until { t.last()[0] == 0f }
        // Once stopped, the id no longer starts the clip.
        assertEquals(false, call("startClip", "id" to id))
    }

    @Test fun listsTracksAndCopiesThemToCache() {
        Robolectric.setupContentProvider(Media::class.java, "media")
        // Before the permission is granted, listTracks answers with an empty list rather than an
        // error.
        assertEquals(emptyList<Any>(), call("listTracks"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val base = "content://media/external/audio/media/"
        // Each id is the audio URI plus the row id. The blank title falls back to the file name
        // without its last extension, and the row with neither name is left out.
        assertEquals(listOf(
            mapOf("id" to base + 1, "title" to "Zed", "durationMs" to 3000L),
            mapOf("id" to base + 2, "title" to "beta.song", "durationMs" to 2000L),
        ), call("listTracks"))
        shadowOf(app.contentResolver).registerInputStream(Uri.parse(base + 1), byteArrayOf(1, 2, 3).inputStream())
        assertEquals(listOf<Byte>(1, 2, 3), File(call("copyToCache", "trackId" to base + 1) as String).readBytes().toList())
        // Track 2 has no registered content, so copyToCache answers null.
        assertNull(call("copyToCache", "trackId" to base + 2))
    }

    @Test fun requestPermissionIsAnsweredByTheActivityResult() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        engine.plugins.attachToActivity(a)
        val replies = arrayOf<Any?>(sent, sent)
        for (k in 0..1) engine.dartExecutor.handleMessageFromDart("podi/room_music", MethodCall("requestPermission", null)) { replies[k] = it }
        // Of the two requests made while the permission is denied, the first is answered false
        // right away and the second stays unanswered.
        assertEquals(listOf(false), replies[0])
        assertTrue(replies[1] === sent)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val code = shadowOf(a).lastRequestedPermission.requestCode
        // The activity result, arriving with the permission now granted, answers the waiting
        // request with true.
        assertTrue(engine.plugins.onRequestPermissionsResult(code, arrayOf(), intArrayOf()))
        assertEquals(listOf(true), replies[1])
        // Once the permission is granted, a new request answers true straight away.
        assertEquals(true, call("requestPermission"))
    }

    @Test fun headsetAndRouteFollowOutputDevices() {
        val am = shadowOf(app.getSystemService(AudioManager::class.java))
        assertEquals(false, call("headset"))
        call("watchRoute")
        // After watchRoute, plugging in a wired headset sends route messages, seen as false and
        // then true, and headset now answers true.
        am.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true)
        pump(20)
        assertEquals(true, call("headset"))
        assertEquals(listOf(false, true), sent.filter { it.method == "route" }.map { it.arguments })
    }
}
