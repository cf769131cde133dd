// Stand-in for flutter_webrtc's AnyThreadResult (a result answered from any thread).
package com.cloudwebrtc.webrtc.utils;

public class AnyThreadResult {}
