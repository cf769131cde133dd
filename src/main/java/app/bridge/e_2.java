package app.bridge;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Deferred action on one target. Kind 0 expects a Completer, kind 1 a DeferrableSurface to close,
 * and any other kind a SurfaceEdge. A mismatched target fails its cast when run.
 */
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;

    public e_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                DefaultSurfaceProcessor.k((CallbackToFutureAdapter.Completer) this.b);
                return;
            case 1:
                ((DeferrableSurface) this.b).close();
                return;
            default:
                SurfaceEdge.b((SurfaceEdge) this.b);
                return;
        }
    }
}
