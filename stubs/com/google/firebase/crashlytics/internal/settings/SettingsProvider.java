// Stand-in for Crashlytics' SettingsProvider type.
package com.google.firebase.crashlytics.internal.settings;

public interface SettingsProvider {}
