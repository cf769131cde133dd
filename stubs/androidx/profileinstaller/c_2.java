// Stand-in for androidx.profileinstaller's ProfileInstaller (renamed): no ART profile to write off-device.
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.Executor;

public class c_2 {
    public static final Object a = new Object();

    public static void b(Context context, Executor executor, Object diagnostics, boolean forceWrite) {
    }
}
