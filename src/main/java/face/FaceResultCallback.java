package face;

import functions.ActivityEvent;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.mlkit.vision.face.FaceDetector;
import com.veltavia.live.chat.FaceModuleChannel;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs when an install request is accepted, answering with the detector and result captured at
 * construction.
 */
public final class FaceResultCallback implements ActivityEvent {

    public final FaceDetector detector;
    public final MethodChannel.Result result;

    public FaceResultCallback(FaceDetector detector, MethodChannel.Result result) {
        this.detector = detector;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p0) {
        FaceModuleChannel.replyInstallStatus(detector, result, (ModuleInstallResponse) p0);
        return null;
    }
}
