package app.audio3

import com.cloudwebrtc.webrtc.audio.AudioProcessingAdapter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Render-pre processor: adds the music that [MusicMixer] queued here and the soundsheet clips in
 * [slots] into every render frame, so the local listener hears them.
 */
class EchoBuffer : AudioProcessingAdapter.ExternalAudioFrameProcessing {
    /** A clip mounted in a slot; [id] is 0 for an instant clip. It plays once [position] reaches [start]. */
    class Slot(val id: Int, val samples: ShortArray, val rate: Int, val volume: Float, val start: Long) {
        @Volatile var cursor = 0.0
    }

    /** Music ring of 2 s at 48 kHz; the indices grow without wrapping. */
    val samples = ShortArray(96000)
    @Volatile var readIndex = 0L
    @Volatile var writeIndex = 0L
    /** Rate of the samples in the ring. */
    @Volatile var bufRate = 0
    val slots = AtomicReferenceArray<Slot?>(4)
    /** Render frames processed so far. */
    @Volatile var position = 0L
    @Volatile var renderRate = 48000
    @Volatile var lastFrameNanos = 0L
    var mixBuf = FloatArray(0)

    /** Render frames keep arriving. */
    fun isRunning() = lastFrameNanos != 0L && System.nanoTime() - lastFrameNanos < 200_000_000L
    fun isEchoActive() = isRunning()

    /** Puts [slot] in a free slot; false when all four are taken. */
    fun mount(slot: Slot): Boolean = (0 until 4).any { slots.compareAndSet(it, null, slot) }

    override fun initialize(sampleRateHz: Int, numChannels: Int) {
        if (sampleRateHz > 0) renderRate = sampleRateHz
    }

    override fun reset(newRate: Int) = initialize(newRate, 1)

    override fun process(numBands: Int, numFrames: Int, buffer: ByteBuffer) {
        lastFrameNanos = System.nanoTime()
        val pos = position
        position = pos + 1
        val floats = buffer.order(ByteOrder.nativeOrder()).asFloatBuffer()
        val n = minOf(floats.capacity(), maxOf(1, numBands) * numFrames)
        if (n <= 0) return
        val chs = floats.capacity() / n
        if (mixBuf.size < n) mixBuf = FloatArray(n) else mixBuf.fill(0f)
        val mix = mixBuf
        val r = readIndex
        val m = minOf(n.toLong(), writeIndex - r).toInt()
        for (i in 0 until m) mix[i] = samples[((r + i) % samples.size).toInt()].toFloat()
        if (m > 0) readIndex = r + m
        for (k in 0 until 4) {
            val s = slots.get(k) ?: continue
            if (pos < s.start) continue
            val step = s.rate.toDouble() / renderRate
            var c = s.cursor
            for (i in 0 until n) {
                val j = c.toInt()
                if (j >= s.samples.size) break
                mix[i] += s.samples[j] * s.volume
                c += step
            }
            s.cursor = c
            if (c.toInt() >= s.samples.size) slots.compareAndSet(k, s, null)
        }
        for (ch in 0 until chs) for (i in 0 until n) {
            val idx = ch * n + i
            floats.put(idx, (floats.get(idx) + mix[i]).coerceIn(-32768f, 32767f))
        }
    }
}
