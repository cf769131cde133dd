// Stand-in for media3's ListenerSet: the per-listener and iteration-finished event callbacks.
package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

public final class ListenerSet {
    public interface Event<T> {
        void invoke(T listener);
    }
    public interface IterationFinishedEvent<T> {
        void invoke(T listener, FlagSet flags);
    }
}
