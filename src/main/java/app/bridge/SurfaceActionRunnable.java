/*
 * Runs one of four actions on one captured target, chosen by kind. The target is cast only when
 * run, so it must suit the kind: a SettableSurface for 0, a DefaultSurfaceProcessor for 1, a
 * SurfaceOutput to close for 2 and a SurfaceEdge otherwise.
 */
package app.bridge;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;

public final class SurfaceActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SurfaceActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                SurfaceEdge.SettableSurface.d((SurfaceEdge.SettableSurface) this.target);
                return;
            case 1:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.target);
                return;
            case 2:
                ((SurfaceOutput) this.target).close();
                return;
            // Every kind outside 0 to 2 lands here.
            default:
                SurfaceEdge.a((SurfaceEdge) this.target);
                return;
        }
    }
}
