// Stand-in for CameraX's MappingRedirectableLiveData: the redirect observer's target (plain body).
package androidx.camera.core.impl.utils;

import mapping.RedirectTarget;

public class MappingRedirectableLiveData {
    public static void b(RedirectTarget target, Object value) {
    }
}
