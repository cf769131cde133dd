// Stand-in for CameraX's ImageProcessor: its request type.
package androidx.camera.core;

public interface ImageProcessor {
    interface Request {
    }
}
