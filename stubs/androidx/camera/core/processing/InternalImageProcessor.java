// Stand-in for CameraX's InternalImageProcessor: the processing targets (plain bodies).
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.b_2;

public class InternalImageProcessor {
    /**
     * Gives null and leaves the completer unset, unlike CameraX.
     */
    public static Object a(InternalImageProcessor processor, ImageProcessor.Request request, Completer<?> completer) {
        return null;
    }

    public static void b(InternalImageProcessor processor, ImageProcessor.Request request, b_2.a_2<?> completer) {
    }
}
