// Stand-in for Firebase Performance's internal TraceMetric message.
package com.google.firebase.perf.v1;

public class TraceMetric {
    public static class Builder {
    }
}
