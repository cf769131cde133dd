// Stand-in for CameraX's LifecycleCameraProvider: its companion's transform step.
package androidx.camera.lifecycle

import camera.ProviderTransform

interface LifecycleCameraProvider {
    companion object {
        fun b(transform: ProviderTransform, value: Any?): Any? = transform.invoke(value)
    }
}
