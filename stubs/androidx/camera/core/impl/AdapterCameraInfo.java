// Stand-in for CameraX's AdapterCameraInfo: the zoom-state mapping target (plain body: the state unchanged).
package androidx.camera.core.impl;

import android.util.Range;

import androidx.camera.core.ZoomState;

public class AdapterCameraInfo {
    public static Object b(Range<?> range, ZoomState state) {
        return state;
    }
}
