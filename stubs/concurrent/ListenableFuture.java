// Stand-in for Guava's ListenableFuture (renamed): the future type CameraX's futures pass around.
package concurrent;

public interface ListenableFuture<V> extends java.util.concurrent.Future<V> {
}
