// Stand-in for firebase_analytics' plugin: its task forwarders.
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Map;

/**
 * These never complete the task source, unlike the plugin's own.
 */
public class FlutterFirebaseAnalyticsPlugin {
    public static void a(FlutterFirebaseAnalyticsPlugin plugin, Map<String, Object> params, TaskCompletionSource<?> source) {}

    public static void d(FlutterFirebaseAnalyticsPlugin plugin, String value, TaskCompletionSource<?> source) {}

    public static void p(TaskCompletionSource<?> source, FlutterFirebaseAnalyticsPlugin plugin) {}
}
