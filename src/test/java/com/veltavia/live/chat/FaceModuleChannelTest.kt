/*
 * Checks that the face module channel's status and install answers depend on whether the
 * com.google.android.gms package is installed and on whether install was requested. It also checks
 * that no face detector stays open after any call.
 */
package com.veltavia.live.chat

import android.content.pm.PackageInfo
import com.google.mlkit.vision.face.FaceDetection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceModuleChannelTest : DartSide() {
    @Test
    fun statusAndInstallFollowPlayServicesAndTheModule() {
        launch()
        val answers = ArrayList<Any?>()
        fun ask(method: String) {
            answers += value("com.veltavia.live.chat/face_module", method)
            // Each call must leave FaceDetection.open empty.
            assertEquals(emptySet<Any>(), FaceDetection.open)
        }
        ask("status")
        ask("install")
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        ask("status")
        // Once the package exists, status reports missing and the first install reports
        // installing. From then on, both methods report ready.
        ask("install")
        ask("status")
        ask("install")
        assertEquals(listOf("no_play_services", "no_play_services", "missing", "installing", "ready", "ready"), answers)
    }
}
