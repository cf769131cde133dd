// Stand-in for Firebase Performance's MemoryGaugeCollector: the forwarder target only.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;

public class MemoryGaugeCollector {
    public static void b(MemoryGaugeCollector collector, Timer timer) {}
}
