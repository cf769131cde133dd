// Stand-in for media3's SphericalGLSurfaceView: bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.video.spherical;

import android.graphics.SurfaceTexture;

public final class SphericalGLSurfaceView {
    public static void a(SphericalGLSurfaceView view) {}
    public static void b(SphericalGLSurfaceView view, SurfaceTexture texture) {}
}
