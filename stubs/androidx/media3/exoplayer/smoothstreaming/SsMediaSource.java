// Stand-in for media3's SsMediaSource: body of its renamed lambda (plain).
package androidx.media3.exoplayer.smoothstreaming;

public final class SsMediaSource {
    public static void a(SsMediaSource source) {}
}
