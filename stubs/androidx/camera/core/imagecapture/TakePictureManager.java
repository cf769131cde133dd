// Stand-in for CameraX's TakePictureManager: its capture-error type.
package androidx.camera.core.imagecapture;

public interface TakePictureManager {
    class CaptureError {
    }
}
