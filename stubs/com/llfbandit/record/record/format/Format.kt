// Stand-in for the record plugin's Format: the encoder format base that the AAC and AMR-NB configs extend.
package com.llfbandit.record.record.format

import android.media.MediaFormat
import com.llfbandit.record.record.RecordConfig
import streams.AudioStream
import kotlin.math.abs

abstract class Format {
    abstract fun isVariableBitrate(): Boolean

    abstract fun getMimeType(): String

    abstract fun createFormat(config: RecordConfig): MediaFormat

    abstract fun createStream(path: String?): AudioStream

    open fun onSampleRateChanged(format: MediaFormat, value: Int) {
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, value)
    }

    open fun onChannelCountChanged(format: MediaFormat, value: Int) {
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, value)
    }

    /** The table's rate nearest to [bitrate], the lower one on a tie. */
    fun pickBitrate(table: IntArray, bitrate: Int): Int = table.minBy { abs(it - bitrate) }
}
