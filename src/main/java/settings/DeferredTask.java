package settings;

import com.google.firebase.analytics.FirebaseAnalytics;

/** An analytics call run off the main thread; kind 23 sets the user id. */
public final class DeferredTask implements Runnable {
    private final FirebaseAnalytics analytics;
    private final String value;
    private final int kind;

    public DeferredTask(FirebaseAnalytics analytics, String value, int kind) {
        this.analytics = analytics;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        analytics.setUserId(value);
    }
}
