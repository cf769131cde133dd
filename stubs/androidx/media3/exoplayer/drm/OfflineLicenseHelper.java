// Stand-in for media3's OfflineLicenseHelper: body of its renamed lambda (plain).
package androidx.media3.exoplayer.drm;

import futures.OutputFuture;

public final class OfflineLicenseHelper {
    public static void a(OutputFuture future, DrmSession session, OfflineLicenseHelper helper) {}
}
