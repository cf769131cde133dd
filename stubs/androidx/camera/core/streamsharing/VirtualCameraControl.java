// Stand-in for CameraX's VirtualCameraControl: the capture-future targets (plain bodies).
package androidx.camera.core.streamsharing;

import androidx.camera.core.imagecapture.CameraCapturePipeline;

import concurrent.ListenableFuture;

import futures.PendingResult;

import java.util.List;

public class VirtualCameraControl {
    public static PendingResult a(VirtualCameraControl control, List<?> requests, Void input) {
        return null;
    }

    public static PendingResult b(PendingResult future, Void input) {
        return null;
    }

    public static ListenableFuture c(ListenableFuture future, CameraCapturePipeline pipeline) {
        return null;
    }
}
