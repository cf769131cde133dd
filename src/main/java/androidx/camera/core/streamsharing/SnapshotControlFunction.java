package androidx.camera.core.streamsharing;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * One object used two ways. As an AsyncFunction it must be a ListenableFuture. For a snapshot it must
 * be a StreamSharing, and jpegQuality and rotationDegrees are forwarded unchanged.
 */
public final class SnapshotControlFunction implements StreamSharing.Control, AsyncFunction {
    public final Object target;

    public SnapshotControlFunction(Object target) {
        this.target = target;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public ListenableFuture apply(Object input) throws InterruptedException, ExecutionException {
        return VirtualCameraControl.b((ListenableFuture) this.target, (Void) input);
    }

    @Override // androidx.camera.core.streamsharing.StreamSharing.Control
    public ListenableFuture jpegSnapshot(int jpegQuality, int rotationDegrees) {
        return StreamSharing.b((StreamSharing) this.target, jpegQuality, rotationDegrees);
    }
}
