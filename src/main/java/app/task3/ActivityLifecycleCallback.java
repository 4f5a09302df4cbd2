package app.task3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the activity being recreated so that its old instance is stopped once it is paused. */
public final class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingActivity;
    public Activity activity;
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public ActivityLifecycleCallback(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started
                && DayPoi.queueOnStop(currentlyRecreatingActivity, recreatingHashCode, activity)) {
            stopQueued = true;
            currentlyRecreatingActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }
}
