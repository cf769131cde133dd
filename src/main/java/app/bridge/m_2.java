package app.bridge;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;

/**
 * The target's type depends on kind: 0 is a SettableSurface, 1 a DefaultSurfaceProcessor, 2 a
 * SurfaceOutput to close, and any other kind a SurfaceEdge.
 */
public final class m_2 implements Runnable {
    public final int a;
    public final Object b;

    public m_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                SurfaceEdge.SettableSurface.d((SurfaceEdge.SettableSurface) this.b);
                return;
            case 1:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.b);
                return;
            case 2:
                ((SurfaceOutput) this.b).close();
                return;
            default:
                SurfaceEdge.a((SurfaceEdge) this.b);
                return;
        }
    }
}
