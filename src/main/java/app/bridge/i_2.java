package app.bridge;

import androidx.camera.core.processing.DefaultSurfaceProcessor;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Kind 0 runs DefaultSurfaceProcessor.j and any other kind runs
 * FlutterFirebaseCrashlyticsPlugin.d. Neither takes an argument.
 */
public final class i_2 implements Runnable {
    public final int a;

    public i_2(int kind) {
        this.a = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                DefaultSurfaceProcessor.j();
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.d();
                return;
        }
    }
}
