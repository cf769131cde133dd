// Stand-in for Zego's Log: writes to android.util.Log.
package com.zego.ve;

public final class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
