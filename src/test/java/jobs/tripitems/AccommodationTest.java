package jobs.tripitems;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.executor2.BackgroundExecutor;

import jobs.AppHarness;

/** "Accommodation" in the trip's add menu opens the accommodation form, which sends the stay to the trip on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServices.class)
public class AccommodationTest {

    @Before
    public void server() throws Exception {
        AppHarness.fresh();
        AppHarness.server();
    }

    private AddAccommodationFragment openAccommodation(int userId, int voyageId) throws Exception {
        AddAccommodationFragment form = Items.addForm(Items.openTrip(userId, voyageId, true), 1, AddAccommodationFragment.class);
        assertTrue(AppHarness.waitFor(() -> form.placePresenter != null, 10_000));
        return form;
    }

    @Test
    public void theAccommodationIsSentToTheTrip() throws Exception {
        AddAccommodationFragment form = openAccommodation(7, 502);

        // the place's name typed by hand (the place search answers from Google Places)
        form.depCityField.setText("Hotel Lutetia");
        form.reservationField.setText("LUT-4411");
        // The send disables the form's fields (its date picker gets a flag-only state) before its request is built
        // on the render thread; that thread is held until the main looper has handed the flag on, so the request
        // is built after it, as on a busy device.
        AppHarness.whileHolding(BackgroundExecutor.getInstance().renderExecutor, () -> {
            form.waitingValidationButton.runWaitingTask(false);
            ShadowLooper.idleMainLooper();
        });

        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/guides/502/accommodations")).contains("\"name\":\"Hotel Lutetia\""), AppHarness.LOAD_MS));
        assertTrue(String.valueOf(AppHarness.stored("/v1/guides/502/accommodations")).contains("\"booking_number\":\"LUT-4411\""));
    }

    /** Without a place the form is not sent. */
    @Test
    public void anAccommodationWithoutPlaceIsNotSent() throws Exception {
        AddAccommodationFragment form = openAccommodation(8, 503);

        form.waitingValidationButton.runWaitingTask(false);

        AppHarness.waitFor(() -> false, 1_000);
        assertNull(AppHarness.stored("/v1/guides/503/accommodations"));
    }
}
