// Stand-in for Firebase Performance's internal AppStartTrace: keeps the start trace built, sends nothing.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

public class AppStartTrace {
    private TraceMetric.Builder trace;

    public static void a(AppStartTrace appStartTrace, TraceMetric.Builder trace) {
        appStartTrace.trace = trace;
    }
}
