// Stand-in for CameraX's SafeCloseImageReaderProxy: a reader type passed through.
package androidx.camera.core;

public class SafeCloseImageReaderProxy {
}
