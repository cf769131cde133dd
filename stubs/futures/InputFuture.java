// Stand-in for the input future of media3's future-transform helpers (renamed).
package futures;

public interface InputFuture {
}
