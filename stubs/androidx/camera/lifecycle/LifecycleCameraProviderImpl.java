// Stand-in for CameraX's LifecycleCameraProviderImpl: its init transform step and shutdown target (plain body).
package androidx.camera.lifecycle;

import kotlin.jvm.functions.Function1;

import com.google.common.util.concurrent.ListenableFuture;

public class LifecycleCameraProviderImpl {
    public static void a(LifecycleCameraProviderImpl provider) {
    }

    public static ListenableFuture<Object> c(Function1<Object, Object> transform, Object value) {
        return (ListenableFuture<Object>) transform.invoke(value);
    }
}
