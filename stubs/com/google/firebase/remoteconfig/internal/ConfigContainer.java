// Stand-in for Remote Config's ConfigContainer type.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {}
