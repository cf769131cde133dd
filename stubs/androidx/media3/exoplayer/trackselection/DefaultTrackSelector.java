// Stand-in for media3's DefaultTrackSelector: track-info factory types and the bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;
import java.util.Collections;
import java.util.List;

public class DefaultTrackSelector {
    public static final class Parameters {}
    public abstract static class TrackInfo<T> {
        public interface Factory<T> {
            List<T> create(int rendererIndex, TrackGroup group, int[] formatSupport);
        }
    }
    /**
     * Both methods return an empty list for any input, whereas media3 builds track infos from the
     * group's formats.
     */
    public static List<TrackInfo<?>> a(Parameters p, int rendererIndex, TrackGroup group, int[] support) {
        return Collections.emptyList();
    }
    public static List<TrackInfo<?>> b(Parameters p, String language, int rendererIndex, TrackGroup group, int[] support) {
        return Collections.emptyList();
    }
}
