// Stand-in for androidx.core's Consumer (renamed): a one-value callback.
package callbacks;

public interface SurfaceProvider {
    void accept(Object value);
}
