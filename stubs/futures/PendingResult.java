// Stand-in for ListenableFuture under the name the stream-sharing callbacks use.
package futures;

import concurrent.ListenableFuture;

public interface PendingResult<V> extends ListenableFuture<V> {
}
