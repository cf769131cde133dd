// Stand-in for Remote Config's RolloutsStateSubscriptionsHandler: the forwarder targets only.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public class RolloutsStateSubscriptionsHandler {
    public static void a(RolloutsStateSubscriptionsHandler handler, Task task, RolloutsStateSubscriber subscriber, ConfigContainer container) {}

    public static void c(RolloutsStateSubscriber subscriber, RolloutsState state) {}
}
