// Stand-in for CrashlyticsCore: the forwarder targets only.
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

public class CrashlyticsCore {
    public static void d(CrashlyticsCore core, String message) {}

    public static void f(CrashlyticsCore core, SettingsProvider settings) {}

    public static void g(CrashlyticsCore core, String key, String value) {}
}
