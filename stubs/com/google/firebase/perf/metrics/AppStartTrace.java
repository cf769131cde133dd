// Stand-in for Firebase Performance's AppStartTrace: the forwarder target only.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public static void d(AppStartTrace trace) {}
}
