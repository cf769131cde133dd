// Stand-in for CameraX's StreamSharing: its control interface and the snapshot target (plain body).
package androidx.camera.core.streamsharing;

import com.google.common.util.concurrent.ListenableFuture;

public class StreamSharing {
    public interface Control {
        ListenableFuture jpegSnapshot(int jpegQuality, int rotationDegrees);
    }

    public static ListenableFuture b(StreamSharing sharing, int jpegQuality, int rotationDegrees) {
        return null;
    }
}
