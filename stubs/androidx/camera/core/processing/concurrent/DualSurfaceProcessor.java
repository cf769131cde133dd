// Stand-in for CameraX's DualSurfaceProcessor: its constructor and the GL-thread forwarder targets (plain bodies).
package androidx.camera.core.processing.concurrent;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


import androidx.camera.core.CompositionSettings;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.Map;

public class DualSurfaceProcessor {
    /**
     * Ignores all three arguments, unlike CameraX, which keeps them to compose its output.
     */
    public DualSurfaceProcessor(DynamicRange range, CompositionSettings primary, CompositionSettings secondary) {
    }

    public static void b() {
    }

    public static void d(DualSurfaceProcessor processor) {
    }

    public static void f(DualSurfaceProcessor processor, SurfaceOutput output) {
    }

    public static void g(DualSurfaceProcessor processor, SurfaceRequest request) {
    }

    public static Object i(DualSurfaceProcessor processor, DynamicRange range, Map<?, ?> shaders, Completer<?> completer) {
        return null;
    }
}
