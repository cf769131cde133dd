// Stand-in for the record plugin's recording settings that an encoder format is built from.
package recorder

class EncoderConfig(val codec: String, val bitrate: Int, val sampleRate: Int, val channelCount: Int)
