// Stand-in for CameraX's CameraX: the shutdown resolver's target (plain body).
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


public class CameraX {
    public static Object d(CameraX cameraX, Completer<?> completer) {
        return null;
    }
}
