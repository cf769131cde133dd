/*
 * A runnable that defers one of three static calls, picked by type: two pass an ImageProxy to a
 * request, and one passes an input packet to a ProcessingNode.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.ImageProxy;

public final class ProcessingTaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final int type;


    public ProcessingTaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Any code other than 0 or 1 takes the TakePictureRequest branch. The casts happen only
        // inside run, so mismatched arguments fail when the task runs, not when it is built.
        switch (type) {
            case 0:
                ProcessingNode.c((ProcessingRequest) this.first, (ImageProxy) this.second);
                break;
            case 1:
                ProcessingNode.h((ProcessingNode) this.first, (ProcessingNode.InputPacket) this.second);
                break;
            default:
                TakePictureRequest.c((TakePictureRequest) this.first, (ImageProxy) this.second);
                break;
        }
    }

}
