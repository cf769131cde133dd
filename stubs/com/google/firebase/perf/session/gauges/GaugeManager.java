// Stand-in for Firebase Performance's GaugeManager: the forwarder target only.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.v1.ApplicationProcessState;

public class GaugeManager {
    public static void a(GaugeManager manager, String sessionId, ApplicationProcessState state) {}
}
