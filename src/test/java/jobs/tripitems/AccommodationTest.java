package jobs.tripitems;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.additem.AddItemDialog;
import jobs.AppHarness;
import ui.FabMenu;

/** J20: "Accommodation" in the trip's add menu opens the accommodation form, which sends the stay to the trip on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServices.class)
public class AccommodationTest {

    @Before
    public void server() throws Exception {
        AppHarness.server();
    }

    private AddAccommodationFragment openAccommodation(int userId, int voyageId) throws Exception {
        TripEntryActivity entry = Items.openTrip(userId, voyageId, true);
        FabMenu fab = (FabMenu) entry.presenter.fabMenu.menu;
        assertTrue(AppHarness.waitFor(() -> fab.subItems.size() > 0, 10_000));
        entry.findViewById(R.id.fab).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(entry.getSupportFragmentManager(), AddItemDialog.class.getName()), 10_000));
        AddItemDialog menu = Items.find(entry.getSupportFragmentManager(), AddItemDialog.class);
        assertTrue(AppHarness.waitFor(() -> menu.adapter.getItemCount() > 1, 10_000));
        menu.recyclerView.scrollToPosition(1);
        assertTrue(AppHarness.waitFor(() -> menu.recyclerView.findViewHolderForAdapterPosition(1) != null, 10_000));

        menu.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(entry.getSupportFragmentManager(), AddAccommodationFragment.class.getName()), 10_000));
        AddAccommodationFragment form = Items.find(entry.getSupportFragmentManager(), AddAccommodationFragment.class);
        assertTrue(AppHarness.waitFor(() -> form.placePresenter != null, 10_000));
        return form;
    }

    @Test
    public void theAccommodationIsSentToTheTrip() throws Exception {
        AddAccommodationFragment form = openAccommodation(7, 502);

        // the place's name typed by hand (the place search answers from Google Places)
        form.depCityField.setText("Hotel Lutetia");
        form.reservationField.setText("LUT-4411");
        form.waitingValidationButton.runWaitingTask(false);

        assertTrue(AppHarness.waitFor(() -> String.valueOf(Items.stored("/v1/guides/502/accommodations")).contains("\"name\":\"Hotel Lutetia\""), 10_000));
        assertTrue(String.valueOf(Items.stored("/v1/guides/502/accommodations")).contains("\"booking_number\":\"LUT-4411\""));
    }

    /** Without a place the form is not sent. */
    @Test
    public void anAccommodationWithoutPlaceIsNotSent() throws Exception {
        AddAccommodationFragment form = openAccommodation(8, 503);

        form.waitingValidationButton.runWaitingTask(false);

        AppHarness.waitFor(() -> false, 1_000);
        assertNull(Items.stored("/v1/guides/503/accommodations"));
    }
}
