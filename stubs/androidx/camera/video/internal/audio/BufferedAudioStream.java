// Stand-in for CameraX's BufferedAudioStream: the callback-setting target (plain body).
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

public class BufferedAudioStream {
    public static void e(BufferedAudioStream stream, AudioStream.AudioStreamCallback callback, Executor executor) {
    }
}
