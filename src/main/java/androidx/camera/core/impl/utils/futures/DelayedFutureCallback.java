package androidx.camera.core.impl.utils.futures;

import concurrent.ListenableFuture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The two constructors fill the same fields with different types. Only the method matching the
 * constructor used may be called.
 */
public final class DelayedFutureCallback implements CallbackToFutureAdapter.Resolver, Continuation {
    public final long delayMillis;
    public final Object extra;
    public final Object owner;

    /**
     * For then: owner holds the ConfigFetchHandler and extra the HashMap.
     */
    public DelayedFutureCallback(ConfigFetchHandler configFetchHandler, long j, HashMap hashMap) {
        this.owner = configFetchHandler;
        this.delayMillis = j;
        this.extra = hashMap;
    }

    /**
     * For attachCompleter: owner holds the future and extra the ScheduledExecutorService.
     */
    public DelayedFutureCallback(long j, ScheduledExecutorService scheduledExecutorService, ListenableFuture future) {
        this.owner = future;
        this.extra = scheduledExecutorService;
        this.delayMillis = j;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        long j = this.delayMillis;
        return Futures.d((ListenableFuture) this.owner, (ScheduledExecutorService) this.extra, j, completer);
    }

    @Override
    public Object then(Task task) {
        HashMap hashMap = (HashMap) this.extra;
        return ConfigFetchHandler.e((ConfigFetchHandler) this.owner, this.delayMillis, hashMap, task);
    }
}
