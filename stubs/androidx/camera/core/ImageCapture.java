// Stand-in for CameraX's ImageCapture: the callback types and the capture-dispatch forwarder target (plain body).
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageCapture {
    public static class OutputFileResults {
    }

    public abstract static class OnImageCapturedCallback {
    }

    public static void d(ImageCapture capture, Executor executor, OnImageCapturedCallback callback) {
    }
}
