// Stand-in for firebase_crashlytics' plugin: its task forwarders.
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.Map;

public class FlutterFirebaseCrashlyticsPlugin {
    public static void d() {}

    public static void f(Map<?, ?> arguments, TaskCompletionSource<?> source) {}
}
