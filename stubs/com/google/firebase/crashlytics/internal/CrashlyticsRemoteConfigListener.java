// Stand-in for Crashlytics' remote config listener type.
package com.google.firebase.crashlytics.internal;

public class CrashlyticsRemoteConfigListener {}
