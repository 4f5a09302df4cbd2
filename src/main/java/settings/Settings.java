package settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
    private static Settings instance;
    private final SharedPreferences preferences;

    private Settings(Context context) {
        // the user's preferences, where the screens read what is put here (key.SAVE_TIME_*)
        preferences = app.locale.UserPrefs.getInstance(context).preferences;
    }

    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    public void putLong(long value, String key) {
        preferences.edit().putLong(key, value).apply();
    }
}
