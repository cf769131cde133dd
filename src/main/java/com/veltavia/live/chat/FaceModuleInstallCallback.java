/*
 * Adapts a module availability check to the ActivityEvent callback shape. The untyped argument is
 * cast to a ModuleAvailabilityResponse and handed to FaceModuleChannel.checkModuleAvailability,
 * together with the stored install flag, install client, detector and Flutter result. Its return
 * value becomes this callback's return value.
 */
package com.veltavia.live.chat;

import functions.ActivityEvent;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.mlkit.vision.face.FaceDetector;

import io.flutter.plugin.common.MethodChannel;

public final class FaceModuleInstallCallback implements ActivityEvent {

    public final boolean installRequested;
    public final ModuleInstallClient installClient;
    public final FaceDetector detector;
    public final MethodChannel.Result result;

    public FaceModuleInstallCallback(boolean installRequested,
                                     ModuleInstallClient installClient,
                                     FaceDetector detector,
                                     MethodChannel.Result result) {
        this.installRequested = installRequested;
        this.installClient = installClient;
        this.detector = detector;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p0) {
        // A ClassCastException is thrown if anything other than a ModuleAvailabilityResponse
        // arrives; null passes the cast unchanged.
        ModuleAvailabilityResponse response = (ModuleAvailabilityResponse) p0;
        return FaceModuleChannel.checkModuleAvailability(installRequested, installClient, detector, result, response);
    }

}
