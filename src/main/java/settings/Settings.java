package settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
    private static Settings instance;
    private final SharedPreferences preferences;

    private Settings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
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
