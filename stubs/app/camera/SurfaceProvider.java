// Stand-in for the consumer a CameraX SurfaceRequest reports to: the same callback as callbacks.SurfaceProvider.
package app.camera;

public interface SurfaceProvider extends callbacks.SurfaceProvider {
}
