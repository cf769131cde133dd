package app.audio3

import android.content.Context
import android.net.Uri
import app.media.TaskRunnable

class PcmSource(
    val context: Context,
    val uri: Uri,
    val listener: () -> Unit
) {
    @Volatile var sampleRate = 48000
    /** When >= 0, writeSamples stops queuing samples. */
    @Volatile var seekTarget = -1L
    /**
     * 192,000 shorts: 2 s of stereo at 48 kHz.
     */
    val ring = ShortArray(48000 * 2 * 2)   // ~2s stereo ring
    var writePos = 0
    var readPos = 0
    var available = 0
    val lock = Object()
    @Volatile var stopped = false
    @Volatile var framesRead = 0L
    @Volatile var framesWritten = 0L
    @Volatile var lastPosition = 0L
    @Volatile var finished = false
    @Volatile var notified = false
    var worker: Thread? = null

    /** Decodes the track into the ring until stopped; the loop is TaskRunnable kind 17. */
    fun decode() = TaskRunnable(this, 17).run()

    /** Blocks (wait/notify) while the ring is full, then copies as many samples as fit. */
    fun writeSamples(samples: ShortArray, count: Int) {
        var off = 0
        while (off < count && !stopped) {
            synchronized(lock) {
                // Waits in 100 ms slices so a stop or seek is noticed even without a notify.
                while (available >= ring.size && !stopped && seekTarget < 0) {
                    try { lock.wait(100) } catch (_: InterruptedException) { return }
                }
                // Returning here leaves the rest of [samples] unwritten, and the caller is not
                // told how many were queued.
                if (stopped || seekTarget >= 0) return
                // Copies at most the free space, then releases the lock so the reader can drain
                // before the next pass.
                val toWrite = minOf(count - off, ring.size - available)
                for (i in 0 until toWrite) {
                    ring[writePos] = samples[off + i]
                    writePos = (writePos + 1) % ring.size
                }
                available += toWrite
                off += toWrite
            }
        }
    }
}
