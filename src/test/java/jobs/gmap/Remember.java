package jobs.gmap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.database.TravelDatabase;
import app.location4.LocationCache;
import app.map6.BaseMapFragment;
import jobs.AppHarness;

/** What the remembered-point tests share: the trip home they start from, the dialog's map, the stored stop and its alarm. */
final class Remember {
    static final Application APP = RuntimeEnvironment.getApplication();

    private Remember() {
    }

    /**
     * A signed-in user's ongoing main trip 502, its home reached from the trip list; the device online, the location
     * allowed and its last fix at that point.
     */
    static TripEntryActivity openTrip(double latitude, double longitude) throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(APP), 502, new JSONObject().put("name", "Porto weekend")
                .put("booking_status", "confirmed"), -1, 3, true);
        AppHarness.online();
        shadowOf(APP).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) APP.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationCache.instance.lastLocation = fix;
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Porto weekend"), 10_000));
        ((View) AppHarness.find(trips.getWindow().getDecorView(), "Porto weekend").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        return AppHarness.next(trips);
    }

    /** The ready Google map of the dialog's map, or null. */
    static GoogleMap map(Fragment dialog) {
        BaseMapFragment<?, ?> fragment = (BaseMapFragment<?, ?>) dialog.getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        return fragment == null || fragment.mapView == null ? null : ((GoogleMtripMap) fragment.mapView).googleMap;
    }

    /** The alarm the screen set to bring the user back to the remembered point (its intent carries the point), or null. */
    static ShadowAlarmManager.ScheduledAlarm reminder(Context screen) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().hasExtra("BCD_51")) {
                return alarm;
            }
        }
        return null;
    }

    /** The stop stored on trip 502 (latitude, longitude), or null. */
    static double[] stop() {
        try (Cursor c = TravelDatabase.getInstance(APP).rawQuery2("SELECT ZUSERSHIPSTOPLAT, ZUSERSHIPSTOPLON FROM ZVOYAGE WHERE ZIDMTRIP = 502", null)) {
            return c.moveToFirst() && !c.isNull(0) ? new double[]{c.getDouble(0), c.getDouble(1)} : null;
        }
    }
}
