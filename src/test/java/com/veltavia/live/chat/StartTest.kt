/*
 * Checks that each method channel is registered, and that the renderer choice and the launch room
 * id behave as Dart expects. start stores a mode through the channel, sets the process name and
 * reruns Application.onCreate, so the renderer is decided again on each call.
 */
package com.veltavia.live.chat

import android.content.Intent
import android.content.pm.PackageManager
import io.flutter.FlutterInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class StartTest : DartSide() {
    private val renderer = "podi/renderer"

    @Test
    fun everyChannelAnswers() {
        launch()
        // A non-null envelope means the channel answered, even if with an error. Only an
        // unimplemented method gives null.
        listOf(
            "com.veltavia.live.chat/app_update" to "canInstall",
            "podi/audio_interruption" to "canWatchCalls",
            "com.veltavia.live.chat/face_module" to "status",
            "podi/game_sfx" to "release",
            "podi/room_volume_keys" to "matchCallVolume",
            "com.veltavia.live.chat/app" to "isMiui",
            "podi/room_music" to "needsFilePicker",
            renderer to "mode",
        ).forEach { (ch, m) -> assertNotNull("$ch $m", call(ch, m)) }
    }

    /** The application start decides the renderer only in the :main process; the channel reports it. */
    @Test
    fun applicationStartDecidesRenderer() {
        launch()
        val app = RuntimeEnvironment.getApplication()
        fun start(process: String, mode: String) {
            value(renderer, "setMode", mapOf("mode" to mode))
            ShadowApplication.setProcessName(process)
            app.onCreate()
        }
        start(app.packageName + ":main", "impeller")
        assertEquals("impeller", (value(renderer, "info") as Map<*, *>)["chosen"])
        // impellerBackend reports opengles unless the Vulkan hardware level feature is present.
        assertEquals("opengles", value(renderer, "impellerBackend"))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_LEVEL, true)
        assertEquals("vulkan", value(renderer, "impellerBackend"))

        start(app.packageName + ":main", "skia")
        val info = value(renderer, "info") as Map<*, *>
        // info keeps its keys in this order.
        assertEquals(listOf("chosen", "gpu", "family", "egl", "powerVR"), info.keys.toList())
        assertEquals("skia", info["chosen"])
        assertEquals("skia", value(renderer, "impellerBackend"))
        // Choosing skia leaves one shell argument, which turns Impeller off.
        assertEquals(listOf("--enable-impeller=false"), FlutterInjector.instance().flutterLoader().shellArgs.toList())

        // Here the stored impeller mode has no effect, so RendererPolicy.chosen keeps skia from
        // the previous start.
        start(app.packageName, "impeller")
        assertEquals("skia", RendererPolicy.chosen)
    }

    @Test
    fun rendererSettingsAreStored() {
        launch()
        // An unknown mode is stored as auto, and setMode returns the value it stored.
        assertEquals("auto", value(renderer, "setMode", mapOf("mode" to "vulkan")))
        assertEquals("skia", value(renderer, "setMode", mapOf("mode" to "skia")))
        assertEquals("skia", value(renderer, "mode"))
        // Model names are trimmed and lowercased, and non-string and blank entries are dropped.
        assertEquals(listOf("pixel 7"), value(renderer, "setSkiaModels", mapOf("models" to listOf(" Pixel 7 ", 3, ""))))
        assertEquals(listOf("pixel 7"), value(renderer, "skiaModels"))
        // reset is not implemented, so the reply is null.
        assertNull(call(renderer, "reset"))
    }

    @Test
    fun launchRoomIdIsTakenOnce() {
        val app = "com.veltavia.live.chat/app"
        launch(Intent(Intent.ACTION_MAIN).putExtra("podi.roomId", "r1"))
        // The extra is handed out once and then becomes an empty string. A new intent supplies a
        // fresh id, and an intent without the extra gives an empty string.
        assertEquals("r1", value(app, "takeLaunchRoomId"))
        assertEquals("", value(app, "takeLaunchRoomId"))
        controller.newIntent(Intent().putExtra("podi.roomId", "r2"))
        assertEquals("r2", value(app, "takeLaunchRoomId"))
        controller.newIntent(Intent())
        assertEquals("", value(app, "takeLaunchRoomId"))
    }
}
