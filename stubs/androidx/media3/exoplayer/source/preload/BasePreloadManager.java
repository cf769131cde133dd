// Stand-in for media3's BasePreloadManager: its Listener and the bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaSource;

public class BasePreloadManager {
    public interface Listener {}
    public static void a(MediaSource source, Listener listener) {}
    public static void d(BasePreloadManager manager, PreloadException e, MediaSource source) {}
    public static void e(PreloadException e, Listener listener) {}
}
