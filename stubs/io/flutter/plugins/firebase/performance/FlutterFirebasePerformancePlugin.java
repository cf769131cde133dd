// Stand-in for firebase_performance's plugin: its forwarder.
package io.flutter.plugins.firebase.performance;

import functions.ActivityEvent;

public class FlutterFirebasePerformancePlugin {
    public static void g(String name, ActivityEvent callback, FlutterFirebasePerformancePlugin plugin) {}
}
