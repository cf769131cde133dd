/*
 * Routes a failed task to one of two FaceModuleChannel error handlers, passing along the detector
 * and the Flutter method result that the handler replies on.
 */
package com.veltavia.live.chat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.face.FaceDetector;

import io.flutter.plugin.common.MethodChannel;

public final class FaceDetectionFailureListener implements OnFailureListener {

    public final FaceDetector detector;
    public final MethodChannel.Result result;
    // Selects which failure handler of FaceModuleChannel receives the error.
    public final int mode;

    public FaceDetectionFailureListener(FaceDetector detector, MethodChannel.Result result, int mode) {
        this.detector = detector;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception e) {
        // Mode 0 goes to the install-failure handler; every other value, including negative ones,
        // goes to the general failure handler.
        switch (mode) {
            case 0:
                FaceModuleChannel.replyErrorOnInstallFailure(detector, result, e);
                break;
            default:
                FaceModuleChannel.replyErrorOnFailure(detector, result, e);
                break;
        }
    }
}
