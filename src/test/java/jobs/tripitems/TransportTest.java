package jobs.tripitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jobs.AppHarness;

/** "Car rental" in the trip's add menu opens the transport form, which sends the car rental to the trip on the server; the add menu then opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServices.class)
public class TransportTest {

    @Before
    public void server() throws Exception {
        AppHarness.fresh();
        AppHarness.server();
    }

    private AddTransportFragment openCarRental(int userId, int voyageId) throws Exception {
        AddTransportFragment form = Items.addForm(Items.openTrip(userId, voyageId, true), 3, AddTransportFragment.class);
        assertEquals("Car", form.itemType);
        assertTrue(AppHarness.waitFor(() -> form.placesHelper != null, 10_000));
        return form;
    }

    @Test
    public void aCarRentalIsSentToTheTrip() throws Exception {
        AddTransportFragment form = openCarRental(7, 502);
        TripEntryActivity entry = (TripEntryActivity) form.requireActivity();

        form.nameEdit.setText("Hertz");
        form.waitingValidationButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/guides/502/transports")).contains("\"airline_company\":\"Hertz\""), 10_000));
        assertTrue(AppHarness.waitFor(() -> !form.isAdded(), 10_000));
        // the add menu opened again on the same trip home stays open: the saved event is not sent to it
        assertTrue(Items.addMenu(entry).isAdded());
    }

    /** Without the company the form is not sent. */
    @Test
    public void aCarRentalWithoutCompanyIsNotSent() throws Exception {
        AddTransportFragment form = openCarRental(8, 503);

        form.waitingValidationButton.runWaitingTask(false);

        AppHarness.waitFor(() -> false, 1_000);
        assertNull(AppHarness.stored("/v1/guides/503/transports"));
        assertTrue(form.isAdded());
    }
}
