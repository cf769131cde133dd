// Stand-in for flutter_webrtc's AudioSwitchManager: internal lambdas the dispatchers reach.
package com.cloudwebrtc.webrtc.audio;

public class AudioSwitchManager {
    public static void a(AudioSwitchManager manager, Class<?> deviceClass) {}

    public static void f(AudioSwitchManager manager) {}
}
