/*
 * One owner object serves either as a future resolver or as an image-available listener, and each
 * callback is forwarded to a static method on the owner's class.
 */
package androidx.camera.core.imagecapture;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class RequestCompleterImageListener implements ImageReaderProxy.OnImageAvailableListener, CallbackToFutureAdapter.Resolver {

    public final Object owner;

    public RequestCompleterImageListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The adapter keeps whatever RequestWithCallback.a returns as the future's debug tag, and
        // the owner must be a RequestWithCallback here.
        return RequestWithCallback.a((RequestWithCallback) this.owner, completer);
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        CaptureNode.a((CaptureNode) this.owner, imageReaderProxy);
    }
}
