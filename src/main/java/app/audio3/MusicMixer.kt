package app.audio3

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log

import com.cloudwebrtc.webrtc.audio.AudioProcessingAdapter

import app.dispatch3.MonitorWorker

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Mixes decoded music PCM from a [PcmSource] into the captured audio frames via WebRTC's external
 * audio-processing hook. The gain-scaled music is also fed either to the [EchoBuffer] or to a local
 * monitor track.
 */
class MusicMixer : AudioProcessingAdapter.ExternalAudioFrameProcessing {
    @Volatile var source: PcmSource? = null
    @Volatile var paused = false
    @Volatile var volume = 0f
    @Volatile var remoteSpeaking = false
    /** When set, the music keeps its full gain even without an active echo buffer. */
    @Volatile var forceFullVolume = false
    /** Echo reference ring; while it reports activity, the scaled music is written here. */
    @Volatile var echoBuffer: EchoBuffer? = null
    /** Media mode opens the monitor track with media usage instead of voice communication. */
    @Volatile var mediaMode = false
    /** Backing track for local monitoring. */
    @Volatile var monitorTrack: android.media.AudioTrack? = null
    @Volatile var monitorRate = 0
    @Volatile var monitorMediaMode = false
    /** Smoothed music gain so changes ease in instead of jumping. -1 = uninitialised. */
    var smoothedGain = -1f
    /** Last known music rate. */
    @Volatile var sampleRate = 0
    var mixBuffer = ShortArray(0)

