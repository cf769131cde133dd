/*
 * Puts five different static calls that take no arguments behind one Runnable type. The final kind
 * chosen at construction decides which call run makes, so an instance makes the same call every
 * time it runs.
 */
package androidx.camera.core.processing.concurrent;

import com.cloudwebrtc.webrtc.SurfaceTextureRenderer;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;

public final class NoArgCallRunnable implements Runnable {
    public final int kind;

    public NoArgCallRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                DualSurfaceProcessor.b();
                return;
            case 1:
                SurfaceTextureRenderer.o();
                return;
            case 2:
                CrashlyticsWorker.d();
                return;
            case 3:
                EglBase10Impl.EglConnection.a();
                return;
            // Kinds 0 to 3 have their own cases, so 4 and every other value, negatives included,
            // end here.
            default:
                EglBase14Impl.EglConnection.b();
                return;
        }
    }
}
