// Stand-in for CameraX's TakePictureManagerImpl: the forwarder targets (plain bodies).
package androidx.camera.core.imagecapture;

public class TakePictureManagerImpl {
    public void issueNextRequest() {
    }

    public static void a(TakePictureManagerImpl manager, RequestWithCallback request) {
    }

    public static void b(TakePictureManagerImpl manager) {
    }
}
