// Stand-in for flutter_webrtc's AudioProcessingAdapter; WebRTC's audio device is reduced to a thread that
// hands silent 10 ms frames (48 kHz mono floats) through the chain while it holds processors.
package com.cloudwebrtc.webrtc.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList

class AudioProcessingAdapter {
    interface ExternalAudioFrameProcessing {
        fun initialize(sampleRateHz: Int, numChannels: Int)
        fun reset(newRate: Int)
        fun process(numBands: Int, numFrames: Int, buffer: ByteBuffer)
    }

    private val processors = CopyOnWriteArrayList<ExternalAudioFrameProcessing>()
    private var device: Thread? = null

    @Synchronized fun addProcessor(p: ExternalAudioFrameProcessing) {
        processors.add(p)
        if (device == null) device = Thread(::runDevice, "webrtc-audio-device").apply { isDaemon = true; start() }
    }

    @Synchronized fun removeProcessor(p: ExternalAudioFrameProcessing) { processors.remove(p) }

    private fun runDevice() {
        val buf = ByteBuffer.allocateDirect(480 * 4).order(ByteOrder.nativeOrder())
        for (p in processors) p.initialize(48000, 1)
        var next = System.nanoTime()
        while (true) {
            // The thread ends once no processors remain, and the next addProcessor starts a new
            // one; flutter_webrtc's adapter owns no thread and only forwards the calls WebRTC's
            // audio processing makes.
            synchronized(this) { if (processors.isEmpty()) { device = null; return } }
            for (i in 0 until 480) buf.putFloat(i * 4, 0f)
            for (p in processors) p.process(1, 480, buf)
            next += 10_000_000L
            val wait = next - System.nanoTime()
            if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt()) else next -= wait
        }
    }
}
