// Stand-in for media3's Metadata (timed metadata entries).
package androidx.media3.common;

public final class Metadata {}
