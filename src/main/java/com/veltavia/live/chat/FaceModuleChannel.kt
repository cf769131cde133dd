/*
 * Answers the Flutter calls "status" and "install" with a string that says whether the on-device
 * ML Kit face detection module is available through Google Play services. check first makes sure
 * Play services is usable. It then creates a face detector and a module install client and asks,
 * asynchronously, whether the detector's modules are present; the registered listeners handle the
 * answer. checkModuleAvailability replies ready or missing, or, for "install", starts an install
 * whose response maps to ready or installing. Failures are sent as the "error" string through
 * result.success, so the Dart side always receives a status string rather than a platform error.
 */
package com.veltavia.live.chat

import android.content.Context
import app.adapter.MultiCallbackAdapter
import app.audio.MultiCallbackHandler
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import face.FaceResultCallback
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FaceModuleChannel(
    private val context: Context,
    messenger: BinaryMessenger,
) {
    init {
        MethodChannel(messenger, CHANNEL).setMethodCallHandler(MultiCallbackHandler(this, 24))
    }

    /**
     * Reached through the companion's static handleMethodCall, which forwards to this private
     * method; "status" only reports, while "install" may also start a download.
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "status" -> check(installIfMissing = false, result = result)
            "install" -> check(installIfMissing = true, result = result)
            else -> result.notImplemented()
        }
    }

    private fun check(installIfMissing: Boolean, result: MethodChannel.Result) {
        // If the availability query itself throws, it counts as SERVICE_MISSING, so the caller
        // gets no_play_services instead of an exception.
        val resultCode =
            runCatching { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) }
                .getOrDefault(ConnectionResult.SERVICE_MISSING)
        // Any code other than SUCCESS, not only a missing service, maps to no_play_services.
        if (resultCode != ConnectionResult.SUCCESS) {
            result.success(NO_PLAY_SERVICES)
            return
        }

        // The return inside getOrElse leaves check itself, so nothing after this runs once "error"
        // has been sent.
        val detector = runCatching { FaceDetection.getClient() }.getOrElse {
            result.success(ERROR)
            return
        }
        val installClient =
            runCatching { ModuleInstall.getClient(context) }
                .getOrElse {
                    // The detector already exists here, so it is closed before replying to avoid
                    // leaking it.
                    detector.closeQuietly()
                    result.success(ERROR)
                    return
                }

        // runCatching only covers exceptions thrown while registering the listeners; failures of
        // the asynchronous task go to the failure listener instead.
        runCatching {
            installClient.areModulesAvailable(detector)
                .addOnSuccessListener(
                    MultiCallbackAdapter(FaceModuleInstallCallback(installIfMissing, installClient, detector, result), 0)
                )
                .addOnFailureListener(FaceDetectionFailureListener(detector, result, 1))
        }.onFailure {
            replyError(detector, result)
        }
    }

    companion object {
        private const val CHANNEL = "com.veltavia.live.chat/face_module"
        private const val READY = "ready"
        private const val INSTALLING = "installing"
        private const val MISSING = "missing"
        private const val NO_PLAY_SERVICES = "no_play_services"
        private const val ERROR = "error"

        @JvmStatic
        fun handleMethodCall(instance: FaceModuleChannel, call: MethodCall, result: MethodChannel.Result) =
            instance.handleMethodCall(call, result)

        @JvmStatic
        fun checkModuleAvailability(
            installIfMissing: Boolean,
            installClient: ModuleInstallClient,
            detector: FaceDetector,
            result: MethodChannel.Result,
            availability: ModuleAvailabilityResponse,
        ): Any {
            // Availability is tested first, so an "install" call for a module that is already
            // present replies ready without sending an install request.
            when {
                availability.areModulesAvailable() -> reply(detector, result, READY)
                !installIfMissing -> reply(detector, result, MISSING)
                else -> {
                    // The install request names the detector itself as the API whose modules must
                    // be fetched.
                    val request = ModuleInstallRequest.newBuilder().addApi(detector).build()
                    installClient.installModules(request)
                        .addOnSuccessListener(MultiCallbackAdapter(FaceResultCallback(detector, result), 24))
                        .addOnFailureListener(FaceDetectionFailureListener(detector, result, 0))
                }
            }
            // Always returns Unit, typed as Any, whichever branch ran.
            return Unit
        }

        @JvmStatic
        fun handleInstallSuccess(callback: FaceModuleInstallCallback, response: Any?) = callback.invoke(response)

        @JvmStatic
        fun handleResultSuccess(callback: FaceResultCallback, response: Any?) = callback.invoke(response)

        /**
         * Example: areModulesAlreadyInstalled true gives ready, false gives installing, so a fresh
         * download is reported as not yet usable.
         */
        @JvmStatic
        fun replyInstallStatus(
            detector: FaceDetector,
            result: MethodChannel.Result,
            response: ModuleInstallResponse
        ) = reply(
            detector = detector,
            result = result,
            value = if (response.areModulesAlreadyInstalled()) READY else INSTALLING
        )

        /**
         * The exception is dropped, and every failure collapses to the single "error" string.
         */
        @JvmStatic
        fun replyErrorOnFailure(
            detector: FaceDetector,
            result: MethodChannel.Result,
            error: Exception
        ) = replyError(detector, result)

        @JvmStatic
        fun replyErrorOnInstallFailure(
            detector: FaceDetector,
            result: MethodChannel.Result,
            error: Exception
        ) = replyError(detector, result)

        private fun replyError(detector: FaceDetector, result: MethodChannel.Result) {
            reply(detector, result, ERROR)
        }

        /**
         * The detector is closed before the string is sent, and a Flutter Result must be answered
         * only once.
         */
        private fun reply(detector: FaceDetector, result: MethodChannel.Result, value: String) {
            detector.closeQuietly()
            result.success(value)
        }

        /**
         * Exceptions from close are swallowed, so the reply still goes out even if closing fails.
         */
        private fun FaceDetector.closeQuietly() {
            runCatching { close() }
        }
    }
}
