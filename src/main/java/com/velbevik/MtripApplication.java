package com.velbevik;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util5.BaseApplication;
import io.branch.referral.Branch;

/**
 * The application object. It holds the analytics instance that AnalyticsLogger and the other
 * callers read; the field stays null when analytics cannot start.
 */
public class MtripApplication extends BaseApplication {

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (RuntimeException e) {
            firebaseAnalytics = null;
        }
        // The splash screen opens its Branch session, which needs the instance set up here first.
        Branch.getAutoInstance(this);
    }
}
