// Stand-in for CameraX's ImageCaptureException.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
}
