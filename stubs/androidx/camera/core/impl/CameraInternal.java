// Stand-in for CameraX's CameraInternal: a camera type passed through.
package androidx.camera.core.impl;

public interface CameraInternal {
}
