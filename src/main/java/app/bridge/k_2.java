package app.bridge;

import androidx.camera.core.processing.SurfaceEdge;

public final class k_2 implements Runnable {
    public final int a;
    public final SurfaceEdge.SettableSurface b;

    public k_2(SurfaceEdge.SettableSurface settableSurface, int kind) {
        this.a = kind;
        this.b = settableSurface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 closes the surface. Any other kind calls decrementUseCount instead.
        switch (a) {
            case 0:
                this.b.close();
                return;
            default:
                this.b.decrementUseCount();
                return;
        }
    }
}
