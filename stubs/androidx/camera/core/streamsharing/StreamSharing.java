// Stand-in for CameraX's StreamSharing: its control interface and the snapshot target (plain body).
package androidx.camera.core.streamsharing;

import futures.PendingResult;

public class StreamSharing {
    public interface Control {
        PendingResult jpegSnapshot(int jpegQuality, int rotationDegrees);
    }

    public static PendingResult b(StreamSharing sharing, int jpegQuality, int rotationDegrees) {
        return null;
    }
}
