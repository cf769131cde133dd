// Stand-in for media3's RandomTrackSelection.Factory: body of its renamed lambda (plain).
package androidx.media3.exoplayer.trackselection;

public final class RandomTrackSelection {
    public static final class Factory {
        public static ExoTrackSelection a(Factory factory, ExoTrackSelection.Definition definition) {
            return null;
        }
    }
}
