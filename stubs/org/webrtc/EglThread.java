// Stand-in for WebRTC's EglThread: its release monitor and the default monitor's lambda (always release).
package org.webrtc;

public class EglThread {
    public interface ReleaseMonitor {
        boolean onRelease(EglThread eglThread);
    }

    public static boolean b(EglThread eglThread) { return true; }
}
