// Stand-in for Firebase Performance Monitoring: nothing is collected or sent.
package com.google.firebase.perf;

public class FirebasePerformance {
}
