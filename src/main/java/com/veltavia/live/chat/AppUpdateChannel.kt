/*
 * Serves a Flutter method channel for self-updating. It reports the device's supported ABIs, the
 * ABIs packed into the installed APK, the SDK level and the APK path. It also checks and opens the
 * unknown-sources permission and launches the system installer on a downloaded APK. Each branch
 * answers its result once, and any exception thrown synchronously becomes an APP_UPDATE error. The
 * info branch reads the APK zip on a background thread and sends the reply from the UI thread.
 */
package com.veltavia.live.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.FileProvider

import app.audio.MultiCallbackHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.zip.ZipFile

/**
 * Self-update plumbing: report device and APK ABIs and install a downloaded APK.
 *
 * - `info`    -> {supportedAbis: [String], apkAbis: [String], sdk: Int, sourceDir: String}
 * - `install` -> {path: String} triggers Intent.ACTION_VIEW via FileProvider
 */
internal class AppUpdateChannel(
    private val activity: Activity,
    messenger: BinaryMessenger
) {
    /**
     * Registers the handler once, at construction; a second instance on the same messenger and
     * channel name would replace it.
     */
    init {
        MethodChannel(messenger, CHANNEL).setMethodCallHandler(MultiCallbackHandler(this, 22))
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "info" -> {
                    // Scanning the APK zip can be slow, so it runs off the calling thread; the
                    // surrounding try does not cover this thread, but apkAbis catches its own
                    // failures.
                    Thread {
                        val info = mapOf(
                            "supportedAbis" to Build.SUPPORTED_ABIS.toList(),
                            "apkAbis" to apkAbis(),
                            "sdk" to Build.VERSION.SDK_INT,
                            "sourceDir" to activity.applicationInfo.sourceDir
                        )
                        // The Flutter result is answered back on the UI thread.
                        activity.runOnUiThread { result.success(info) }
                    }.start()
                }

                // Whether this app may launch an APK installer (checked on API 26+ only).
                "canInstall" -> {
                    // canRequestPackageInstalls exists only from API 26, so below that the answer
                    // is always true.
                    val can = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.packageManager.canRequestPackageInstalls()
                    } else true
                    result.success(can)
                }

                // Jump to this app's special access screen so the user can
                // allow "install unknown apps".
                "openInstallSettings" -> {
                    // On older releases nothing is opened, yet success is still reported.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:${activity.packageName}")
                            )
                        )
                    }
                    result.success(true)
                }

                "install" -> {
                    // A missing path makes !! throw, and the catch turns that into an APP_UPDATE
                    // error.
                    val path = call.argument<String>("path")!!
                    val file = File(path)
                    // The authority is the package name plus .appupdate; getUriForFile throws if
                    // no provider has that authority or the file lies outside its configured
                    // paths, which also ends in the error branch.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".appupdate",
                        file
                    )
                    // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI, and
                    // NEW_TASK starts it in its own task.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                    )
                    // Success only means the installer was launched, not that installation
                    // finished.
                    result.success(true)
                }

                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // Only synchronous failures land here, and the message may be null.
            result.error("APP_UPDATE", e.message, null)
        }
    }

    /**
     * ABIs the installed APK actually ships: scan `lib/<abi>/` entries in the
     * APK zip.
     */
    private fun apkAbis(): List<String> {
        // Any failure opening or reading the APK yields an empty list instead of an error.
        return try {
            // Example: entries lib/arm64-v8a/libfoo.so, lib/arm64-v8a/libbar.so and
            // lib/armeabi-v7a/libfoo.so keep their second segment, and the sorted set collapses
            // them to [arm64-v8a, armeabi-v7a]; use closes the zip afterwards.
            ZipFile(activity.applicationInfo.sourceDir).use { zip ->
                zip.entries().asSequence()
                    .map { it.name }
                    .filter { it.startsWith("lib/") }
                    .mapNotNull { it.split('/').let { parts -> if (parts.size > 1) parts[1] else null } }
                    .toSortedSet()
                    .toList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        private const val CHANNEL = "com.veltavia.live.chat/app_update"

        @JvmStatic
        fun handleMethodCall(instance: AppUpdateChannel, call: MethodCall, result: MethodChannel.Result) =
            instance.handleMethodCall(call, result)
    }
}
