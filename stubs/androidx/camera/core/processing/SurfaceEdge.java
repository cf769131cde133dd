// Stand-in for CameraX's SurfaceEdge and its SettableSurface: the forwarder targets (plain bodies).
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

public class SurfaceEdge {
    public static class SettableSurface extends DeferrableSurface {
        public static void d(SettableSurface surface) {
        }
    }

    public static void a(SurfaceEdge edge) {
    }

    public static void b(SurfaceEdge edge) {
    }
}
