// Stand-in for Crashlytics' RemoteConfigDeferredProxy: the forwarder target only.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class RemoteConfigDeferredProxy {
    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {}
}
