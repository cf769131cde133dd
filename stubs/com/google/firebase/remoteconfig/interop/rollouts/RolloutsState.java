// Stand-in for Remote Config's RolloutsState type.
package com.google.firebase.remoteconfig.interop.rollouts;

public class RolloutsState {}
