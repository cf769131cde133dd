// Stand-in for Firebase Performance's TraceMetric type.
package com.google.firebase.perf.v1;

public class TraceMetric {}
