package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ProxyCloseRunnable implements Runnable {

    public final Object target;
    public final int type;

    public ProxyCloseRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Type 0 needs a SafeCloseImageReaderProxy target; any other value needs a
        // TakePictureManagerImpl, or the cast throws.
        switch (type) {
            case 0:
                CaptureNode.d((SafeCloseImageReaderProxy) this.target);
                break;
            default:
                TakePictureManagerImpl.b((TakePictureManagerImpl) this.target);
                break;
        }
    }
}
