/*
 * Describes AMR-NB recording. The encoder format is fixed at 8000 Hz mono, with a bitrate chosen
 * against bitrateTable, and output can only go to a file.
 */
package app.audio2

import com.llfbandit.record.record.RecordConfig
import com.llfbandit.record.record.format.Format
import streams.AudioStream
import streams.FileAudioStream
import android.media.MediaFormat
import android.os.Build

class AmrNbAudioConfig : Format() {

    /**
     * A requested bitrate is passed with this table to pickBitrate rather than used as given.
     */
    val bitrateTable = intArrayOf(4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200)

    @JvmField
    val mimeType: String = "audio/3gpp"

    override fun isVariableBitrate(): Boolean {
        return false
    }

    override fun getMimeType(): String {
        return mimeType
    }

    override fun createFormat(config: RecordConfig): MediaFormat {
        val format = MediaFormat()

        format.setString(MediaFormat.KEY_MIME, mimeType)
        // Sample rate and channel count ignore the RecordConfig values.
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000)
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1)
        format.setInteger(MediaFormat.KEY_BIT_RATE, pickBitrate(bitrateTable, config.bitrate))

        return format
    }

    @Throws(IllegalAccessException::class)
    override fun createStream(path: String?): AudioStream {
        // A null path throws the unchecked IllegalArgumentException. Below API level O, a file
        // path throws the checked IllegalAccessException declared above.
        return if (path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FileAudioStream(path, 2)
            } else {
                throw IllegalAccessException("AmrNb requires min API version: ${Build.VERSION_CODES.O}")
            }
        } else {
            throw IllegalArgumentException("Path not provided. Stream is not supported.")
        }
    }
}
