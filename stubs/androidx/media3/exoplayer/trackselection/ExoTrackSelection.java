// Stand-in for media3's ExoTrackSelection with its Definition.
package androidx.media3.exoplayer.trackselection;

public interface ExoTrackSelection {
    final class Definition {}
}
