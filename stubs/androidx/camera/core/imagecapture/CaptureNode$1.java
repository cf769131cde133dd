// Stand-in for CameraX's CaptureNode$1 (the capture callback): a forwarder target (plain body).
package androidx.camera.core.imagecapture;

public class CaptureNode$1 {
    public static void a(CaptureNode$1 callback) {
    }
}
