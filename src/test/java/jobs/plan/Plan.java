package jobs.plan;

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

import app.database.TravelDatabase;
import app.poi2.TripVisits;

/** What the itinerary job tests share: a main trip with its visits in the app's database, screens opened, text on screen. */
final class Plan {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Plan() {
    }

    /** Closes the screens of a previous test and drops the app's singletons, as a fresh install. */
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
        app.poi2.Trip.current = null;
    }

    /** Stores a guide as the content step leaves it, selected, with its bounding box (no offline map package). */
    static void guide(TravelDatabase db, int guideId, double minLat, double minLon, double maxLat, double maxLon) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZISSELECTED) VALUES (?, 'lisbon', 1)", new String[]{String.valueOf(guideId)});
        db.execSqlWithArgs("INSERT INTO ZBOUNDINGBOX (ZMODELTYPE, ZMODELID, ZMINLATITUDE, ZMINLONGITUDE, ZMAXLATITUDE, ZMAXLONGITUDE,"
                + " ZCENTERLATITUDE, ZCENTERLONGITUDE) VALUES ('guide', ?, ?, ?, ?, ?, ?, ?)", new String[]{String.valueOf(guideId),
                String.valueOf(minLat), String.valueOf(minLon), String.valueOf(maxLat), String.valueOf(maxLon),
                String.valueOf((minLat + maxLat) / 2), String.valueOf((minLon + maxLon) / 2)});
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZBOUNDINGBOX = (SELECT Z_PK FROM ZBOUNDINGBOX WHERE ZMODELID = ?) WHERE ZIDMTRIP = ?",
                new String[]{String.valueOf(guideId), String.valueOf(guideId)});
    }

    /** Stores voyage {@code voyageId} as the traveller's main trip, whose itinerary is trip {@code tripPk}. */
    static void mainTrip(TravelDatabase db, int voyageId, int tripPk, String name) {
        db.execSqlWithArgs("INSERT INTO ZVOYAGE (ZIDMTRIP, ZNAME, ZMAINTRIP) VALUES (?, ?, ?)",
                new String[]{String.valueOf(voyageId), name, String.valueOf(tripPk * 10)});
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        db.execSqlWithArgs("INSERT INTO ZTI_TRIPROLE_RELATION (ZVOYAGEID, ZTRIPROLEID, ZISMAIN, ZSTARTDATE, ZENDDATE) VALUES (?, 1, 1, ?, ?)",
                new String[]{String.valueOf(voyageId), String.valueOf(today), String.valueOf(today + 2 * 86_400L)});
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZISMAIN, ZISACTIVE, ZNAME, ZCURRENTDAYNUMBER, ZCURRENTPERIOD, ZDURATION,"
                + " ZSTARTDATE, ZENDDATE) VALUES (?, ?, 1, 1, ?, 1, 1, 3, ?, ?)", new String[]{String.valueOf(tripPk),
                String.valueOf(tripPk * 10), name, String.valueOf(today), String.valueOf(today + 2 * 86_400L)});
    }

    /** Stores a guide POI and, through the app's own code, its visit on {@code day} of trip {@code tripPk}. */
    static void visit(TravelDatabase db, int tripPk, int poiId, String name, int day, int order) {
        db.execSqlWithArgs("INSERT OR IGNORE INTO ZPERIODTYPE (ZIDMTRIP, ZISACCOMMODATION, ZNAME) VALUES (1, 0, 'Morning')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZNAME, ZREVIEWABLE, ZLATITUDE, ZLONGITUDE) VALUES (?, ?, ?, 1, ?, -9.2)",
                new String[]{String.valueOf(poiId), String.valueOf(poiId), name, String.valueOf(38.69 + poiId / 1000.0)});
        if (!TripVisits.addVisit(poiId, day, 1, order, tripPk, false, db)) {
            throw new AssertionError("visit not stored");
        }
    }

    /** Builds the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Builds the activity that {@code from} started last. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getName());
        }
        return open(intent);
    }

    /** The shown text view under {@code view} that reads {@code text}, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows {@code text}: the nearest view above it that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row to tap reads " + text);
        }
        view.performClick();
    }
}
