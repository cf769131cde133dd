// Stand-in for Firebase Performance's ApplicationProcessState type.
package com.google.firebase.perf.v1;

public enum ApplicationProcessState {}
