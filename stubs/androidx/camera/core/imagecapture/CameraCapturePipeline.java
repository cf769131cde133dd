// Stand-in for CameraX's CameraCapturePipeline: a pipeline type passed through.
package androidx.camera.core.imagecapture;

public interface CameraCapturePipeline {
}
