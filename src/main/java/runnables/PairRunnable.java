package runnables;

import android.app.Application;

import app.task3.ActivityLifecycleCallback;

/** Runs one step of an activity relaunch with its two values; kind selects the step. */
public final class PairRunnable implements Runnable {
    private final Object first;
    private final Object second;
    private final int kind;

    public PairRunnable(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                // Marks the activity record being relaunched, so the callbacks know which one to watch.
                ((ActivityLifecycleCallback) first).currentlyRecreatingActivity = second;
                return;
            case 11:
                ((Application) first).unregisterActivityLifecycleCallbacks((ActivityLifecycleCallback) second);
                return;
            default:
                throw new IllegalStateException("Unknown pair runnable kind " + kind);
        }
    }
}
