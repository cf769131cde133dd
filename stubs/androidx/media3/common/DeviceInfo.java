// Stand-in for media3's DeviceInfo (playback device info an analytics event carries).
package androidx.media3.common;

public final class DeviceInfo {}
