/*
 * Runs one of two static calls that take no arguments, chosen by the final kind: 0 selects the
 * DefaultSurfaceProcessor call and every other value selects the Crashlytics plugin call.
 */
package app.bridge;

import androidx.camera.core.processing.DefaultSurfaceProcessor;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class StaticCallRunnable implements Runnable {
    public final int kind;

    public StaticCallRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                DefaultSurfaceProcessor.j();
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.d();
                return;
        }
    }
}
