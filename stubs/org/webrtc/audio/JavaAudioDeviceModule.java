// Stand-in for WebRTC's JavaAudioDeviceModule (only named as a type).
package org.webrtc.audio;

public class JavaAudioDeviceModule {}
