/*
 * Runs one of several deferred actions, chosen by an integer kind, against a single target object.
 * The target is cast to a different type in each branch, so the creator must pair each kind with
 * an object of the matching type. Kind 17 runs decodePcm on the calling thread. That method
 * decodes the first audio track of a PcmSource, mixes it down to mono, resamples it to the
 * source's rate and hands it over with writeSamples. It shares the source's lock and its stopped,
 * seekTarget and finished fields with other threads, which stop it, ask it to seek and watch for
 * completion.
 */
package app.media

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Process
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.U_2
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.video.internal.audio.AudioSource
import androidx.fragment.app.z_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.w_2
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import app.audio3.PcmSource
import com.bumptech.glide.request.FutureTarget
import com.fluttercandies.photo_manager.util.LogUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.transport.TransportManager
import host.HostComponent
import host.deferred.DeferredRunnable
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager
import io.livekit.plugin.Visualizer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import kotlin.math.floor
import kotlin.math.max

class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // A kind whose target has the wrong type throws ClassCastException out of run. Any kind
        // outside 0 to 20, negatives included, falls to the last branch, which requires a Context.
        when (kind) {
            0 -> {
                // A cancelled future is skipped. get() blocks this thread until the result is
                // ready, and any failure goes to LogUtils instead of escaping run().
                val future: Future<*> = target as FutureTarget<*>
                if (!future.isCancelled) {
                    try {
                        future.get()
                    } catch (e: Exception) {
                        LogUtils.handle(e)
                    }
                }
            }
            1 -> {
                val presenter = (target as Toolbar).S
                val item = presenter?.b
                item?.collapseActionView()
            }
            2 -> (target as U_2).c(false)
            3 -> (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            4 -> Futures.g(target as androidx.concurrent.futures.b_2.a_2<*>)
            5 -> Futures.b(target as ScheduledFuture<*>)
            6 -> AudioSource.l(target as AudioSource)
            7 -> z_2.c(4, target as ArrayList<*>)
            8 -> {
                val owner = target as w_2
                val registry = owner.f
                // ON_STOP needs c to be set, and the first branch sets it. So when both conditions
                // hold in one run, ON_PAUSE is dispatched before ON_STOP.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            9 -> SsMediaSource.a(target as SsMediaSource)
            10 -> PreloadMediaSource.b(target as PreloadMediaSource)
            11 -> {
                val holder = target as DeferredRunnable
                val pending = holder.runnable
                if (pending != null) {
                    // The field is cleared only after the runnable returns, so running the same
                    // holder again does nothing. If the runnable throws, it stays set.
                    pending.run()
                    holder.runnable = null
                }
            }
            12 -> HostComponent.runPosted(target as HostComponent)
            13 -> (target as EventChannel.EventSink).endOfStream()
            14 -> (target as com.google.android.material.timepicker.c_2).f()
            15 -> UserMetadata.a(target as UserMetadata)
            16 -> TransportManager.a(target as TransportManager)
            17 -> decodePcm(target as PcmSource)
            18 -> AndroidWebkitLibraryPigeonInstanceManager.a(target as AndroidWebkitLibraryPigeonInstanceManager)
            19 -> Visualizer.a(target as Visualizer)
            20 -> (target as CarouselLayoutManager).T0()
            else -> {
                val executor = androidx.media3.exoplayer.dash.offline.a_2(0)
                val callback = androidx.profileinstaller.c_2.a
                androidx.profileinstaller.c_2.b(target as Context, executor, callback, false)
            }
        }
    }

    private fun decodePcm(source: PcmSource) {
        var ex: MediaExtractor? = null
        var codec: MediaCodec? = null
        try {
            // Audio priority keeps this decode thread ahead of ordinary background work while it
            // feeds samples.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            ex = MediaExtractor()
            ex.setDataSource(source.context, source.uri, null)
            var track = -1
            var mime = ""
            // Only the first track whose MIME type starts with "audio/" is decoded. With none, the
            // method marks the source finished and returns, and the finally block still releases
            // the extractor.
            for (i in 0 until ex.trackCount) {
                val f = ex.getTrackFormat(i)
                val m = f.getString(MediaFormat.KEY_MIME)
                if (m != null && m.startsWith("audio/")) {
                    mime = m; track = i; break
                }
            }
            if (track < 0) { source.finished = true; return }
            ex.selectTrack(track)
            val inFmt = ex.getTrackFormat(track)
            // The duration is converted from microseconds to milliseconds, so 180_000_000 becomes
            // 180000. It is 0 when the format has no duration.
            source.lastPosition = if (inFmt.containsKey(MediaFormat.KEY_DURATION)) inFmt.getLong(MediaFormat.KEY_DURATION) / 1000 else 0L
            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(inFmt, null, null, 0)
            codec.start()
            // When the format lacks these keys, 44100 Hz and two channels are assumed. Both values
            // are replaced when the codec reports INFO_OUTPUT_FORMAT_CHANGED.
            var outRate = if (inFmt.containsKey(MediaFormat.KEY_SAMPLE_RATE)) inFmt.getInteger(MediaFormat.KEY_SAMPLE_RATE) else 44100
            var outCh = if (inFmt.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) inFmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT) else 2

            val info = MediaCodec.BufferInfo()
            var sawIn = false; var sawOut = false
            var idleSpins = 0
            // These arrays only ever grow, and they are reused for every output buffer to avoid
            // allocating in the loop.
            var interleaved = ShortArray(8192)
            var mono = ShortArray(8192)
            var resampled = ShortArray(8192)
            // Resampling state carried across output buffers.
            var lastSample = 0f
            var pos = 0.0
            while (!source.stopped) {
                if (sawOut) {
                    // Stream drained: report completion and wait for a seek or a stop.
                    synchronized(source.lock) {
                        if (source.seekTarget < 0) source.finished = true
                        while (source.seekTarget < 0 && !source.stopped) {
                            source.lock.wait(100L)
                        }
                    }
                    sawOut = false
                    continue
                }
                // The target is read once. The codec is flushed before the extractor seeks. The
                // target is cleared only if it still equals the value just handled, so a newer
                // request made meanwhile is kept for the next pass.
                val seek = source.seekTarget
                if (seek >= 0) {
                    codec.flush(); ex.seekTo(seek, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    synchronized(source.lock) {
                        if (source.seekTarget == seek) source.seekTarget = -1
                        // The resampler state is reset so that interpolation never blends samples
                        // from before the seek into the new position.
                        lastSample = 0f; pos = 0.0
                        sawIn = false; idleSpins = 0
                    }
                    continue
                }
                if (!sawIn) {
                    val inIndex = codec.dequeueInputBuffer(5_000)
                    if (inIndex >= 0) {
                        // A missing input buffer or an empty read gives -1, which queues end of
                        // stream and stops further input.
                        val n = codec.getInputBuffer(inIndex)?.let { ex.readSampleData(it, 0) } ?: -1
                        if (n < 0) { codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM); sawIn = true }
                        else { codec.queueInputBuffer(inIndex, 0, n, ex.sampleTime, 0); ex.advance() }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, 5_000)
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val f = codec.outputFormat
                    if (f.containsKey(MediaFormat.KEY_SAMPLE_RATE)) outRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    if (f.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) outCh = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    continue
                }
                if (outIndex < 0) {
                    // After input has ended, 200 empty polls of 5 ms each, about one second in
                    // total, are treated as the end of output.
                    if (sawIn && ++idleSpins > 200) sawOut = true
                    continue
                }
                val outBuf = codec.getOutputBuffer(outIndex)
                if (outBuf != null && info.size > 0) {
                    // The buffer is limited to the valid region and read as native-order 16-bit
                    // samples.
                    outBuf.position(info.offset); outBuf.limit(info.offset + info.size)
                    val sb = outBuf.order(ByteOrder.nativeOrder()).asShortBuffer()
                    val n = sb.remaining()
                    if (interleaved.size < n) interleaved = ShortArray(n)
                    sb.get(interleaved, 0, n)
                    // The channels are averaged per frame, so a stereo frame of (1000, -200)
                    // becomes 400. The max guard prevents division by zero.
                    val ch = max(1, outCh)
                    val frames = n / ch
                    if (mono.size < frames) mono = ShortArray(frames)
                    for (f in 0 until frames) {
                        var sum = 0
                        for (c in 0 until ch) sum += interleaved[f * ch + c]
                        mono[f] = (sum / ch).toShort()
                    }
                    val targetRate = source.sampleRate
                    if (targetRate != outRate) {
                        // Linear interpolation from the decoder rate to the target rate.
                        val step = outRate.toDouble() / targetRate
                        // For example, decoding at 48000 Hz for a 44100 Hz target gives step of
                        // about 1.0884. With 1024 frames, needed is (940.8 + 3) truncated to 943.
                        val needed = (frames / step + 3).toInt()
                        if (resampled.size < needed) resampled = ShortArray(needed)
                        var out = 0
                        while (true) {
                            val i0 = floor(pos).toInt(); val i1 = i0 + 1
                            // The loop stops once the right-hand sample would fall past this
                            // buffer, and the remaining fraction carries over to the next buffer.
                            if (i1 >= frames) break
                            val frac = (pos - i0).toFloat()
                            // When i0 is -1, the left sample is the last frame of the previous
                            // buffer, kept in lastSample.
                            val before = if (i0 < 0) lastSample else mono[i0].toFloat(); val after = mono[i1].toFloat()
                            if (out >= resampled.size) break
                            resampled[out++] = ((after - before) * frac + before).toInt().toShort()
                            pos += step
                        }
                        // Subtracting frames rebases pos onto the next buffer. A pos of 1023.4
                        // with 1024 frames becomes -0.6, and the clamp keeps it at -1 or above.
                        pos = max(-1.0, pos - frames)
                        if (out > 0) source.writeSamples(resampled, out)
                    } else {
                        source.writeSamples(mono, frames)
                    }
                    if (frames > 0) lastSample = mono[frames - 1].toFloat()
                }
                codec.releaseOutputBuffer(outIndex, false)
                // The end-of-stream flag is checked after the buffer is released, so samples in
                // the final buffer are still written.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) sawOut = true
                // Any delivered output buffer restarts the idle count.
                idleSpins = 0
            }
        } catch (t: Throwable) {
            // Any failure, including one while setting up the extractor or codec, ends decoding
            // with a warning instead of propagating.
            Log.println(Log.WARN, "SampleRoomMusic", "decode stopped: $t")
        } finally {
            // Finished is set on every exit path. Each release is wrapped separately, so a failing
            // stop still lets the codec and extractor be released.
            source.finished = true
            try { codec?.stop() } catch (_: Throwable) {}
            try { codec?.release() } catch (_: Throwable) {}
            try { ex?.release() } catch (_: Throwable) {}
        }
    }

}
