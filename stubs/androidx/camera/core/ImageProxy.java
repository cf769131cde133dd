// Stand-in for CameraX's ImageProxy: an image type passed through.
package androidx.camera.core;

public interface ImageProxy {
}
