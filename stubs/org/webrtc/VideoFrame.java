// Stand-in for WebRTC's VideoFrame (only named as a type).
package org.webrtc;

public class VideoFrame {
    public interface I420Buffer {}
}
