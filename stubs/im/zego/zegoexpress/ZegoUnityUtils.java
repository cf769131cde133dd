// Stand-in for Zego's GL utilities: logs a pending GL error after an operation.
package im.zego.zegoexpress;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

public final class ZegoUnityUtils {
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) Log.e("ZegoUnityUtils", op + ": glError " + error);
    }

    public static void checkGlErrorES3(String op) {
        int error = GLES30.glGetError();
        if (error != GLES30.GL_NO_ERROR) Log.e("ZegoUnityUtils", op + ": glError " + error);
    }
}
