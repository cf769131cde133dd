/*
 * A resolver that captures a source future, a scheduler, a value, a cancel flag and a timeout.
 * When the adapter attaches, it hands all of them, together with the completer, to Futures.a.
 */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledTimeoutCallback implements CallbackToFutureAdapter.Resolver {

    /**
     * The flag is only stored and passed on, and Futures.a decides what it does.
     */
    public final boolean cancelOnTimeout;

    public final ScheduledExecutorService executor;
    public final ListenableFuture future;
    public final Object value;
    public final long timeoutMillis;

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The order here differs from the constructor's: future, executor, value, flag, then the
        // timeout last, just before the completer.
        return Futures.a(this.future, this.executor, this.value, this.cancelOnTimeout, this.timeoutMillis, completer);
    }

    public ScheduledTimeoutCallback(long timeoutMillis, ScheduledExecutorService scheduledExecutorService, Object value, boolean cancelOnTimeout, ListenableFuture future) {
        this.future = future;
        this.executor = scheduledExecutorService;
        this.value = value;
        this.cancelOnTimeout = cancelOnTimeout;
        this.timeoutMillis = timeoutMillis;
    }

}
