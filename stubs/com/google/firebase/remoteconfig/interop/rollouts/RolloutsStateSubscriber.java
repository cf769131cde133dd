// Stand-in for Remote Config's RolloutsStateSubscriber type.
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {}
