/*
 * Runs a Flutter method channel that lists device audio tracks, plays one into an outgoing call,
 * and plays short soundsheet clips. The selected track is decoded on a worker thread, and the
 * mixer is mounted on the capture post-processing chain of each reachable flutter_webrtc
 * AudioProcessingController. Clips are mounted on the render pre-processing chain through the echo
 * buffer, which the mixer also references. The capture attachment is undone by stopPlayback. The
 * render attachment is dropped by detachIdleRenderProcessors once no track, prepared clip or clip
 * slot remains. A 300 ms ticker on the main looper pushes state and headset status to Dart while
 * playback runs.
 */
package app.audio3

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin
import com.cloudwebrtc.webrtc.audio.AudioProcessingController
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max

/**
 * Native room-music engine, Android.
 *
 * Decodes a track on its own thread and mixes it into the call through the
 * capture-post stage of flutter_webrtc's AudioProcessingController; soundsheet
 * clips ride the render-pre stage through the echo buffer.
 */
class RoomMusicPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Constants shared by every instance of the plugin.
     */
    companion object {
        /** Output device types counted as a headset. */
        val HEADSET_TYPES = setOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_BLE_HEADSET,
        )

        /**
         * Passed to requestPermissions; permissionListener only claims results that carry this
         * same code.
         */
        const val PERMISSION_REQUEST_CODE = 40449
    }

    /**
     * This engine's flutter_webrtc plugin, looked up in onAttachedToEngine; null when that plugin
     * is not registered on this engine or the lookup threw.
     */
    var webrtcPlugin: FlutterWebRTCPlugin? = null

    /** Whether the mixer is mounted on the capture chains. */
    var captureAttached = false

    /**
     * Controllers the echo buffer is mounted on as a render processor; dropped
     * again once nothing is playing.
     */
    val renderProcessors = ArrayList<AudioProcessingController>(2)
    /** Prepared soundsheet clips, by id. */
    val clips = HashMap<Int, PcmClip>()

    /** A decoded soundsheet clip and the position and time it was mounted at. */
    class PcmClip(val samples: ShortArray, val sampleRate: Int,
                  val startPosition: Long, val startUptime: Long)

    /** The capture chains the mixer was added to, so stop can remove exactly those. */
    val captureProcessors = ArrayList<AudioProcessingController>(2)

    /**
     * The mixer is given this same instance, so the capture and render stages share one buffer.
     */
    val echoBuffer = EchoBuffer()
    /**
     * The mixer is configured once here; only its source, pause state and flags change per track.
     */
    val mixer = MusicMixer().apply {
        volume = 0.6f
        sampleRate = 48000
        echoBuffer = this@RoomMusicPlugin.echoBuffer
    }
    /**
     * Non-null only between a successful "play" and stopPlayback; notifyState reports playing only
     * while it is set.
     */
    var trackId: String? = null
    var paused = false
    var looping = false

    /**
     * Every ticker tick, clip start delay and route callback runs on the main thread through this
     * handler, so the fields they touch are only changed from that thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Guards against posting progressTicker twice; clearing it also makes an already-queued tick
     * return without rescheduling.
     */
    var tickerRunning = false

    /**
     * At most one permission request is outstanding; a newer request first answers the older one
     * with false.
     */
    var pendingPermissionResult: Result? = null

    /**
     * Returning true claims the result so other listeners skip it. The pending Result is cleared
     * before it is answered, so it can never be answered twice. It reports the permission as
     * re-checked now, not the grant array.
     */
    val permissionListener = PluginRegistry.RequestPermissionsResultListener { requestCode, _, _ ->
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val pending = pendingPermissionResult
            pendingPermissionResult = null
            pending?.success(hasAudioPermission())
            true
        } else false
    }

    /**
     * Called once per engine; context and channel are lateinit and must be set here before any
     * method call or detach runs.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "podi/room_music")
        channel.setMethodCallHandler(this)
        // The flutter_webrtc plugin registered on this engine, if any.
        val ownPlugin = try {
            // A failing lookup is logged and treated as "no plugin", so playback can still fall
            // back to the shared singleton.
            binding.flutterEngine.plugins.get(FlutterWebRTCPlugin::class.java) as? FlutterWebRTCPlugin
        } catch (th: Throwable) {
            Log.w("PodiRoomMusic", "engine plugin lookup threw: $th")
            null
        }
        webrtcPlugin = ownPlugin
        Log.i(
            "PodiRoomMusic",
            "attached: webrtcOnThisEngine=${ownPlugin != null} " +
                "singleton=${FlutterWebRTCPlugin.sharedSingleton != null}",
        )
    }

    /**
     * Idempotent: returns at once if already mounted. Only controllers whose addProcessor
     * succeeded are recorded, so later removal touches exactly those.
     */
    fun attachRenderProcessors() {
        if (renderProcessors.isNotEmpty()) return
        // Add to both this engine's controller and the shared one, if they differ.
        val own = try {
            webrtcPlugin?.audioProcessingController
        } catch (_: Throwable) { null }
        val shared = try {
            FlutterWebRTCPlugin.sharedSingleton?.audioProcessingController
        } catch (_: Throwable) { null }
        // Compared by identity, so when this engine's controller is the shared one it is added
        // only once. Example: own = A, shared = A gives [A]; own = null, shared = B gives [B].
        val targets = listOfNotNull(own, if (shared !== own) shared else null)
        for (p in targets) {
            try {
                p.renderPreProcessing.addProcessor(echoBuffer)
                renderProcessors.add(p)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Tears down clips, track playback, route watching and the channel handler for this engine.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clips and clip slots are cleared first, because detachIdleRenderProcessors keeps the
        // render chain while any prepared clip or playing slot remains.
        clips.clear()
        // Slots 0 to 3 are the clip slots that detachIdleRenderProcessors checks.
        for (i in 0 until 4) echoBuffer.slots.set(i, null)
        // This also clears captureAttached and then calls detachIdleRenderProcessors, which can
        // now drop the render chain.
        stopPlayback()
        registerRouteListener(false)
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // The same listener object is added on every attach, including after a configuration
        // change.
        binding.addRequestPermissionsResultListener(permissionListener)
    }

    /**
     * Without an activity, "requestPermission" answers false instead of prompting.
     */
    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)
    override fun onDetachedFromActivity() { activity = null }

    /**
     * Checks READ_MEDIA_AUDIO on API 33 and later, and READ_EXTERNAL_STORAGE below that. The same
     * choice is made in "requestPermission".
     */
    fun hasAudioPermission(): Boolean {
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
                   else Manifest.permission.READ_EXTERNAL_STORAGE
        return context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED
    }

    var activity: Activity? = null

    lateinit var context: Context
    lateinit var channel: MethodChannel

    /**
     * Dispatches every Dart call. Each branch answers result exactly once, either directly or
     * through a posted or threaded helper that is handed the Result.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "hasPermission" -> result.success(hasAudioPermission())
            "requestPermission" -> {
                // Already granted: answers true without prompting or touching
                // pendingPermissionResult.
                if (hasAudioPermission()) { result.success(true); return }
                val currentActivity = activity ?: run { result.success(false); return }
                // Any earlier unanswered request is resolved false before this one replaces it.
                pendingPermissionResult?.success(false)
                pendingPermissionResult = result
                val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
                           else Manifest.permission.READ_EXTERNAL_STORAGE
                currentActivity.requestPermissions(arrayOf(perm), PERMISSION_REQUEST_CODE)
            }
            "listTracks" -> {
                // Without permission an empty list is returned rather than an error.
                if (!hasAudioPermission()) { result.success(emptyList<Map<String, Any>>()); return }
                val tracks = ArrayList<Map<String, Any>>()
                // API 29 and later query the external volume by name; older releases use the
                // legacy external content URI.
                val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION,
                )
                try {
                    // Only rows with a positive duration are returned, sorted by title without
                    // regard to case.
                    context.contentResolver.query(
                        collection, projection,
                        "${MediaStore.Audio.Media.DURATION} > 0", null,
                        "${MediaStore.Audio.Media.TITLE} COLLATE NOCASE ASC",
                    )?.use { c ->
                        val idCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                        val titleCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                        val nameCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                        val durCol = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                        while (c.moveToNext()) {
                            val id = c.getLong(idCol)
                            // A blank or null title falls back to the display name without its
                            // last extension, so "song.mp3" becomes "song". Rows with neither
                            // value are skipped.
                            val title = c.getString(titleCol)?.takeIf { it.isNotBlank() }
                                ?: c.getString(nameCol)?.substringBeforeLast('.')
                                ?: continue
                            // The id is the full content URI string; "play" parses it back with
                            // Uri.parse.
                            tracks.add(mapOf(
                                "id" to ContentUris.withAppendedId(collection, id).toString(),
                                "title" to title,
                                "durationMs" to c.getLong(durCol),
                            ))
                        }
                    }
                } catch (_: Throwable) {}
                // Any query error is swallowed, so the rows gathered up to that point, possibly
                // none, are returned.
                result.success(tracks)
            }
            // Soundsheet: a clip handed over as a WAV and mounted on the echo buffer.
            "playClip" -> {
                // A missing volume defaults to 1.
                val wav = call.argument<ByteArray>("wav")
                val volume = call.argument<Number>("volume")?.toFloat() ?: 1f

                val pcm = run {
                    // 44 bytes is the smallest canonical RIFF/WAVE header. Shorter input, or input
                    // without the RIFF and WAVE tags, answers false.
                    if (wav == null || wav.size < 44) return@run null
                    if (String(wav, 0, 4) != "RIFF" || String(wav, 8, 4) != "WAVE") return@run null
                    val bb = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
                    // Chunks start after the 12-byte RIFF header. Each chunk is a 4-byte id plus a
                    // little-endian 4-byte size.
                    var p = 12
                    var channels = 0
                    var rate = 0
                    var bits = 0
                    while (p + 8 <= wav.size) {
                        val id = String(wav, p, 4)
                        val size = bb.getInt(p + 4)
                        if (size < 0) break
                        // The bound check keeps the reads of channels at p+10, rate at p+12 and
                        // bits at p+22 inside the array.
                        if (id == "fmt " && p + 24 <= wav.size) {
                            channels = bb.getShort(p + 10).toInt()
                            rate = bb.getInt(p + 12)
                            bits = bb.getShort(p + 22).toInt()
                        } else if (id == "data") {
                            // Only 16-bit mono or stereo is accepted; the first
                            // channel is kept.
                            if (bits != 16 || rate <= 0 || channels !in 1..2) return@run null
                            // The data size is clamped to the bytes actually present, so a
                            // truncated file yields fewer samples instead of an overrun.
                            val end = minOf(wav.size, p + 8 + size)
                            // Frames = data bytes / (channels × 2). Example: 1000 data bytes of
                            // stereo give 250 frames, and sample i is read at byte offset i × 4,
                            // which is the first channel.
                            val n = (end - (p + 8)) / (channels * 2)
                            val s = ShortArray(n) { bb.getShort(p + 8 + it * 2 * channels) }
                            return@run s to rate
                        }
                        // Chunks are padded to even length. Example: "fmt " at p = 12 with size 16
                        // moves p to 36, and a chunk of size 7 advances by 8 + 7 + 1 = 16.
                        p += 8 + size + (size and 1)
                    }
                    null
                }
                if (pcm == null) { result.success(false); return }
                // Answers false when no controller accepted the echo buffer, since the clip could
                // not be heard.
                attachRenderProcessors()
                if (renderProcessors.isEmpty()) { result.success(false); return }
                // Mounted after a short lead, at the echo buffer's current position.
                val start = echoBuffer.position
                handler.postDelayed(InstantClipStarter(this, start, pcm, volume, result), 60)
            }
            "startClip" -> {
                // A missing id becomes 0, which matches a clip only if one was stored under 0.
                val clipId = call.argument<Number>("id")?.toInt() ?: 0
                val volume = call.argument<Number>("volume")?.toFloat() ?: 1f
                val clip = clips[clipId]
                if (clip == null) { result.success(false); return }
                attachRenderProcessors()
                val starter = PreparedClipStarter(this, clipId, clip, volume, result)
                // Give a freshly prepared clip at least 60 ms since it was mounted,
                // unless the echo buffer is running and already past its start position.
                val wait = 60L - (SystemClock.uptimeMillis() - clip.startUptime)
                if (wait > 0L && (!echoBuffer.isRunning() || echoBuffer.position <= clip.startPosition)) {
                    handler.postDelayed(starter, wait)
                    return
                }
                starter.run()
            }
            "stopClip" -> {
                val stopId = call.argument<Number>("id")?.toInt() ?: 0
                // Ids of 0 or below are ignored, but the call is still answered.
                if (stopId > 0) {
                    clips.remove(stopId)
                    // Also clear any slot still playing this clip.
                    for (i in 0 until 4) {
                        val s = echoBuffer.slots.get(i) ?: continue
                        if (s.id == stopId) {
                            // Retries only while the slot still holds this clip. If another thread
                            // replaced it in the meantime, the loop stops and leaves the new
                            // occupant alone.
                            while (!echoBuffer.slots.compareAndSet(i, s, null)) {
                                if (echoBuffer.slots.get(i) !== s) break
                            }
                        }
                    }
                    // Removing the last clip or slot may let the render chain be dropped, unless a
                    // track is still mounted on capture.
                    detachIdleRenderProcessors()
                }
                result.success(null)
            }
            "prepareClip" -> {
                val path = call.argument<String>("path")
                // Only absolute paths are accepted; anything else answers null without decoding.
                if (path.isNullOrEmpty() || !path.startsWith("/")) { result.success(null); return }
                // The render chain is attached before decoding starts, and the
                // start position is taken now.
                attachRenderProcessors()
                val start = echoBuffer.position
                val started = SystemClock.uptimeMillis()
                // Decoding runs off the main thread. The decoder receives the position and uptime
                // taken here, which "startClip" later uses for its lead time.
                Thread(ClipDecoder(path, this, result, start, started), "podi-clip-decode").start()
            }
            "copyToCache" -> {
                val tid = call.argument<String>("trackId")
                // The copy runs on its own thread and is handed the Result to answer when done.
                Thread({ copyTrackToCache(this, tid, result) }, "podi-music-copy").start()
            }
            "play" -> {
                val tid = call.argument<String>("trackId")
                if (tid.isNullOrEmpty()) { result.success(false); return }
                val uri = try { Uri.parse(tid) } catch (_: Throwable) {
                    result.success(false); return
                }
                // Replace any playing track.
                mixer.detach()

                val s = PcmSource(context, uri, listener = {
                    handler.post(app.dispatch.TaggedRunnable(this, 22))
                })
                trackId = tid

                val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Media mode is on unless the device is in communication mode, such as during a
                // VoIP call.
                mixer.mediaMode = am.mode != AudioManager.MODE_IN_COMMUNICATION

                // The source and sample rate are set before the decode thread starts, so decoding
                // begins at the mixer's rate.
                mixer.source = s
                mixer.paused = false
                // Decode at the mixer's rate, 48k when it has none.
                s.sampleRate = if (mixer.sampleRate > 0) mixer.sampleRate else 48_000

                val worker = Thread({ s.decode() }, "podi-music-decode")
                    .apply { priority = Thread.NORM_PRIORITY + 1 }
                worker.start()
                // Kept on the source after start.
                s.worker = worker

                // Capture attachment is done once per playback session; later "play" calls reuse
                // the processors already recorded.
                if (!captureAttached) {
                    // Reach the controller of this engine's plugin and of the
                    // shared plugin, and attach to both when they differ.
                    val own = try {
                        webrtcPlugin?.audioProcessingController
                    } catch (_: Throwable) { null }
                    val singleton = try {
                        FlutterWebRTCPlugin.sharedSingleton?.audioProcessingController
                    } catch (_: Throwable) { null }
                    val candidates = listOfNotNull(
                        own,
                        if (singleton !== own) singleton else null,
                    )
                    Log.i(
                        "PodiRoomMusic",
                        "attach: own=${own?.let { System.identityHashCode(it) }} " +
                            "singleton=${singleton?.let { System.identityHashCode(it) }} " +
                            "ownPlugin=${webrtcPlugin?.let { System.identityHashCode(it) }} " +
                            "singletonPlugin=${FlutterWebRTCPlugin.sharedSingleton?.let { System.identityHashCode(it) }} " +
                            "targets=${candidates.size}",
                    )
                    // Only controllers whose addProcessor succeeded are recorded. ok is true only
                    // if at least one of them worked.
                    val ok = if (candidates.isNotEmpty()) {
                        for (c in candidates) {
                            try {
                                c.capturePostProcessing.addProcessor(mixer)
                                captureProcessors.add(c)
                            } catch (th: Throwable) {
                                Log.w(
                                    "PodiRoomMusic", "addProcessor failed: $th",
                                )
                            }
                        }
                        // A one-off log one second later showing how many capture processors are
                        // held.
                        handler.postDelayed({
                            Log.i(
                                "PodiRoomMusic",
                                "monitor: captureAttached=${captureProcessors.isNotEmpty()} " +
                                    "processors=${captureProcessors.size}",
                            )
                        }, 1_000)
                        captureProcessors.isNotEmpty()
                    } else false
                    val proc = if (ok) captureProcessors.firstOrNull() else null
                    // With no capture processor the track could not reach the call. The mixer is
                    // detached, trackId is cleared and "play" answers false, with controller
                    // details logged.
                    if (proc == null) {
                        val ownPlugin = webrtcPlugin
                        val singletonPlugin = FlutterWebRTCPlugin.sharedSingleton
                        val ownCtl = try { (ownPlugin?.audioProcessingController != null).toString() }
                            catch (t: Throwable) { "threw ${t.javaClass.simpleName}" }
                        val singletonCtl = try { (singletonPlugin?.audioProcessingController != null).toString() }
                            catch (t: Throwable) { "threw ${t.javaClass.simpleName}" }
                        Log.w(
                            "PodiRoomMusic",
                            "play refused: no AudioProcessingController " +
                                "(own=${ownPlugin != null} ownCtl=$ownCtl " +
                                "sameAsSingleton=${ownPlugin === singletonPlugin} " +
                                "singleton=${singletonPlugin != null} singletonCtl=$singletonCtl)",
                        )
                        mixer.detach()
                        trackId = null
                        result.success(false)
                        return
                    }
                    captureAttached = true
                }

                // Clip playback also needs the echo buffer, so the render chain is mounted
                // alongside the capture chain.
                attachRenderProcessors()

                // Seeds the mixer's remoteSpeaking flag from the current headset state; the ticker
                // refreshes it every 300 ms.
                mixer.remoteSpeaking = isHeadsetConnected()
                paused = false
                mixer.updatePaused(false)
                startTicker()
                notifyState()
                result.success(true)
            }
            "pause" -> {
                paused = true
                mixer.updatePaused(true)
                // Clearing the flag and removing queued callbacks together ensure no further state
                // pushes while paused.
                tickerRunning = false
                handler.removeCallbacks(progressTicker)
                notifyState()
                result.success(null)
            }
            "resume" -> {
                paused = false
                mixer.updatePaused(false)
                startTicker()
                notifyState()
                result.success(null)
            }
            "seek" -> {
                val ms = call.argument<Number>("positionMs")?.toLong() ?: 0L
                // All decode ring fields are reset under the source lock, and notifyAll wakes any
                // thread waiting on that lock so it sees the new target.
                mixer.source?.let { s ->
                    synchronized(s.lock) {
                        // positionMs × 1000 gives microseconds; negative values are clamped to 0,
                        // so −500 becomes 0.
                        s.seekTarget = maxOf(0L, ms) * 1000L
                        // framesWritten takes the millisecond offset here; notifyState adds it to
                        // the elapsed time since the seek.
                        s.framesWritten = maxOf(0L, ms)
                        s.framesRead = 0L
                        s.writePos = 0
                        s.readPos = 0
                        s.available = 0
                        s.finished = false
                        s.notified = false
                        s.lock.notifyAll()
                    }
                }
                // Restart the ticker if playback is running.
                if (!paused && mixer.source != null) {
                    startTicker()
                }
                notifyState()
                result.success(null)
            }
            "stop" -> {
                // Stops the ticker, detaches the mixer from every recorded capture chain and may
                // drop the render chain.
                stopPlayback()
                notifyState()
                result.success(null)
            }
            "setVolume" -> {
                val v = call.argument<Number>("volume")?.toFloat() ?: 0.6f
                // Clamped to 0..1, so 1.4 becomes 1.0. A missing value becomes 0.6, the mixer's
                // initial volume.
                mixer.volume = v.coerceIn(0f, 1f)
                result.success(null)
            }
            "setAlone" -> {
                // Only an explicit true enables it; a missing or null argument turns it off.
                mixer.forceFullVolume = call.argument<Boolean>("alone") == true
                result.success(null)
            }
            "headset" -> result.success(isHeadsetConnected())
            "watchRoute" -> {
                registerRouteListener(true)
                result.success(null)
            }
            "unwatchRoute" -> {
                registerRouteListener(false)
                result.success(null)
            }
            "importTracks" -> result.success(emptyList<String>())
            "needsFilePicker" -> result.success(false)
            else -> result.notImplemented()
        }
    }

    /**
     * The one device callback currently registered, if any.
     */
    var routeCallback: AudioDeviceCallback? = null

    /**
     * True when any output device has a type in HEADSET_TYPES. Any exception from the audio
     * service yields false.
     */
    fun isHeadsetConnected(): Boolean = try {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type in HEADSET_TYPES }
    } catch (_: Throwable) { false }

    fun registerRouteListener(enable: Boolean) {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The old callback is always unregistered first, so at most one is active, and
        // "unwatchRoute" just stops after this step.
        routeCallback?.let { cb ->
            try { am.unregisterAudioDeviceCallback(cb) } catch (_: Throwable) {}
        }
        routeCallback = null
        if (!enable) return
        // Any device added or removed sends the current headset state, not the changed devices, to
        // Dart as "route".
        val cb = object : AudioDeviceCallback() {
            fun notifyRoute() {
                try { channel.invokeMethod("route", isHeadsetConnected()) } catch (_: Throwable) {}
            }
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = notifyRoute()
            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = notifyRoute()
        }
        // Callbacks are delivered on the main-looper handler.
        try { am.registerAudioDeviceCallback(cb, handler) } catch (_: Throwable) {}
        routeCallback = cb
    }

    /**
     * Each tick refreshes the headset flag, sends state and reschedules itself 300 ms later until
     * tickerRunning is cleared.
     */
    val progressTicker = object : Runnable {
        override fun run() {
            if (!tickerRunning) return
            // Push the current headset state into the mixer every tick.
            mixer.remoteSpeaking = isHeadsetConnected()
            notifyState()
            handler.postDelayed(this, 300)
        }
    }

    /**
     * The flag prevents a second chain of ticks, which would double the state rate. The first tick
     * comes 300 ms after the start.
     */
    fun startTicker() {
        if (tickerRunning) return
        tickerRunning = true
        handler.postDelayed(progressTicker, 300)
    }

    /**
     * The render chain stays mounted while a track is on capture, any of the four slots is
     * occupied or any prepared clip remains. Only then are the recorded controllers released and
     * the list cleared, so attachRenderProcessors can mount them again.
     */
    fun detachIdleRenderProcessors() {
        if (captureAttached) return
        // Keep the render chain while any clip slot is still playing.
        for (i in 0 until 4) {
            if (echoBuffer.slots.get(i) != null) return
        }
        if (!clips.isEmpty()) return
        if (renderProcessors.isEmpty()) return
        for (c in renderProcessors) {
            try { c.renderPreProcessing.removeProcessor(echoBuffer) } catch (_: Throwable) {}
        }
        renderProcessors.clear()
    }

    /**
     * Pushes one "state" map to Dart. Channel errors are swallowed, so a closed channel does not
     * throw into the ticker.
     */
    fun notifyState() {
        val s = mixer.source
        // A source whose notified flag is set counts as ended and never as playing.
        val ended = s?.notified == true
        val playing = s != null && trackId != null && !paused && !ended
        // Position = framesRead × 1000 / sampleRate + framesWritten. Example: 96000 frames at
        // 48000 Hz give 2000 ms, plus 30000 after a seek to 30 s gives 32000 ms. max(1, …) avoids
        // division by zero when the rate is 0.
        val pos = if (s == null) 0L else (s.framesRead * 1000L / max(1, s.sampleRate)) + s.framesWritten
        val dur = s?.lastPosition ?: 0L
        // Not live only while looping with nothing mixed yet.
        val live = !(looping && mixer.frameCount <= 0L)
        val payload: Map<String, Any?> = mapOf(
            "playing" to playing,
            "trackId" to trackId,
            "positionMs" to pos,
            "durationMs" to dur,
            "ended" to ended,
            "live" to live,
        )
        try { channel.invokeMethod("state", payload) } catch (_: Throwable) {}
    }

    /**
     * The ticker is stopped first so no tick reports a half-torn-down state.
     */
    fun stopPlayback() {
        tickerRunning = false
        handler.removeCallbacks(progressTicker)
        mixer.detach()
        trackId = null
        paused = false
        // captureProcessors is cleared and captureAttached reset together, so the next "play"
        // reattaches from scratch.
        if (captureAttached) {
            // Back out only from the processors we actually added to.
            for (c in captureProcessors) {
                try { c.capturePostProcessing.removeProcessor(mixer) } catch (_: Throwable) {}
            }
            captureProcessors.clear()
            captureAttached = false
        }
        // Runs after captureAttached is cleared, since the method returns early while it is set.
        detachIdleRenderProcessors()
    }

}
