// Stand-in for Crashlytics' AnalyticsDeferredProxy: the forwarder targets only.
package com.google.firebase.crashlytics;

import android.os.Bundle;
import com.google.firebase.inject.Provider;

public class AnalyticsDeferredProxy {
    public static void a(AnalyticsDeferredProxy proxy, Provider provider) {}

    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {}
}
