// Stand-in for CameraX's ProcessCameraProvider: its init transform target (plain body).
package androidx.camera.lifecycle;

import provider.ProviderCallback;

public class ProcessCameraProvider {
    public static Object a(ProviderCallback callback, Object value) {
        return null;
    }
}
