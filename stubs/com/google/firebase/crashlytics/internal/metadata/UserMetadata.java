// Stand-in for Crashlytics' UserMetadata: the forwarder target only.
package com.google.firebase.crashlytics.internal.metadata;

public class UserMetadata {
    public static void a(UserMetadata metadata) {}
}
