/*
 * Drives the app_update and app method channels of MainActivity as Dart would, through DartSide.
 * It inspects the intents the app starts using Robolectric's record of started activities. Each
 * test launches the activity first. started() pops the next recorded intent, so a null result
 * proves nothing more was started. The APK, the settings activities and the package manager
 * answers are faked per test.
 */
package com.veltavia.live.chat

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import overlay.EngineBridge
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class AppChannelsTest : DartSide() {
    private val update = "com.veltavia.live.chat/app_update"
    private val app = "com.veltavia.live.chat/app"

    @Before
    fun start() = launch()

    /**
     * Each read removes the intent from the queue, so reads must follow the order in which the app
     * started activities.
     */
    private fun started(): Intent? = shadowOf(activity.application).nextStartedActivity

    @Test
    fun infoListsTheApkAbis() {
        val apk = File(activity.cacheDir, "base.apk")
        // Two ABIs, one of them with two libraries, plus a non-library asset entry.
        ZipOutputStream(apk.outputStream()).use { zip ->
            listOf("lib/x86_64/libapp.so", "lib/arm64-v8a/libapp.so", "lib/arm64-v8a/libflutter.so", "assets/a")
                .forEach { zip.putNextEntry(ZipEntry(it)); zip.closeEntry() }
        }
        activity.applicationInfo.sourceDir = apk.path
        val info = value(update, "info") as Map<*, *>
        // The ABIs are expected without duplicates and in this order, not the zip order. The
        // assets entry adds nothing.
        assertEquals(listOf("arm64-v8a", "x86_64"), info["apkAbis"])
        assertEquals(35, info["sdk"])
        assertEquals(apk.path, info["sourceDir"])
        // A source dir pointing at a missing file yields an empty list rather than an error reply.
        activity.applicationInfo.sourceDir = File(activity.cacheDir, "missing.apk").path
        assertEquals(emptyList<String>(), (value(update, "info") as Map<*, *>)["apkAbis"])
    }

    @Test
    fun installOpensTheApkThroughTheProvider() {
        // A file under cacheDir is exposed through the update provider's update_cache root,
        // keeping its relative path after it.
        assertEquals(true, value(update, "install", mapOf("path" to File(activity.cacheDir, "up/new.apk").path)))
        val i = started()!!
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals(Uri.parse("content://com.veltavia.live.chat.appupdate/update_cache/up/new.apk"), i.data)
        assertEquals("application/vnd.android.package-archive", i.type)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, i.flags)

        // A file under filesDir maps to the update_files root instead.
        value(update, "install", mapOf("path" to File(activity.filesDir, "new.apk").path))
        assertEquals("/update_files/new.apk", started()!!.data!!.path)

        // A path outside both roots gives an APP_UPDATE error whose message contains the path. A
        // missing path also gives APP_UPDATE. Neither starts an activity.
        val outside = call(update, "install", mapOf("path" to "/sdcard/Download/new.apk"))!!
        assertEquals("APP_UPDATE", outside[0])
        assertTrue(outside[1] as String, (outside[1] as String).contains("/sdcard/Download/new.apk"))
        assertEquals("APP_UPDATE", call(update, "install", emptyMap<String, Any>())!![0])
        assertNull(started())
    }

    @Test
    fun installPermissionAndSettings() {
        // canInstall follows the package manager's canRequestPackageInstalls flag, which is false
        // by default here.
        assertEquals(false, value(update, "canInstall"))
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        assertEquals(true, value(update, "canInstall"))
        assertEquals(true, value(update, "openInstallSettings"))
        val i = started()!!
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, i.action)
        assertEquals("package:com.veltavia.live.chat", i.dataString)
    }

    @Test
    fun bringToFrontCarriesTheRoom() {
        fun front(args: Map<String, String>): Intent {
            assertEquals(true, value(app, "bringToFront", args))
            return started()!!
        }
        // An explicit roomId goes into the podi.roomId extra of an intent that reorders the
        // existing MainActivity to the front.
        val i = front(mapOf("roomId" to "r9"))
        assertEquals(ComponentName(activity, MainActivity::class.java), i.component)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.flags)
        assertEquals("r9", i.getStringExtra("podi.roomId"))
        value(app, "rememberRoom", mapOf("roomId" to "r5"))
        // With no roomId argument, the remembered room fills the extra. After forgetRoom, an empty
        // roomId leaves the extra out.
        assertEquals("r5", front(emptyMap()).getStringExtra("podi.roomId"))
        value(app, "forgetRoom")
        assertFalse(front(mapOf("roomId" to "")).hasExtra("podi.roomId"))
    }

    @Test
    fun settingsScreensStartTheFirstThatResolves() {
        // With no resolvable settings activity, openAutostart reports false and starts nothing.
        // Once an app details screen that handles package URIs is registered, that screen is the
        // one started.
        assertEquals(false, value(app, "isMiui"))
        assertEquals(false, value(app, "openAutostart"))
        assertNull(started())
        val details = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(activity.packageManager).run {
            addActivityIfNotPresent(details)
            addIntentFilterForActivity(details, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("package")
            })
        }
        assertEquals(true, value(app, "openAutostart"))
        val i = started()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.action)
        assertEquals("package:com.veltavia.live.chat", i.dataString)
        // A component list of only a/b/c falls back to the app details screen, while adding x/y
        // makes component x/y the one started.
        assertEquals(true, value(app, "openLaunchManager", mapOf("components" to listOf("a/b/c"))))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started()!!.action)
        assertEquals(true, value(app, "openLaunchManager", mapOf("components" to listOf("a/b/c", "x/y"))))
        assertEquals(ComponentName("x", "y"), started()!!.component)
        // isMiui depends on the build brand, so changing the brand changes the answer.
        ShadowBuild.setBrand("Redmi")
        assertEquals(true, value(app, "isMiui"))
    }

    @Test
    fun overlayMessengerIsPinnedToThisEngine() {
        // pinOverlayMessenger publishes this activity's engine through EngineBridge.engine.
        assertEquals(true, value(app, "pinOverlayMessenger"))
        assertSame(activity.flutterEngine, EngineBridge.engine)
    }
}
