// Stand-in for Firebase Performance's TransportManager: the forwarder targets only.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

public class TransportManager {
    public static void a(TransportManager manager) {}

    public static void c(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {}

    public static void e(TransportManager manager) {}
}
