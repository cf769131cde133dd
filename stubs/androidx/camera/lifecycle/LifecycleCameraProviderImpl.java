// Stand-in for CameraX's LifecycleCameraProviderImpl: its init transform step and shutdown target (plain body).
package androidx.camera.lifecycle;

import camera.ProviderTransform;

import com.google.common.util.concurrent.ListenableFuture;

public class LifecycleCameraProviderImpl {
    public static void a(LifecycleCameraProviderImpl provider) {
    }

    public static ListenableFuture<Object> c(ProviderTransform transform, Object value) {
        return (ListenableFuture<Object>) transform.invoke(value);
    }
}
