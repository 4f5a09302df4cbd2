package jobs.trips;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.dao.model.container.travel.TripRole;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import app.compat3.CategoryTabHelper;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.travel.util.AppContextHelper;
import app.trip.TripQueries;
import app.util5.SessionStore;

/** What the trip job tests share: a trip stored by the app's own save code, the screen opened next, text on screen. */
final class Trips {
    static final long DAY = 86_400L;

    private Trips() {
    }

    /** Robolectric keeps static fields from test to test: the app's singletons are dropped so each test starts afresh. */
    static void fresh() {
        jobs.AppHarness.freshInstall();
    }

    /** Stores a voyage and the traveller's role in it, from {@code startDay} to {@code endDay} days from now. */
    static void save(TravelDatabase db, int id, JSONObject voyage, long startDay, long endDay) {
        long now = System.currentTimeMillis() / 1000L;
        ContentValues role = new ContentValues();
        role.put("ZSTARTDATE", now + startDay * DAY);
        role.put("ZENDDATE", now + endDay * DAY);
        role.put("ZISMAIN", 1);
        TripQueries.saveVoyage(id, TripRole.ROLE_TRAVELER, voyage, role, db);
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** True when a shown text view under {@code view} reads {@code text}. */
    static boolean showsText(View view, String text) {
        View found = findText(view, text);
        return found != null && found.isShown();
    }

    /** The text view under {@code view} that reads {@code text}, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
