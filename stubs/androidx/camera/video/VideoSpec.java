// Stand-in for CameraX's VideoSpec: its builder type.
package androidx.camera.video;

public class VideoSpec {
    public static class Builder {
    }
}
