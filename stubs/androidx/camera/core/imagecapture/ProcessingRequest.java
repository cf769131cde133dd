// Stand-in for CameraX's ProcessingRequest: a request type passed through.
package androidx.camera.core.imagecapture;

public class ProcessingRequest {
}
