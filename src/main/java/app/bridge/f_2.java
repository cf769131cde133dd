package app.bridge;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Pairs two objects for either interface. As a resolver, a is an InternalImageProcessor and b its
 * request. As a transformation listener, a is a DefaultSurfaceProcessor and b a SurfaceRequest.
 */
public final class f_2 implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver {
    public final Object a;
    public final Object b;

    public f_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return InternalImageProcessor.a((InternalImageProcessor) this.a, (ImageProcessor.Request) this.b, completer);
    }

    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) this.a, (SurfaceRequest) this.b, transformationInfo);
    }
}
