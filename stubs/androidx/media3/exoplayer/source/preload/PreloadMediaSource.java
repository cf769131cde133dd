// Stand-in for media3's PreloadMediaSource: bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.source.preload;

public final class PreloadMediaSource {
    public static void b(PreloadMediaSource source) {}
    public static void c(PreloadMediaSource source) {}
}
