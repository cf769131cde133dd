package app.bridge;

import androidx.camera.core.processing.SurfaceEdge;

public final class SettableSurfaceRunnable implements Runnable {
    public final int kind;
    public final SurfaceEdge.SettableSurface settableSurface;

    public SettableSurfaceRunnable(SurfaceEdge.SettableSurface settableSurface, int kind) {
        this.kind = kind;
        this.settableSurface = settableSurface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 closes the surface. Any other kind calls decrementUseCount instead.
        switch (kind) {
            case 0:
                this.settableSurface.close();
                return;
            default:
                this.settableSurface.decrementUseCount();
                return;
        }
    }
}
