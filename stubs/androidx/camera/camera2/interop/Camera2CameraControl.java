// Stand-in for CameraX's Camera2CameraControl: the resolver targets (plain bodies).
package androidx.camera.camera2.interop;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


public class Camera2CameraControl {
    public static Object b(Camera2CameraControl control, Completer<?> completer) {
        return null;
    }

    public static Object g(Camera2CameraControl control, Completer<?> completer) {
        return null;
    }
}
