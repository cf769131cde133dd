// Stand-in for CameraX's Recorder: the video-spec listener target (plain body).
package androidx.camera.video;

public class Recorder {
    public static void i(VideoSpec.Builder builder) {
    }
}
