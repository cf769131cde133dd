// Stand-in for media3's CueGroup (cues shown together).
package androidx.media3.common.text;

public final class CueGroup {}
