/*
 * A runnable that passes one of three payloads to a request through a static call picked by type:
 * saved-file results, a bitmap or a capture exception.
 */
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class TakePictureTaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final int type;

    public TakePictureTaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Code 0 expects a ProcessingRequest first. Code 1 and all other codes expect a
        // TakePictureRequest, with second being a Bitmap for 1 and an ImageCaptureException
        // otherwise.
        switch (type) {
            case 0:
                ProcessingNode.a((ProcessingRequest) this.first, (ImageCapture.OutputFileResults) this.second);
                break;
            case 1:
                TakePictureRequest.d((TakePictureRequest) this.first, (Bitmap) this.second);
                break;
            default:
                TakePictureRequest.a((TakePictureRequest) this.first, (ImageCaptureException) this.second);
                break;
        }
    }

}
