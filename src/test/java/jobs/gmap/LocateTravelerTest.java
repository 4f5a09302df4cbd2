package jobs.gmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.OffsetDateTime;

import app.itinerary.dialogs.LocateTravelerDialogFragment;
import jobs.AppHarness;

/** The trip home's "remember my location": the point the user moves the map to is kept, with its reminder. */
@RunWith(RobolectricTestRunner.class)
public class LocateTravelerTest {

    @Test
    public void remembersTheMovedToPointAndSetsItsReminder() throws Exception {
        LocateTravelerDialogFragment dialog = open();
        // the user drags the map until the point sits under the centre mark, then turns the reminder on
        Remember.map(dialog).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(41.1410, -8.6130)));
        dialog.sendReminderSwitch.performClick();
        long remindAt = dialog.selectedDateTime.toEpochSecond() * 1000L;
        Activity entry = dialog.requireActivity();
        dialog.waitingValidationButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> Remember.reminder(entry) != null, 10_000));
        assertEquals(remindAt, Remember.reminder(entry).triggerAtTime);
        assertArrayEquals(new double[]{41.1410, -8.6130}, Remember.stop(), 1e-9);
    }

    @Test
    public void withoutTheReminderOnlyThePointIsKept() throws Exception {
        LocateTravelerDialogFragment dialog = open();
        Activity entry = dialog.requireActivity();
        dialog.waitingValidationButton.runWaitingTask(false);

        // the dialog closes once the point is stored
        assertTrue(AppHarness.waitFor(() -> !dialog.isAdded(), 10_000));
        assertArrayEquals(new double[]{41.1496, -8.6110}, Remember.stop(), 1e-9);
        assertNull(Remember.reminder(entry));
    }

    @Test
    public void aReminderInThePastIsRefused() throws Exception {
        LocateTravelerDialogFragment dialog = open();
        // a date picked in the past keeps the chosen hour, an hour from now
        dialog.setDate(OffsetDateTime.now().minusDays(1));
        Activity entry = dialog.requireActivity();
        dialog.waitingValidationButton.runWaitingTask(false);

        String refusal = dialog.getString(R.string.Please_specify_a_time_in_the_future);
        assertTrue(AppHarness.waitFor(() -> AppHarness.find(dialog.getDialog().getWindow().getDecorView(), refusal) != null, 10_000));
        assertNull(Remember.stop());
        assertNull(Remember.reminder(entry));
    }

    /** The dialog the trip home's "remember my location" switch opens at the device's fix, its map ready there. */
    private static LocateTravelerDialogFragment open() throws Exception {
        TripEntryActivity entry = Remember.openTrip(41.1496, -8.6110);
        entry.findViewById(R.id.rememberLocationSB).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(entry.getSupportFragmentManager(), LocateTravelerDialogFragment.class) != null, 10_000));
        LocateTravelerDialogFragment dialog = AppHarness.dialog(entry.getSupportFragmentManager(), LocateTravelerDialogFragment.class);
        assertTrue(AppHarness.waitFor(() -> Remember.map(dialog) != null && Remember.map(dialog).getCameraPosition().target.latitude == 41.1496, 20_000));
        return dialog;
    }
}
