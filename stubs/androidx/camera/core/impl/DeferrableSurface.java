// Stand-in for CameraX's DeferrableSurface: close, use count and the resolver targets (plain bodies).
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


public class DeferrableSurface {
    public void close() {
    }

    public void decrementUseCount() {
    }

    public static Object a(DeferrableSurface surface, Completer<?> completer) {
        return null;
    }

    public static Object b(DeferrableSurface surface, Completer<?> completer) {
        return null;
    }
}
