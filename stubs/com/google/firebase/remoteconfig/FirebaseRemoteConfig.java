// Stand-in for FirebaseRemoteConfig: the forwarder target only.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    public static Task<Object> h(FirebaseRemoteConfig config, Void unused) {
        return null;
    }
}
