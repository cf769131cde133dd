// Stand-in for media3's DashMediaSource: body of its renamed lambda (plain).
package androidx.media3.exoplayer.dash;

public final class DashMediaSource {
    public static void b(DashMediaSource source) {}
}
