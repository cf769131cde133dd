/*
 * Describes AAC recording. createFormat turns a RecordConfig into an encoder MediaFormat and
 * caches the sample rate, channel count and profile it ends up with. The two change callbacks keep
 * that cache current, and createStream reads it to build the output stream. createFormat should
 * run before createStream(null), or the stream is built from the field defaults of 44100 Hz, two
 * channels and AAC-LC.
 */
package app.audio2

import com.llfbandit.record.record.RecordConfig
import com.llfbandit.record.record.format.Format
import streams.AudioStream
import streams.BufferedAudioStream
import streams.FileAudioStream
import android.media.MediaCodecInfo
import android.media.MediaFormat

class AacAudioConfig : Format() {

    @JvmField
    val mimeType: String = "audio/mp4a-latm"

    /**
     * Written by createFormat and the change callbacks; only the buffered path of createStream
     * reads these three.
     */
    var sampleRate: Int = 44100
    var channelCount: Int = 2
    var aacProfile: Int = MediaCodecInfo.CodecProfileLevel.AACObjectLC

    override fun isVariableBitrate(): Boolean {
        return false
    }

    override fun getMimeType(): String {
        return mimeType
    }

    override fun createFormat(config: RecordConfig): MediaFormat {
        val format = MediaFormat()

        format.setString(MediaFormat.KEY_MIME, mimeType)
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.sampleRate)
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.channelCount)
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate)

        // An unlisted codec leaves the profile key unset, so the encoder takes its default, AAC-LC.
        when (config.codec) {
            "aacLc" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            "aacHe" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectHE)
            "aacEld" -> format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD)
        }

        // Read back from the format just built, so the cache matches exactly what the encoder
        // gets. An unset profile key falls back to AAC-LC: codec "aacHe" caches AACObjectHE, while
        // any unlisted codec caches AACObjectLC.
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        aacProfile = format.getInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)

        return format
    }

    /**
     * Calls super first, then mirrors the value into the cache so a later buffered stream uses the
     * adjusted rate.
     */
    override fun onSampleRateChanged(format: MediaFormat, value: Int) {
        super.onSampleRateChanged(format, value)
        sampleRate = value
    }

    override fun onChannelCountChanged(format: MediaFormat, value: Int) {
        super.onChannelCountChanged(format, value)
        channelCount = value
    }

    /**
     * A null path means buffered output, allowed only for the AAC-LC profile, so after codec
     * "aacHe" this throws IllegalArgumentException. A non-null path gives a file stream whatever
     * the profile.
     */
    override fun createStream(path: String?): AudioStream {
        return if (path == null) {
            val profile = aacProfile

            if (profile != MediaCodecInfo.CodecProfileLevel.AACObjectLC) {
                throw IllegalArgumentException("Stream is not supported.")
            }

            BufferedAudioStream(sampleRate, channelCount, profile)
        } else {
            FileAudioStream(path, 0)
        }
    }
}
