// Stand-in for media3's HlsSampleStreamWrapper.Callback.
package androidx.media3.exoplayer.hls;

public final class HlsSampleStreamWrapper {
    public interface Callback {
        void onPrepared();
    }
}
