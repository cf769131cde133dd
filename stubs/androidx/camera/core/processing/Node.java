// Stand-in for CameraX's processing Node: the type of the image-capture nodes.
package androidx.camera.core.processing;

public interface Node {
}
