// Stand-in for the async function of media3's future-transform helpers (renamed).
package futures;

public interface FutureFunction {
}