    /** Opens the local monitor track at [rate]: media usage in media mode, voice communication otherwise. */
    fun startMonitor(rate: Int) {
        val existing = monitorTrack
        val wantMedia = mediaMode
        // The track is reopened only when the rate or the media mode differs from the open one.
        if (existing != null && monitorRate == rate && monitorMediaMode == wantMedia) return
        stopMonitor()
        try {
            val minBuf = AudioTrack.getMinBufferSize(rate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT)
            val track = AudioTrack(
                AudioAttributes.Builder()
                    .setUsage(if (wantMedia) AudioAttributes.USAGE_MEDIA
                              else AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build(),
                AudioFormat.Builder()
                    .setSampleRate(rate)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                maxOf(minBuf, rate),
                AudioTrack.MODE_STREAM,
                0)
            track.play()
            monitorTrack = track
            monitorRate = rate
            monitorMediaMode = wantMedia
            Log.println(Log.INFO, "RoomMusic",
                "monitor started rate=$rate minBuf=$minBuf media=$wantMedia")
        } catch (t: Throwable) {
            Log.println(Log.WARN, "RoomMusic", "monitor failed: $t")
        }
    }

    fun stopMonitor() {
        val track = monitorTrack ?: return
        // The field is cleared before release so later reads of monitorTrack see null.
        monitorTrack = null; monitorRate = 0
        try { track.pause(); track.flush(); track.release() } catch (_: Throwable) {}
    }

    fun updatePaused(value: Boolean) {
        paused = value
        // Drop the echo backlog so resuming starts fresh.
        if (value) {
            val buf = echoBuffer
            if (buf != null) buf.readIndex = buf.writeIndex
        }
        try {
            if (value) monitorTrack?.pause() else monitorTrack?.play()
        } catch (_: Throwable) {}
    }

    fun detach() {
        val src = source
        source = null
        src?.let {
            it.stopped = true
            // This wakes a worker blocked in writeSamples. join waits at most 500 ms.
            synchronized(it.lock) { it.lock.notifyAll() }
            it.worker?.join(500)
            it.worker = null
        }
        stopMonitor()
        echoBuffer?.let { it.readIndex = it.writeIndex }
    }

    override fun initialize(sampleRate: Int, channels: Int) {
        android.util.Log.println(android.util.Log.INFO, "RoomMusic", "initialize rate=$sampleRate channels=$channels")
        // A non-positive rate falls back to 48000.
        this.sampleRate = if (sampleRate > 0) sampleRate else 48000
    }
    override fun reset(rate: Int) {
        android.util.Log.println(android.util.Log.INFO, "RoomMusic", "reset rate=$rate")
        // A non-positive rate keeps the previous value.
        sampleRate = if (rate > 0) rate else sampleRate
    }

    @Volatile var frameCount = 0L
    override fun process(bands: Int, frames: Int, buffer: ByteBuffer) {
        frameCount++
        val current = frameCount
        // Logs on the first call and every 1500th; at 10 ms per frame that is every 15 s.
        val firstOrPeriodic = current == 1L || current % 1500L == 0L
        val src = source
        if (firstOrPeriodic) android.util.Log.println(android.util.Log.INFO, "RoomMusic",
            "process#$current bands=$bands frames=$frames capBytes=${buffer.capacity()} direct=${buffer.isDirect} src=${src != null} paused=$paused rate=$sampleRate monitorWrites=$monitorWrites")
        if (src == null || paused || frames <= 0) return
        // The buffer holds 4-byte floats.
        val floats = buffer.capacity() / 4
        if (floats <= 0) return
        // Deinterleaved capture holds bands * frames samples per channel block; otherwise fall back to frames.
        val capN = if (bands > 0) bands * frames else frames
        val deinterleaved = capN > 0 && floats >= capN
        val n = if (deinterleaved) capN else minOf(floats, frames)
        if (n <= 0) return
        // Channel blocks = floats / capN. For example, 960 floats with capN 480 gives 2 channels.
        val chs = if (deinterleaved) maxOf(1, floats / capN) else 1

        // A frame carries 10 ms of audio, so n * 100 is the sample rate.
        val fromFrames = n * 100
        // Only plausible rates are accepted: 80 samples gives 8000 and 1920 gives 192000.
        if (fromFrames != sampleRate && fromFrames in 8000..192000) {
            android.util.Log.println(android.util.Log.INFO, "RoomMusic",
                "rate from frame shape: $fromFrames (merged=$deinterleaved channels=$chs)")
            sampleRate = fromFrames
            // Reset ONLY on an actual rate change — a no-op commit must not flush queued music.
            if (fromFrames > 0 && fromFrames != src.sampleRate) synchronized(src.lock) {
                src.sampleRate = fromFrames
                // Clearing the ring drops samples queued at the old rate. notifyAll wakes a writer
                // waiting for space.
                src.writePos = 0; src.readPos = 0; src.available = 0; src.lock.notifyAll()
            }
        }

        if (mixBuffer.size < n) mixBuffer = ShortArray(n)
        val musicSamples = mixBuffer
        val grabbed = synchronized(src.lock) {
            val grab = minOf(n, src.available)
            // The copy is split at the ring end. With size 192,000, readPos 191,900 and grab 480,
            // it takes 100 samples from the end and 380 from the start.
            val first = minOf(grab, src.ring.size - src.readPos)
            System.arraycopy(src.ring, src.readPos, musicSamples, 0, first)
            System.arraycopy(src.ring, 0, musicSamples, first, grab - first)
            src.readPos = (src.readPos + grab) % src.ring.size
            src.available -= grab
            src.lock.notifyAll()   // worker may be waiting for space
            grab
        }
        // frames-played accounting for position (only when we actually consumed data)
        if (grabbed > 0) src.framesRead += grabbed.toLong()
        // The listener fires once: on the first short read after the source is finished.
        if (grabbed < n && src.finished && !src.notified) {
            src.notified = true
            src.listener()
        }
        if (grabbed <= 0) return
        val vol = volume
        val echo = echoBuffer
        val echoActive = echo != null && echo.isEchoActive()
        // Without an active echo buffer the music is lowered to 10% unless one of the full-volume flags is set.
        var target = if (!echoActive && !remoteSpeaking && !forceFullVolume) 0.1f * vol else vol
        val cur = smoothedGain
        // A negative gain means the first frame, which jumps straight to the target. Later frames
        // move 12% of the remaining gap: from 1.0 toward 0.1 the first step lands at 0.892.
        if (!(cur < 0f)) target = (target - cur) * 0.12f + cur
        smoothedGain = target

        if (mixBufferMono.size < grabbed) mixBufferMono = ShortArray(grabbed)
        for (i in 0 until grabbed) {
            val s = (musicSamples[i] * target).toInt()
            // Clamps to the 16-bit sample range.
            mixBufferMono[i] = (if (s > 32767) 32767 else if (s < -32768) -32768 else s).toShort()
        }

        if (echoActive) {
            if (monitorTrack != null && !monitorStarted) {
                monitorStarted = true
                Thread(MonitorWorker(this, 20), "music-monitor").start()
            }
            val buf = echo!!
            val rate = sampleRate
            // On a rate change, drop the stale backlog.
            if (rate != buf.bufRate) { buf.bufRate = rate; buf.readIndex = buf.writeIndex }
            // 96000 samples is 2 s at 48 kHz. Indices grow without wrapping and modulo picks the
            // slot. Samples beyond the free space are dropped.
            val ringCap = 96000L
            val free = ringCap - (buf.writeIndex - buf.readIndex)
            val w = minOf(grabbed.toLong(), free).toInt()
            var idx = buf.writeIndex
            for (i in 0 until w) { buf.samples[(idx % ringCap).toInt()] = mixBufferMono[i]; idx++ }
            buf.writeIndex = idx
            monitorWrites += grabbed.toLong()
        } else {
            val track = monitorTrack
            // Direct writes happen only while the track matches the current rate and mode.
            // WRITE_NON_BLOCKING drops whatever doesn't fit.
            if (track != null && monitorRate == sampleRate && monitorMediaMode == mediaMode) {
                try {
                    val w = track.write(mixBufferMono, 0, grabbed, AudioTrack.WRITE_NON_BLOCKING)
                    if (w > 0) monitorWrites += w.toLong()
                } catch (_: Throwable) {}
            } else {
                val rate = sampleRate
                if (!monitorStarted) {
                    monitorStarted = true
                    // While monitorStarted is set, no further worker is started.
                    Thread(MixerWorker(this, rate, 0), "music-monitor").start()
                }
            }
        }

        // Each channel block of n samples gets the same music added in place.
        val floatBuffer = buffer.order(ByteOrder.nativeOrder()).asFloatBuffer()
        for (c in 0 until chs) {
            val base = c * n
            for (i in 0 until n) {
                // Music exists only in [0, grabbed).
                val music = if (i < grabbed) musicSamples[i] * vol else 0f
                val idx = base + i
                val v = floatBuffer.get(idx) + music
                val a = kotlin.math.abs(v)
                // Soft-clip peaks above 24000 with a tanh curve.
                val out = if (a <= 24000f) v
                else {
                    // Above 24000 the curve approaches 24000 + 8767 = 32767 asymptotically. At
                    // 24000 it has slope 1, so there is no kink.
                    val mapped = kotlin.math.tanh((a - 24000f) / 8767f) * 8767f + 24000f
                    if (v < 0f) -mapped else mapped
                }
                floatBuffer.put(idx, out)
            }
        }
    }

    var mixBufferMono = ShortArray(0)
    @Volatile var monitorStarted = false
    @Volatile var monitorWrites = 0L
}
