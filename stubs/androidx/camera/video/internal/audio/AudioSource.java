// Stand-in for CameraX's AudioSource: its callback type and the forwarder targets (plain bodies).
package androidx.camera.video.internal.audio;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


import androidx.concurrent.futures.b_2;

/**
 * All bodies are empty or give null here, unlike CameraX's AudioSource.
 */
public class AudioSource {
    public interface AudioSourceCallback {
    }

    public static Object a(AudioSource source, Completer<?> completer) {
        return null;
    }

    public static void c(AudioSourceCallback callback, Throwable error) {
    }

    public static void f(AudioSource source, b_2.a_2<?> completer) {
    }

    public static void g(AudioSource source) {
    }

    public static void i(AudioSource source, AudioSourceCallback callback) {
    }

    public static void l(AudioSource source) {
    }
}
