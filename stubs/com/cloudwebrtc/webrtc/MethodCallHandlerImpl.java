// Stand-in for flutter_webrtc's MethodCallHandlerImpl: an internal lambda the dispatchers reach.
package com.cloudwebrtc.webrtc;

import android.media.AudioAttributes;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import org.webrtc.audio.JavaAudioDeviceModule;

public class MethodCallHandlerImpl {
    public static void g(MethodCallHandlerImpl handler, JavaAudioDeviceModule module, AudioAttributes attributes, AnyThreadResult result) {}
}
