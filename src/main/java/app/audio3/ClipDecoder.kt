package app.audio3

import io.flutter.plugin.common.MethodChannel.Result

/**
 * Decodes a soundsheet clip off the main thread; back on the main thread it is stored under a new
 * id, which is the answer (null when the file can't be decoded).
 */
class ClipDecoder(
    val path: String,
    val plugin: RoomMusicPlugin,
    val result: Result,
    val startPosition: Long,
    val startUptime: Long,
) : Runnable {
    override fun run() {
        val pcm = AudioDecoder.decodeToPcm(path)
        plugin.handler.post {
            if (pcm == null) result.success(null)
            else {
                val id = ++lastId
                plugin.clips[id] = RoomMusicPlugin.PcmClip(pcm.first, pcm.second, startPosition, startUptime)
                result.success(id)
            }
        }
    }

    companion object {
        /** Last clip id handed out; touched on the main thread only. */
        var lastId = 0
    }
}
