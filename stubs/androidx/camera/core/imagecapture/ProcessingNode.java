// Stand-in for CameraX's ProcessingNode: its input packet and the forwarder targets (plain bodies).
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.processing.Node;

/**
 * Every static method here is empty, so no packet gets processed, unlike CameraX.
 */
public class ProcessingNode implements Node {
    public static class InputPacket {
    }

    public static void a(ProcessingRequest request, ImageCapture.OutputFileResults results) {
    }

    public static void b(ProcessingNode node, InputPacket packet) {
    }

    public static void c(ProcessingRequest request, ImageProxy image) {
    }

    public static void d(ProcessingNode node, InputPacket packet) {
    }

    public static void e(ProcessingNode node, InputPacket packet) {
    }

    public static void f(ProcessingRequest request, Bitmap bitmap) {
    }

    public static void g(ProcessingRequest request, ImageCaptureException e) {
    }

    public static void h(ProcessingNode node, InputPacket packet) {
    }
}
