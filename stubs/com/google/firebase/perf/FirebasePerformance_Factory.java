// Stand-in for Firebase Performance's generated FirebasePerformance_Factory.
package com.google.firebase.perf;

public class FirebasePerformance_Factory {
    public FirebasePerformance get() {
        return new FirebasePerformance();
    }
}
