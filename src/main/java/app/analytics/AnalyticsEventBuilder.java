package app.analytics;

import android.os.Bundle;

/** Collects the parameters of one analytics event. */
public final class AnalyticsEventBuilder {
    public final Bundle bundle = new Bundle();

    public final void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public final void putInt(int value, String key) {
        bundle.putInt(key, value);
    }
}
