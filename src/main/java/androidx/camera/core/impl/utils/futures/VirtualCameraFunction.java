/*
 * Wraps one source future so it can serve both as an AsyncFunction applied to a pipeline and as a
 * CallbackToFutureAdapter resolver. Both roles read the same source field, and the class keeps no
 * other state.
 */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.camera.core.imagecapture.CameraCapturePipeline;
import androidx.camera.core.streamsharing.VirtualCameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ExecutionException;

public final class VirtualCameraFunction implements AsyncFunction, CallbackToFutureAdapter.Resolver {
    public final ListenableFuture source;

    public VirtualCameraFunction(ListenableFuture future) {
        this.source = future;
    }

    /**
     * The declared InterruptedException and ExecutionException propagate to whatever chains this
     * function.
     */
    @Override
    public ListenableFuture apply(Object pipeline) throws InterruptedException, ExecutionException {
        // pipeline must be a CameraCapturePipeline, or the cast throws.
        return VirtualCameraControl.c(this.source, (CameraCapturePipeline) pipeline);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The adapter keeps the result of Futures.f as the future's debug tag.
        return Futures.f(this.source, completer);
    }
}
