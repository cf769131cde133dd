// Stand-in for CameraX's Preview: a forwarder target (plain body).
package androidx.camera.core;

import androidx.camera.core.impl.CameraInternal;

public class Preview {
    public static void b(Preview preview, CameraInternal camera) {
    }
}
