package app.bridge;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Pairs a processor and a request for either interface. As a resolver, processor is an
 * InternalImageProcessor and request its ImageProcessor.Request. As a transformation listener,
 * processor is a DefaultSurfaceProcessor and request a SurfaceRequest.
 */
public final class ProcessorRequestCallback implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver {
    public final Object processor;
    public final Object request;

    public ProcessorRequestCallback(Object processor, Object request) {
        this.processor = processor;
        this.request = request;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return InternalImageProcessor.a((InternalImageProcessor) this.processor, (ImageProcessor.Request) this.request, completer);
    }

    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) this.processor, (SurfaceRequest) this.request, transformationInfo);
    }
}
