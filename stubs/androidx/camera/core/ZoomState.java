// Stand-in for CameraX's ZoomState: a value type passed through.
package androidx.camera.core;

public interface ZoomState {
}
