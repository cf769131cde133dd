// Stand-in for CameraX's TakePictureRequest: the result-callback targets (plain bodies).
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

/**
 * All four are empty here; CameraX delivers these results to callbacks.
 */
public class TakePictureRequest {
    public static void a(TakePictureRequest request, ImageCaptureException e) {
    }

    public static void b(TakePictureRequest request, ImageCapture.OutputFileResults results) {
    }

    public static void c(TakePictureRequest request, ImageProxy image) {
    }

    public static void d(TakePictureRequest request, Bitmap bitmap) {
    }
}
