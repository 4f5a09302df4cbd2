// Stand-in for Firebase Performance's internal NetworkRequestMetric message.
package com.google.firebase.perf.v1;

public class NetworkRequestMetric {
}
