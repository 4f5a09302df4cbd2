package jobs.guides;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.compat3.CategoryTabHelper;
import app.database.DatabaseConnection;
import app.database.GuideStore;
import app.database.TravelDatabase;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.travel.util.AppContextHelper;
import app.util5.AppSettings;
import app.util5.SessionStore;

/** What the guide job tests share: a selected guide's home rows in the app's database, the screen opened next, rows on screen. */
final class Guides {
    /** How long a screen may take to load its rows: the app's background executors are shared by every screen. */
    static final long LOAD_MS = 30_000;
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Guides() {
    }

    /** Robolectric keeps static fields from test to test: the app's singletons are dropped so each test starts as a fresh install. */
    static void fresh() {
        // A previous test's screens stay alive (their observers and tasks with them) unless they are closed.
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

    /** Stores a guide as the content step leaves it, selected, with its home screen configuration 5 and its city. */
    static void select(TravelDatabase db, int guideId, String sku) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZNAME, ZISSELECTED, ZSCREENITEMCONF) VALUES (?, ?, ?, 1, 5)",
                new String[]{String.valueOf(guideId), sku, sku});
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZREGIONTYPE (ZIDMTRIP, ZSKU, ZNAME) VALUES (1, 'city', ?)", new String[]{"City"});
        db.execSqlWithArgs("INSERT INTO ZCITY (ZIDMTRIP, ZISMAIN, ZGUIDE, ZREGIONTYPE, ZNAME, ZSKU) VALUES (?, 1, ?, 1, ?, ?)",
                new String[]{String.valueOf(guideId * 10), String.valueOf(guideId), sku, sku});
    }

    /** Adds a home row of the selected guide that opens an in-app link ({@code mtrip://...}). */
    static void linkRow(TravelDatabase db, int id, String title, String url) {
        db.execSqlWithArgs("INSERT INTO ZANCILLARY (ZIDMTRIP, ZNAME, ZURL, ZISACTIVE, ZSYMBOL) VALUES (?, ?, ?, 1, 'a')",
                new String[]{String.valueOf(id), title, url});
        db.execSqlWithArgs("INSERT INTO ZGUIDESCREENITEM (ZIDMTRIP, ZSCREENITEMCONF, ZPOSITION, ZANCILLARY, ZSECTION) VALUES (?, 5, ?, ?, 0)",
                new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(id)});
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
}
