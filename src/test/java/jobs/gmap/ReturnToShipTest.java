package jobs.gmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cruise.ui.CruiseRouteMapDialog;
import jobs.AppHarness;

/**
 * The trip home's "remember the ship" switch: the ship's point on the map is kept, with the return reminder, which
 * the dialog shows again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnToShipTest {

    @Test
    public void remembersTheShipAndSetsTheReturnReminder() throws Exception {
        TripEntryActivity entry = Remember.openTrip(43.5081, 16.4402);
        entry.findViewById(R.id.remenberShipLocationSB).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class) != null, 10_000));
        CruiseRouteMapDialog dialog = AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class);
        assertTrue(AppHarness.waitFor(() -> Remember.map(dialog) != null && Remember.map(dialog).getCameraPosition().target.latitude == 43.5081
                && dialog.departureTime != null, 20_000));

        // the ship lies a little off the user's position: the map is moved onto it, the reminder turned on
        Remember.map(dialog).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(43.5040, 16.4430)));
        dialog.reminderSwitch.performClick();
        long remindAt = dialog.departureTime.toEpochSecond() * 1000L;
        dialog.validateButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> Remember.reminder(entry) != null, 10_000));
        assertEquals(remindAt, Remember.reminder(entry).triggerAtTime);
        assertArrayEquals(new double[]{43.5040, 16.4430}, Remember.stop(), 1e-9);

        // closed and opened again, the dialog shows the reminder the user set
        dialog.dismiss();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class) == null, 10_000));
        CompoundButton ship = entry.findViewById(R.id.remenberShipLocationSB);
        if (ship.isChecked()) {
            ship.performClick();
        }
        ship.performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class) != null
                && AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class).departureTime != null
                && Remember.map(AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class)) != null, 20_000));
        CruiseRouteMapDialog again = AppHarness.dialog(entry.getSupportFragmentManager(), CruiseRouteMapDialog.class);
        assertTrue(again.reminderSwitch.isChecked());
        assertEquals(remindAt, again.departureTime.toEpochSecond() * 1000L);
    }
}
