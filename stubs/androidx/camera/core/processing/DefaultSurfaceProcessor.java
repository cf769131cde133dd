// Stand-in for CameraX's DefaultSurfaceProcessor: the GL-thread forwarder targets (plain bodies).
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceRequest;

import java.util.Map;

/**
 * Bodies are empty or give null, so no surface work happens, unlike CameraX.
 */
public class DefaultSurfaceProcessor {
    public static void c(DefaultSurfaceProcessor processor) {
    }

    public static Object e(DefaultSurfaceProcessor processor, int width, int height, Completer<?> completer) {
        return null;
    }

    public static void f(DefaultSurfaceProcessor processor, SurfaceRequest request, SurfaceRequest.TransformationInfo info) {
    }

    public static Object i(DefaultSurfaceProcessor processor, DynamicRange range, Map<?, ?> shaders, Completer<?> completer) {
        return null;
    }

    public static void j() {
    }

    public static void k(Completer<?> completer) {
    }
}
