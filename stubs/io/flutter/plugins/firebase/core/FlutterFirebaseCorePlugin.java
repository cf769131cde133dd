// Stand-in for firebase_core's plugin: its task forwarders.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The source is never completed, unlike the plugin's.
 */
public class FlutterFirebaseCorePlugin {
    public static void g(String appName, Boolean enabled, TaskCompletionSource<?> source) {}

    public static void l(FlutterFirebaseCorePlugin plugin, TaskCompletionSource<?> source) {}
}
