// Stand-in for Firebase Performance's internal TransportManager: metrics are kept here, never sent.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;
import java.util.List;

public class TransportManager {
    final List<Object[]> logged = new ArrayList<>();

    private static void log(TransportManager manager, Object metric, ApplicationProcessState state) {
        synchronized (manager.logged) {
            manager.logged.add(new Object[]{metric, state});
        }
    }

    public static void f(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }

    public static void c(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }

    public static void d(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) {
        log(manager, metric, state);
    }
}
