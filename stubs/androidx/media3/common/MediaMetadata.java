// Stand-in for media3's MediaMetadata.
package androidx.media3.common;

public final class MediaMetadata {}
