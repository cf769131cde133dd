/*
 * A runnable that defers one of three calls on a single target object, chosen by the type code
 * given at construction.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ReaderCloseRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ReaderCloseRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 and 1 pass target to static methods. Any other code calls issueNextRequest
        // directly, so target must then be a TakePictureManagerImpl.
        switch (type) {
            case 0:
                CaptureNode.f((SafeCloseImageReaderProxy) this.target);
                break;
            case 1:
                CaptureNode$1.a((CaptureNode$1) this.target);
                break;
            default:
                ((TakePictureManagerImpl) this.target).issueNextRequest();
                break;
        }
    }
}
