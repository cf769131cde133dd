/*
 * A runnable that defers one single-argument static call on a SafeCloseImageReaderProxy or on a
 * TakePictureManagerImpl.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ProxyCloseRunnable implements Runnable {

    public final Object target;
    public final int type;

    public ProxyCloseRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only code 0 selects the CaptureNode call, and every other code expects target to be a
        // TakePictureManagerImpl.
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
