// Stand-in for Firebase Firestore's internal AsyncQueue: runs a task, keeping what it threw, then signals.
package com.google.firebase.firestore.util;

import java.util.concurrent.Semaphore;

public class AsyncQueue {
    public static void b(Runnable task, Throwable[] failures, Semaphore done) {
        try {
            task.run();
        } catch (Throwable t) {
            failures[0] = t;
        }
        done.release();
    }
}
