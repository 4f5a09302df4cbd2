package jobs.itinerary;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.map.SKMapSurfaceViewIMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.map6.BaseMapFragment;

/** What the itinerary and map job tests share: a selected guide in the app's database and the screen opened next. */
final class Guide {
    private Guide() {
    }

    /** Stores a guide as the content step leaves it, selected. */
    static void select(TravelDatabase db, int guideId, String sku) {
        db.execSqlWithArgs("INSERT INTO ZGUIDE (ZIDMTRIP, ZSKU, ZISSELECTED) VALUES (?, ?, 1)",
                new String[]{String.valueOf(guideId), sku});
    }

    /** Stores the guide's bounding box (no offline map package) as the content step does. */
    static void bounds(TravelDatabase db, int guideId, double minLat, double minLon, double maxLat, double maxLon) {
        db.execSqlWithArgs("INSERT INTO ZBOUNDINGBOX (ZMODELTYPE, ZMODELID, ZMINLATITUDE, ZMINLONGITUDE, ZMAXLATITUDE, ZMAXLONGITUDE,"
                + " ZCENTERLATITUDE, ZCENTERLONGITUDE) VALUES ('guide', ?, ?, ?, ?, ?, ?, ?)", new String[]{String.valueOf(guideId),
                String.valueOf(minLat), String.valueOf(minLon), String.valueOf(maxLat), String.valueOf(maxLon),
                String.valueOf((minLat + maxLat) / 2), String.valueOf((minLon + maxLon) / 2)});
        db.execSqlWithArgs("UPDATE ZGUIDE SET ZBOUNDINGBOX = (SELECT Z_PK FROM ZBOUNDINGBOX WHERE ZMODELID = ?) WHERE ZIDMTRIP = ?",
                new String[]{String.valueOf(guideId), String.valueOf(guideId)});
    }

    /** The map view of the shown map fragment of that class, at any depth, or null. */
    static SKMapSurfaceViewIMap mapView(FragmentActivity activity, Class<?> fragmentClass) {
        Fragment fragment = find(activity.getSupportFragmentManager(), fragmentClass);
        return fragment == null ? null : (SKMapSurfaceViewIMap) ((BaseMapFragment<?, ?>) fragment).mapView;
    }

    private static Fragment find(FragmentManager manager, Class<?> fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragmentClass.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), fragmentClass);
            if (found != null) {
                return found;
            }
        }
        return null;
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
}
