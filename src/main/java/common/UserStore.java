package common;

import android.content.Context;
import android.content.SharedPreferences;
import app.poi2.Traveler;

/** The signed-in traveler's own data, kept in the app's private preferences. */
public final class UserStore {
    private static UserStore instance;
    private final SharedPreferences preferences;

    private UserStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("user_store", Context.MODE_PRIVATE);
    }

    public static synchronized UserStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserStore(context);
        }
        return instance;
    }

    /** The traveler's server id, or 0 when nobody is signed in. */
    public static long travelerId(Context context) {
        return app.util5.SessionStore.getShareId(context);
    }

    public Traveler loadTraveler(Context context) {
        Traveler traveler = new Traveler();
        traveler.userId = preferences.getInt("userId", 0);
        traveler.email = preferences.getString("email", null);
        traveler.phone = preferences.getString("phone", null);
        traveler.nickname = preferences.getString("nickname", null);
        traveler.address = preferences.getString("address", null);
        return traveler;
    }

    public void saveTraveler(Traveler traveler, Context context) {
        preferences.edit()
                .putInt("userId", traveler.userId)
                .putString("email", traveler.email)
                .putString("phone", traveler.phone)
                .putString("nickname", traveler.nickname)
                .putString("address", traveler.address)
                .apply();
    }
}
