// Plain stand-in for the record plugin's encoded-audio outputs: it only holds the values its streams are made with.
package streams

interface AudioStream

class BufferedAudioStream(val sampleRate: Int, val channelCount: Int, val profile: Int) : AudioStream

/** [format] is a MediaMuxer output format (0 MPEG-4, 2 3GPP). */
class FileAudioStream(val path: String, val format: Int) : AudioStream
