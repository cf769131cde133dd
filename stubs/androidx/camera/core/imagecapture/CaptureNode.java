// Stand-in for CameraX's CaptureNode: the request/error entry points and forwarder targets (plain bodies).
package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.processing.Node;

public class CaptureNode implements Node {
    /**
     * Both entry points do nothing here, unlike CameraX's CaptureNode, which acts on them.
     */
    public void onRequestAvailable(ProcessingRequest request) {
    }

    public void sendCaptureError(TakePictureManager.CaptureError error) {
    }

    public static void a(CaptureNode node, ImageReaderProxy reader) {
    }

    public static void b(CaptureNode node, ProcessingRequest request) {
    }

    public static void d(SafeCloseImageReaderProxy reader) {
    }

    public static void e(CaptureNode node, ImageReaderProxy reader) {
    }

    public static void f(SafeCloseImageReaderProxy reader) {
    }
}
