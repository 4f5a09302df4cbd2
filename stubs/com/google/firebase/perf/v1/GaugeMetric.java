// Stand-in for Firebase Performance's internal GaugeMetric message.
package com.google.firebase.perf.v1;

public class GaugeMetric {
}
