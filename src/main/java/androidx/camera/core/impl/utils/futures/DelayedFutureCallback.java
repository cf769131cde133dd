/*
 * A delay, an owner and one extra object let this single type act either as a
 * CallbackToFutureAdapter resolver or as a Task continuation. The constructor decides which role
 * works. The first constructor fills owner with a ConfigFetchHandler and extra with a HashMap for
 * then, and the second fills owner with a future and extra with a scheduler for attachCompleter.
 */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public final class DelayedFutureCallback implements CallbackToFutureAdapter.Resolver, Continuation {
    /**
     * The value is passed through unchanged to whichever callback runs.
     */
    public final long delayMillis;
    public final Object extra;
    public final Object owner;

    public DelayedFutureCallback(ConfigFetchHandler configFetchHandler, long delayMillis, HashMap hashMap) {
        this.owner = configFetchHandler;
        this.delayMillis = delayMillis;
        this.extra = hashMap;
    }

    public DelayedFutureCallback(long delayMillis, ScheduledExecutorService scheduledExecutorService, ListenableFuture future) {
        this.owner = future;
        this.extra = scheduledExecutorService;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // On an instance from the first constructor, owner is a ConfigFetchHandler, so this cast
        // throws ClassCastException.
        return Futures.d((ListenableFuture) this.owner, (ScheduledExecutorService) this.extra, this.delayMillis, completer);
    }

    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.e((ConfigFetchHandler) this.owner, this.delayMillis, (HashMap) this.extra, task);
    }
}
