/*
 * Runs one of three actions on a single captured target. Kind 0 passes the target as a Completer
 * to a DefaultSurfaceProcessor helper, kind 1 closes it as a DeferrableSurface, and other kinds
 * pass it to a SurfaceEdge helper.
 */
package app.bridge;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class DeferrableSurfaceRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferrableSurfaceRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                DefaultSurfaceProcessor.k((CallbackToFutureAdapter.Completer) this.target);
                return;
            case 1:
                ((DeferrableSurface) this.target).close();
                return;
            // Any kind above 1 or below 0 comes here, so target must then be a SurfaceEdge.
            default:
                SurfaceEdge.b((SurfaceEdge) this.target);
                return;
        }
    }
}
