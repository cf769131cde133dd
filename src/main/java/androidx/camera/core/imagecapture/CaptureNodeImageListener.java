/*
 * One owner object serves either as a future resolver or as an image-available listener, and each
 * callback is forwarded to a static method on the owner's class.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureNodeImageListener implements ImageReaderProxy.OnImageAvailableListener, CallbackToFutureAdapter.Resolver {

    public final Object owner;

    public CaptureNodeImageListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Here the owner must be a RequestWithCallback, so an instance built around a CaptureNode
        // throws ClassCastException on this path.
        return RequestWithCallback.b((RequestWithCallback) this.owner, completer);
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        CaptureNode.e((CaptureNode) this.owner, imageReaderProxy);
    }
}
