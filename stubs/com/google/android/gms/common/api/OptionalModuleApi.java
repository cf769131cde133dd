// Stand-in for Play services' OptionalModuleApi: an API whose code ships as an optional module.
package com.google.android.gms.common.api;

public interface OptionalModuleApi {}
