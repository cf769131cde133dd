// Stand-in for CameraX's SurfaceOutput: the closable surface a processor gets.
package androidx.camera.core;

public interface SurfaceOutput {
    void close();
}
