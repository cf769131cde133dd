/*
 * Robolectric tests for the AAC and AMR-NB record configs. Each test builds a MediaFormat from a
 * RecordConfig and then asks the same config object for a stream. The config carries state
 * (profile, sample rate) from createFormat into createStream, so those calls must run in that
 * order. A file path yields a FileAudioStream, whose format number differs per codec, and only
 * after an AAC LC format does a null path yield a BufferedAudioStream.
 */
package app.audio2

import android.media.MediaCodecInfo.CodecProfileLevel.AACObjectHE
import android.media.MediaCodecInfo.CodecProfileLevel.AACObjectLC
import android.media.MediaFormat
import com.llfbandit.record.record.RecordConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import streams.BufferedAudioStream
import streams.FileAudioStream

@RunWith(RobolectricTestRunner::class)
class AudioConfigTest {
    @Test
    fun aacFormatsAndStreams() {
        val aac = AacAudioConfig()
        val format = aac.createFormat(RecordConfig("aacLc", 128000, 48000, 1))
        assertEquals(AACObjectLC, format.getInteger(MediaFormat.KEY_AAC_PROFILE))
        // The rate change after createFormat reaches both the format and the stream built next,
        // which reports 22050 instead of the configured 48000.
        aac.onSampleRateChanged(format, 22050)
        assertEquals(22050, format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        val stream = aac.createStream(null) as BufferedAudioStream
        assertEquals(listOf(22050, 1, AACObjectLC), listOf(stream.sampleRate, stream.channelCount, stream.profile))
        aac.createFormat(RecordConfig("aacHe", 64000, 44100, 2))
        assertEquals(AACObjectHE, aac.aacProfile)
        // After the HE config, a null path is refused with IllegalArgumentException, as it is for
        // AMR-NB below.
        assertThrows(IllegalArgumentException::class.java) { aac.createStream(null) }
        assertEquals(0, (aac.createStream("/x.m4a") as FileAudioStream).format)
        // An encoder name outside the AAC ones still builds a format at the requested 48000 Hz,
        // and it puts aacProfile back to LC after the HE call above.
        val plain = aac.createFormat(RecordConfig("opus", 64000, 48000, 1))
        assertEquals(listOf(48000, AACObjectLC), listOf(plain.getInteger(MediaFormat.KEY_SAMPLE_RATE), aac.aacProfile))
    }

    @Test
    fun amrNbIsFixedNarrowbandAtTheNearestRate() {
        val amr = AmrNbAudioConfig()
        // AMR-NB ignores the requested 44100 Hz stereo and uses 8000 Hz mono; a request for 7000
        // bit/s comes out as 6700, while pickBitrate gives 12200 for 64000.
        val format = amr.createFormat(RecordConfig("amrNb", 7000, 44100, 2))
        assertEquals(listOf(8000, 1, 6700), listOf(MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT, MediaFormat.KEY_BIT_RATE).map(format::getInteger))
        assertEquals(12200, amr.pickBitrate(amr.bitrateTable, 64000))
        assertEquals(2, (amr.createStream("/x.3gp") as FileAudioStream).format)
        assertThrows(IllegalArgumentException::class.java) { amr.createStream(null) }
    }
}
