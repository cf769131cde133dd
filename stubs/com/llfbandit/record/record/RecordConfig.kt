// Stand-in for the record plugin's RecordConfig: the recording settings that an encoder format is built from.
package com.llfbandit.record.record

class RecordConfig(val codec: String, val bitrate: Int, val sampleRate: Int, val channelCount: Int)
