// Stand-in for CameraX's CameraStateRegistry: its configure-available listener.
package androidx.camera.core.impl;

public class CameraStateRegistry {
    public interface OnConfigureAvailableListener {
        void onConfigureAvailable();
    }
}
