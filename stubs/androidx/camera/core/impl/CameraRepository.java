// Stand-in for CameraX's CameraRepository: the deinit resolver's target (plain body).
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


public class CameraRepository {
    public static Object b(CameraRepository repository, Completer<?> completer) {
        return null;
    }
}
