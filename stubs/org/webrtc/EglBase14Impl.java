// Stand-in for WebRTC's EglBase14Impl: an internal lambda the dispatchers reach.
package org.webrtc;

public class EglBase14Impl {
    public static class EglConnection {
        public static void b() {}
    }
}
