package app.bridge;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Holds an owner and two ints for either interface. As a resolver, owner must be a
 * DefaultSurfaceProcessor; as a listener event, it must be an AnalyticsListener.EventTime.
 */
public final class IntPairCallback implements CallbackToFutureAdapter.Resolver, ListenerSet.Event {
    public final Object owner;
    public final int first;
    public final int second;

    public IntPairCallback(Object owner, int first, int second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Both ints are forwarded in their constructor order, first then second.
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor) this.owner, this.first, this.second, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.P((AnalyticsListener.EventTime) this.owner, this.first, this.second, (AnalyticsListener) listener);
    }
}
