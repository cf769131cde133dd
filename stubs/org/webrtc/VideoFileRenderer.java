// Stand-in for WebRTC's VideoFileRenderer: an internal lambda the dispatchers reach.
package org.webrtc;

public class VideoFileRenderer {
    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {}
}
