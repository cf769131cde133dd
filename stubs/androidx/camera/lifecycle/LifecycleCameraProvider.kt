// Stand-in for CameraX's LifecycleCameraProvider: its companion's transform step.
package androidx.camera.lifecycle

interface LifecycleCameraProvider {
    companion object {
        fun b(transform: (Any?) -> Any?, value: Any?): Any? = transform.invoke(value)
    }
}
