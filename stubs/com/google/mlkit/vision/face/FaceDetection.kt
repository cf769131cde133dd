// Stand-in for ML Kit's FaceDetection: hands out face detectors and keeps those not yet closed.
package com.google.mlkit.vision.face

import com.google.android.gms.common.api.OptionalModuleApi
import java.io.Closeable

object FaceDetection {
    @JvmField
    val open = HashSet<FaceDetector>()

    @JvmStatic
    fun getClient() = FaceDetector().also { open.add(it) }
}

class FaceDetector : OptionalModuleApi, Closeable {
    override fun close() {
        FaceDetection.open.remove(this)
    }
}
