package settings;

import android.content.Context;

/** Flags kept in the app's "settings" preferences. */
public final class AppSettings {
    private static final String KEY_FLIGHT_ALERTS_PENDING = "flight_alerts_pending";

    /** Whether the main trip's flight alerts still wait to be shared; cleared once they are sent. */
    public static void setFlag(Context context, boolean pending) {
        context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_FLIGHT_ALERTS_PENDING, pending).apply();
    }
}
