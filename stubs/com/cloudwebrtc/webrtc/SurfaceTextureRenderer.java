// Stand-in for flutter_webrtc's SurfaceTextureRenderer: an internal lambda the dispatchers reach.
package com.cloudwebrtc.webrtc;

public class SurfaceTextureRenderer {
    public static void o() {}
}
