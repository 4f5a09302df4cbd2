package jobs.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.trip.model3.Poi;
import app.util5.AppSettings;

/** What the browse job tests share: a selected guide with a subject and its POIs, the screen opened next, rows on screen. */
final class Browse {
    static final long LOAD_MS = 30_000;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Browse() {
    }

    /** Robolectric keeps static fields from test to test: earlier screens are closed and the app's singletons dropped. */
    static void fresh() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        OPENED.clear();
        jobs.AppHarness.freshInstall();
        AppSettings.instance = null;
    }

    /** Stores a guide as the content step leaves it, selected, with its home screen configuration 5 and its city (guideId * 10). */
    static void select(TravelDatabase db, int guideId, String sku) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME, ZISSELECTED, ZSCREENITEMCONF, ZSUBJECTCONF) VALUES (?, ?, ?, 1, 5, 5)",
                new String[]{String.valueOf(guideId), sku, sku});
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZREGIONTYPE (ZIDMTRIP, ZSKU, ZNAME) VALUES (1, 'city', ?)", new String[]{"City"});
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZREGIONTYPE, ZNAME, ZSKU) VALUES (?, 1, ?, 1, ?, ?)",
                new String[]{String.valueOf(guideId * 10), String.valueOf(guideId), sku, sku});
    }

    /** A subject of the guide (in its subject configuration 5, with one category, id * 10), shown as a row of its home screen. */
    static void subject(TravelDatabase db, int id, String name, String type) {
        db.execSqlWithArgs("INSERT INTO ZSUBJECTCONFITEM (ZIDMTRIP, ZSUBJECTCONF, ZSUBJECT, ZPOSITION, ZSHOW_ON_MAP) VALUES (?, 5, ?, ?, 1)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
        db.execSqlWithArgs("INSERT INTO ZCATEGORY (ZIDMTRIP, ZSUBJECT, ZNAME, ZSYMBOL) VALUES (?, ?, ?, 'a')",
                new String[]{String.valueOf(id * 10), String.valueOf(id), name});
        db.execSqlWithArgs("INSERT INTO ZSUBJECT (ZIDMTRIP, ZNAME, ZTYPE, ZSYMBOL, ZCOLOR) VALUES (?, ?, ?, 'a', '#336699')",
                new String[]{String.valueOf(id), name, type});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZSUBJECT, ZSECTION) VALUES (?, 5, ?, ?, 0)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
    }

    /** Stores a POI as the guide download does: its JSON read into the app's Poi model and stored by the guide store. */
    static void poi(android.content.Context context, String json) throws Exception {
        GuideStore store = GuideStore.getInstance(context);
        store.store(GuideStore.mapper.readValue(json, Poi.class), -1);
        store.finishTransaction();
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** The shown text view under {@code view} that reads {@code text}, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row that shows {@code text}, as a user would: the nearest view above it that takes clicks. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row to tap reads " + text);
        }
        view.performClick();
    }

    /** The guide "paris" with its subject "Museums" (Louvre, Orsay), opened on its home screen. */
    static com.velbevik.view.guide.GuideActivity guideHome() throws Exception {
        android.app.Activity start = jobs.AppHarness.startToLogin();
        TravelDatabase db = TravelDatabase.getInstance(start.getApplicationContext());
        select(db, 31, "paris");
        subject(db, 12, "Museums", "poi");
        poi(start, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.33,\"popularity\":1}");
        poi(start, "{\"id\":701,\"name\":\"Orsay\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.32,\"popularity\":2}");
        com.velbevik.view.guide.GuideActivity.launchIfNotRunning((androidx.fragment.app.FragmentActivity) start);
        com.velbevik.view.guide.GuideActivity guide = next(start);
        if (!jobs.AppHarness.waitFor(() -> shows(guide, "Museums"), LOAD_MS)) {
            throw new AssertionError("the guide home shows no Museums row");
        }
        return guide;
    }

    /** The guide home's "Museums" row, tapped: the browse list of the subject. */
    static com.velbevik.view.browse.list.guide.DravoLiaListActivity museums() throws Exception {
        android.app.Activity guide = guideHome();
        tap(guide, "Museums");
        return next(guide);
    }

    /** The shown dialog fragment of that class, at any depth, or null. */
    static androidx.fragment.app.DialogFragment dialog(androidx.fragment.app.FragmentManager manager, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null) {
                return (androidx.fragment.app.DialogFragment) fragment;
            }
            androidx.fragment.app.DialogFragment child = dialog(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** True when a shown dialog of that class, at any depth, shows the text. */
    static boolean dialogShows(androidx.fragment.app.FragmentActivity activity, Class<?> type, String text) {
        androidx.fragment.app.DialogFragment shown = dialog(activity.getSupportFragmentManager(), type);
        return shown != null && find(shown.getDialog().getWindow().getDecorView(), text) != null;
    }

    /** The device is online: its active network has Internet access. */
    static void online() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
