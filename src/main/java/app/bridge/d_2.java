package app.bridge;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Holds an owner and two ints for either interface. As a resolver, c must be a
 * DefaultSurfaceProcessor; as a listener event, it must be an AnalyticsListener.EventTime.
 */
public final class d_2 implements CallbackToFutureAdapter.Resolver, ListenerSet.Event {
    public final Object c;
    public final int a;
    public final int b;

    public d_2(Object owner, int first, int second) {
        this.c = owner;
        this.a = first;
        this.b = second;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int second = this.b;
        // Both ints are forwarded in their constructor order, first then second.
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor) this.c, this.a, second, completer);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.P((AnalyticsListener.EventTime) this.c, this.a, this.b, (AnalyticsListener) listener);
    }
}
