/*
 * Decodes the first audio track of a file by feeding a MediaExtractor's samples into a MediaCodec
 * decoder, then averaging each output buffer's interleaved 16-bit samples into one growing mono
 * array. Every early exit goes through releaseAll, which stops and frees the codec and extractor
 * and returns null, so rejections and failures share one cleanup. The extractor must have its
 * track selected before the codec is configured with that track's format. Sample rate and channel
 * count start from the track format and are replaced whenever the decoder reports a new output
 * format. Length is checked twice: once against the declared duration before decoding, and again
 * against the decoded frame count.
 */
package app.audio3

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat

import java.nio.ByteOrder
import java.util.Arrays

/**
 * Decodes the first audio track of a local file to mono 16-bit PCM.
 *
 * Files whose reported duration exceeds [MAX_SECONDS], or whose decoded output would, are rejected.
 * Divide by sampleRate to get seconds. Returns null if nothing decodable was found.
 */
object AudioDecoder {

    /** Longest accepted clip, checked against the track duration and the decoded length. */
    private const val MAX_SECONDS = 20

    /** Returns (mono 16-bit PCM, sampleRate), or null if the file couldn't be decoded. */
    fun decodeToPcm(path: String): Pair<ShortArray, Int>? {
        // If the extractor cannot be constructed there is nothing to release, so null is returned
        // directly.
        val extractor = try { MediaExtractor() } catch (t: Throwable) { return null }
        var mime = ""
        var format: MediaFormat? = null
        try {
            extractor.setDataSource(path)
            var trackIndex = -1
            for (i in 0 until extractor.trackCount) {
                val fmt = extractor.getTrackFormat(i)
                val m = fmt.getString(MediaFormat.KEY_MIME) ?: continue
                // Tracks with no MIME string are skipped, and the first track whose MIME starts
                // with audio/ is chosen.
                if (m.startsWith("audio/")) { trackIndex = i; mime = m; break }
            }
            if (trackIndex < 0) return releaseAll(null, extractor)
            extractor.selectTrack(trackIndex)
            val f = extractor.getTrackFormat(trackIndex)
            format = f
            // Duration guard — never decode an arbitrarily large file into memory.
            if (f.containsKey(MediaFormat.KEY_DURATION)) {
                val dur = f.getLong(MediaFormat.KEY_DURATION) // microseconds
                // Example: the 20 s limit is 20,000,000 µs, so a track declaring 25,000,000 µs is
                // rejected before any decoding.
                if (dur > MAX_SECONDS * 1_000_000L) return releaseAll(null, extractor)
            }
        } catch (t: Throwable) {
            return releaseAll(null, extractor)
        }
        val fmtNonNull = format ?: return releaseAll(null, extractor)

        val codec = try { MediaCodec.createDecoderByType(mime) } catch (t: Throwable) {
            return releaseAll(null, extractor)
        }
        // These defaults apply only when the track format lacks the keys; an output format change
        // can still override them.
        var sampleRate = 44100
        var channels = 2
        try {
            codec.configure(fmtNonNull, null, null, 0)
            codec.start()
            if (fmtNonNull.containsKey(MediaFormat.KEY_SAMPLE_RATE)) sampleRate = fmtNonNull.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            if (fmtNonNull.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = fmtNonNull.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        } catch (t: Throwable) {
            return releaseAll(codec, extractor)
        }

        // Interleaved samples of the current output buffer.
        var chunk = ShortArray(8192)
        // Down-mixed mono result.
        var out = ShortArray(48_000 * 4)
        var count = 0
        // Typed explicitly so the null branch doesn't infer Nothing?.
        val returnValue: Pair<ShortArray, Int>? = try {
        val info = MediaCodec.BufferInfo()
        var sawEnd = false
        var stalls = 0
        while (true) {
            if (!sawEnd) {
                val inIndex = codec.dequeueInputBuffer(5000)
                if (inIndex >= 0) {
                    val inBuf = codec.getInputBuffer(inIndex)
                    // A null input buffer is handled like a negative read size and ends the input.
                    val size = if (inBuf != null) extractor.readSampleData(inBuf, 0) else -1
                    if (size < 0) {
                        // An empty buffer flagged end-of-stream lets the decoder drain; sawEnd
                        // stops any further input dequeues.
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        sawEnd = true
                    } else {
                        // The timestamp is read before advance, because advance moves the
                        // extractor to the next sample.
                        codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                        extractor.advance()
                    }
                }
            }
            val outIndex = codec.dequeueOutputBuffer(info, 5000)
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val of = codec.outputFormat
                if (of.containsKey(MediaFormat.KEY_SAMPLE_RATE)) sampleRate = of.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                if (of.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = of.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                continue
            }
            if (outIndex < 0) {
                stalls++
                if (stalls <= 400) continue
                break
            }
            // The counter resets on every real buffer, so only consecutive empty polls count
            // toward the limit.
            stalls = 0
            val outBuf = codec.getOutputBuffer(outIndex)
            if (outBuf != null && info.size > 0) {
                outBuf.position(info.offset)
                outBuf.limit(info.offset + info.size)
                val sb = outBuf.order(ByteOrder.nativeOrder()).asShortBuffer()
                val n = sb.remaining()
                if (chunk.size < n) chunk = ShortArray(n)
                sb.get(chunk, 0, n)
                // down-mix interleaved frames → mono
                val ch = maxOf(1, channels)
                // Any trailing partial frame is dropped; for example, n = 8191 with 2 channels
                // gives 4095 frames.
                val frames = n / ch
                // Refuse absurd sample rates / playtimes so the decoded PCM stays small.
                if (sampleRate <= 0) return releaseAll(codec, extractor)
                val newTotal = count + frames
                // Example: at 44100 Hz the cap is 882,000 frames; going past it rejects the whole
                // file rather than truncating it.
                if (newTotal > sampleRate * MAX_SECONDS) return releaseAll(codec, extractor)
                // The starting capacity is 192,000 samples; it grows by doubling, or to exactly
                // newTotal if that is larger.
                if (newTotal > out.size) out = Arrays.copyOf(out, maxOf(out.size * 2, newTotal))
                var f = 0
                while (f < frames) {
                    var sum = 0
                    for (c in 0 until ch) sum += chunk[f * ch + c].toInt()
                    // Integer division truncates toward zero, so stereo samples 3 and -2 average
                    // to 0.
                    out[count++] = (sum / ch).toShort()
                    f++
                }
            }
            // The buffer is released even when it was null or empty, so the decoder can reuse the
            // slot.
            codec.releaseOutputBuffer(outIndex, false)
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break
        }
        // The result is trimmed to count; if no samples were produced, the result is null.
        if (count == 0 || sampleRate <= 0) null else Pair(out.copyOf(count), sampleRate)
        } catch (t: Throwable) {
            return releaseAll(codec, extractor)
        }
        // The normal path releases resources here; early returns inside the loop have already
        // released them.
        releaseAll(codec, extractor)
        return returnValue
    }

    /**
     * Each call has its own try block, so a stop that throws does not skip the releases that
     * follow.
     */
    private fun releaseAll(codec: MediaCodec?, extractor: MediaExtractor?): Pair<ShortArray, Int>? {
        try { codec?.stop() } catch (t: Throwable) { }
        try { codec?.release() } catch (t: Throwable) { }
        try { extractor?.release() } catch (t: Throwable) { }
        return null
    }
}
