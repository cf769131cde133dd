// Stand-in for WebRTC's EglBase10Impl: an internal lambda the dispatchers reach.
package org.webrtc;

public class EglBase10Impl {
    public static class EglConnection {
        public static void a() {}
    }
}
