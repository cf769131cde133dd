// Stand-in for CameraX's DeviceQuirks: the quirk-settings listener target (plain body).
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.impl.QuirkSettings;

public class DeviceQuirks {
    public static void a(QuirkSettings settings) {
    }
}
