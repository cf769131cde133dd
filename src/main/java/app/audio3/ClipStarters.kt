package app.audio3

import io.flutter.plugin.common.MethodChannel.Result

/** Mounts a clip handed over as PCM in a free echo slot; answers false when none is free. */
class InstantClipStarter(
    val plugin: RoomMusicPlugin,
    val start: Long,
    val pcm: Pair<ShortArray, Int>,
    val volume: Float,
    val result: Result,
) : Runnable {
    override fun run() {
        result.success(plugin.echoBuffer.mount(EchoBuffer.Slot(0, pcm.first, pcm.second, volume, start)))
    }
}

/** Mounts prepared clip [id] in a free echo slot; answers false when none is free. */
class PreparedClipStarter(
    val plugin: RoomMusicPlugin,
    val id: Int,
    val clip: RoomMusicPlugin.PcmClip,
    val volume: Float,
    val result: Result,
) : Runnable {
    override fun run() {
        result.success(plugin.echoBuffer.mount(
            EchoBuffer.Slot(id, clip.samples, clip.sampleRate, volume, clip.startPosition)))
    }
}
