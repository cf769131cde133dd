// Stand-in for media3's DownloadHelper: body of its renamed lambda (plain).
package androidx.media3.exoplayer.offline;

import java.io.IOException;

public final class DownloadHelper {
    public static void c(DownloadHelper helper, IOException e) {}
}
