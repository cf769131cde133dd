// Stand-in for ListenableFuture under the name the camera provider callbacks use.
package future;

import concurrent.ListenableFuture;

public interface FutureResult<V> extends ListenableFuture<V> {
}
