/*
 * A runnable that defers one of five two-argument static calls on the processing node, the picture
 * manager or a take-picture request, picked by the type code. The fields first and second hold the
 * arguments in call order.
 */
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class PipelineTaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final int type;
    public PipelineTaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 select fixed targets, and every other code, such as 4 or -1, falls to the
        // TakePictureRequest branch. The stored objects must match the casts of the chosen branch,
        // or run throws ClassCastException.
        switch (type) {
            case 0:
                ProcessingNode.e((ProcessingNode) this.first, (ProcessingNode.InputPacket) this.second);
                break;
            case 1:
                ProcessingNode.g((ProcessingRequest) this.first, (ImageCaptureException) this.second);
                break;
            case 2:
                ProcessingNode.f((ProcessingRequest) this.first, (Bitmap) this.second);
                break;
            case 3:
                TakePictureManagerImpl.a((TakePictureManagerImpl) this.first, (RequestWithCallback) this.second);
                break;
            default:
                TakePictureRequest.b((TakePictureRequest) this.first, (ImageCapture.OutputFileResults) this.second);
                break;
        }
    }

}
