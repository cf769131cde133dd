// Stand-in for Crashlytics' CrashlyticsWorker: the forwarder targets only.
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Callable;

public class CrashlyticsWorker {
    public static void d() {}

    public static Object e(Runnable runnable, Task task) {
        return null;
    }

    public static Object f(SuccessContinuation continuation, Task task) {
        return null;
    }

    public static Object g(Callable callable, Task task) {
        return null;
    }

    public static Object h(Callable callable, Task task) {
        return null;
    }
}
