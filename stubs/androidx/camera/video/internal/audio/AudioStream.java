// Stand-in for CameraX's AudioStream: its callback type.
package androidx.camera.video.internal.audio;

public interface AudioStream {
    interface AudioStreamCallback {
    }
}
