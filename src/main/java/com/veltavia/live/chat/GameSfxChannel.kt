/*
 * Plays short game sound effects for Flutter through one SoundPool that is created lazily. load
 * maps each path to a cached sample id. play sounds the sample at once if its decoding has
 * finished; otherwise it parks the volume in waiting. onPoolLoadComplete posts to the main looper,
 * where channel calls also run, marks the sample ready and plays any parked volume. release frees
 * the pool and clears all cached state, so later loads start from scratch.
 */
package com.veltavia.live.chat

import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** 游戏短音效的 MethodChannel：加载、播放、释放。 */
class GameSfxChannel(messenger: BinaryMessenger) {
    private val main = Handler(Looper.getMainLooper())
    private var pool: SoundPool? = null
    /**
     * Path to SoundPool sample id; it also keeps ids whose load later failed.
     */
    private val ids = HashMap<String, Int>()
    /**
     * Sample ids whose load completed with status 0; only these play immediately.
     */
    private val ready = HashSet<Int>()
    /**
     * Sample id to the volume of a play requested before loading finished; a later request
     * overwrites the earlier one, so at most one play is deferred per sample.
     */
    private val waiting = HashMap<Int, Float>()

    init {
        MethodChannel(messenger, "podi/game_sfx").setMethodCallHandler { call, result ->
            // 任何异常都吞掉，照常返回成功
            try {
                when (call.method) {
                    "load" -> {
                        load(call.argument("path"))
                        result.success(null)
                    }
                    "play" -> {
                        // The volume arrives as any Number from Dart and defaults to 1 when
                        // absent.
                        play(call.argument("path"), (call.argument<Number>("volume")?.toFloat() ?: 1f))
                        result.success(null)
                    }
                    "release" -> {
                        release()
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            } catch (t: Throwable) {
                result.success(null)
            }
        }
    }

    /** 只接受含 "/" 的路径；已加载过的路径复用同一个音效 id。 */
    private fun load(path: String?): Int? {
        // For example, "click.ogg" is rejected while "/data/sfx/click.ogg" is accepted; a rejected
        // path makes play return silently.
        if (path.isNullOrEmpty() || !path.contains("/")) return null
        ids[path]?.let { return it }
        val id = pool().load(path, 1)
        // SoundPool.load returns 0 on failure; the id is not cached, so the next call tries again.
        if (id == 0) return null
        ids[path] = id
        return id
    }

    /** 音效尚未加载完成时先记下音量，加载完成后再播放。 */
    private fun play(path: String?, volume: Float) {
        val id = load(path) ?: return
        // Example: 1.5 becomes 1.0 and -0.2 becomes 0.0, and the same value is used for the left
        // and right channels.
        val v = volume.coerceIn(0f, 1f)
        // The arguments are priority 1, no loop (0) and normal rate (1f).
        if (ready.contains(id)) pool?.play(id, v, v, 1, 0, 1f) else waiting[id] = v
    }

    private fun pool(): SoundPool {
        pool?.let { return it }
        val p = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    // 游戏用途、提示音类内容
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            .build()
        // The listener is attached before pool() returns, so it is in place before any load can
        // start and no completion is missed.
        p.setOnLoadCompleteListener(SoundPoolLoadListener(this))
        pool = p
        return p
    }

    private fun release() {
        // A later load or play calls pool() again and builds a new SoundPool.
        pool?.release()
        pool = null
        ids.clear()
        ready.clear()
        waiting.clear()
    }

    companion object {
        @JvmStatic
        fun onPoolLoadComplete(sid: Int, channel: GameSfxChannel, status: Int, sp: SoundPool) = with(channel) {
            main.post {
                // Status 0 means the sample decoded; on any other status the id never enters ready
                // and its pending volume is discarded.
                if (status == 0) {
                    ready.add(sid)
                    // The deferred play goes through the SoundPool that reported completion, not
                    // through the pool field.
                    waiting.remove(sid)?.let { sp.play(sid, it, it, 1, 0, 1f) }
                } else {
                    waiting.remove(sid)
                }
            }
        }
    }
}
