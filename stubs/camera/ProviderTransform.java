// Stand-in for Kotlin's Function1 (renamed) as the camera providers' future transforms take it.
package camera;

public interface ProviderTransform {
    Object invoke(Object value);
}
