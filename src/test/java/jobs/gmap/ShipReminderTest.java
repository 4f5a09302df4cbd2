package jobs.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.map.google.GoogleMtripMap;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cruise.ui.CruiseRouteMapDialog;
import app.database.TravelDatabase;
import app.location4.LocationCache;
import app.map6.BaseMapFragment;
import jobs.AppHarness;

/** J28: the return-to-ship reminder the user set is the one the "remember the ship" dialog shows when opened again. */
@RunWith(RobolectricTestRunner.class)
public class ShipReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSavedReturnTimeIsShownAgain() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(app), 502, new JSONObject().put("name", "Porto weekend").put("booking_status", "confirmed"), -1, 3, true);
        AppHarness.online();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.5081);
        fix.setLongitude(16.4402);
        fix.setTime(System.currentTimeMillis());
        LocationCache.instance.lastLocation = fix;
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(trips, "Porto weekend"), 10_000));
        ((View) AppHarness.find(trips.getWindow().getDecorView(), "Porto weekend").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> shadowOf(trips).peekNextStartedActivity() != null, 10_000));
        TripEntryActivity entry = AppHarness.next(trips);

        CruiseRouteMapDialog dialog = openShipDialog(entry);
        dialog.reminderSwitch.performClick();
        long remindAt = dialog.departureTime.toEpochSecond();
        dialog.validateButton.runWaitingTask(false);
        // the return alarm is set once the time is kept; the user then closes the dialog
        assertTrue(AppHarness.waitFor(() -> shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().hasExtra("BCD_51")), 10_000));
        dialog.dismiss();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class) == null, 10_000));

        CruiseRouteMapDialog again = openShipDialog(entry);
        assertTrue(again.reminderSwitch.isChecked());
        assertEquals(remindAt, again.departureTime.toEpochSecond());
    }

    private static boolean mapReady(CruiseRouteMapDialog dialog) {
        BaseMapFragment<?, ?> map = (BaseMapFragment<?, ?>) dialog.getChildFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        return map != null && map.mapView != null && ((GoogleMtripMap) map.mapView).googleMap != null;
    }

    /** The trip home's "remember the ship" switch turned on: its dialog, once it shows a reminder time. */
    private static CruiseRouteMapDialog openShipDialog(TripEntryActivity entry) {
        CompoundButton ship = entry.findViewById(R.id.remenberShipLocationSB);
        if (ship.isChecked()) {
            ship.performClick();
        }
        ship.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class) != null
                && AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class).departureTime != null
                && mapReady(AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class)), 20_000));
        return AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class);
    }
}
