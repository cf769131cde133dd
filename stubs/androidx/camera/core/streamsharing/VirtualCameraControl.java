// Stand-in for CameraX's VirtualCameraControl: the capture-future targets (plain bodies).
package androidx.camera.core.streamsharing;

import androidx.camera.core.imagecapture.CameraCapturePipeline;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Each gives null here, not a future as in CameraX.
 */
public class VirtualCameraControl {
    public static ListenableFuture a(VirtualCameraControl control, List<?> requests, Void input) {
        return null;
    }

    public static ListenableFuture b(ListenableFuture future, Void input) {
        return null;
    }

    public static ListenableFuture c(ListenableFuture future, CameraCapturePipeline pipeline) {
        return null;
    }
}
