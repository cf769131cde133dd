// Stand-in for CameraX's SurfaceRequest: its transformation listener, and the forwarder targets (b hands the info to the listener).
package androidx.camera.core;

import android.view.Surface;

import androidx.core.util.Consumer;

public class SurfaceRequest {
    public interface TransformationInfoListener {
        void onTransformationInfoUpdate(TransformationInfo info);
    }

    public static class TransformationInfo {
    }

    public static void b(TransformationInfoListener listener, TransformationInfo info) {
        listener.onTransformationInfoUpdate(info);
    }

    public static void i(Consumer resultListener, Surface surface) {
    }
}
