// Stand-in for CameraX's Futures: the resolver and cancel targets (plain bodies).
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;


import androidx.concurrent.futures.b_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * a, d and f give null without completing the completer, unlike CameraX's Futures.
 */
public final class Futures {
    public static Object a(ListenableFuture<?> future, ScheduledExecutorService executor, Object value, boolean cancel, long millis, Completer<?> completer) {
        return null;
    }

    public static void b(ScheduledFuture<?> future) {
    }

    public static Object d(ListenableFuture<?> future, ScheduledExecutorService executor, long millis, Completer<?> completer) {
        return null;
    }

    public static Object f(ListenableFuture<?> future, Completer<?> completer) {
        return null;
    }

    public static void g(b_2.a_2<?> completer) {
    }

    public static void i(ScheduledFuture<?> future) {
    }
}
