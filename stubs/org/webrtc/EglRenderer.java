// Stand-in for WebRTC's EglRenderer: an internal lambda the dispatchers reach.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {}

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {}
}
