// Stand-in for Firebase Performance's RemoteConfigManager: the forwarder target only.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    public static void a(RemoteConfigManager manager, Exception e) {}
}
