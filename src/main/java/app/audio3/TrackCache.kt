package app.audio3

import android.net.Uri
import app.dispatch2.CallbackRunnable
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File

/** Copies the track's content into the cache folder and answers its path on the main thread, null when it can't be read. */
fun copyTrackToCache(plugin: RoomMusicPlugin, trackId: String?, result: Result) {
    val path = try {
        val uri = Uri.parse(trackId)
        val file = File(plugin.context.cacheDir, "room_music_" + uri.lastPathSegment)
        plugin.context.contentResolver.openInputStream(uri)!!.use { i -> file.outputStream().use { i.copyTo(it) } }
        file.path
    } catch (_: Throwable) { null }
    plugin.handler.post(CallbackRunnable(25, result, path))
}
