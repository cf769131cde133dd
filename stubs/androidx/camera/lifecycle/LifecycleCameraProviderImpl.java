// Stand-in for CameraX's LifecycleCameraProviderImpl: its init transform step and shutdown target (plain body).
package androidx.camera.lifecycle;

import camera.ProviderTransform;

import future.FutureResult;

public class LifecycleCameraProviderImpl {
    public static void a(LifecycleCameraProviderImpl provider) {
    }

    public static FutureResult<Object> c(ProviderTransform transform, Object value) {
        return (FutureResult<Object>) transform.invoke(value);
    }
}
