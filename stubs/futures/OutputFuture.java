// Stand-in for the settable output future of media3's future-transform helpers (renamed).
package futures;

public interface OutputFuture {
}
