package jobs.tripitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.segment.TripCreateFragment;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jobs.AppHarness;

/** Where the travel group lets travellers create trips, the trip list's button opens the create screen, which sends the new trip. */
@RunWith(RobolectricTestRunner.class)
public class TripCreateTest {

    @Before
    public void fresh() throws Exception {
        AppHarness.fresh();
        AppHarness.server();
    }

    private TripCreateFragment openCreate(int userId) throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        Items.signIn(userId, 31, "create_new_voyage");
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> trips.fabMenu.subItems.size() > 0, 10_000));

        trips.findViewById(R.id.fab).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(), TripCreateFragment.class.getName()), 10_000));
        TripCreateFragment create = AppHarness.fragment(trips.getSupportFragmentManager(), TripCreateFragment.class);
        assertTrue(AppHarness.waitFor(() -> create.presenter != null, 10_000));
        return create;
    }

    @Test
    public void aNamedTripIsSentToTheServer() throws Exception {
        TripCreateFragment create = openCreate(7);

        create.travelNameField.setText("Iceland road trip");
        create.validateButton.performClick();

        assertTrue(AppHarness.waitFor(() -> String.valueOf(AppHarness.stored("/v1/travelers/7/guides")).contains("Iceland road trip"), 10_000));
        assertTrue(AppHarness.waitFor(() -> !create.isAdded(), 10_000));
    }

    /** A trip without a name is not sent: the screen stays open and tells so. */
    @Test
    public void aTripWithoutNameIsNotSent() throws Exception {
        TripCreateFragment create = openCreate(8);

        create.travelNameField.setText("  ");
        create.validateButton.performClick();

        AppHarness.waitFor(() -> false, 1_000);
        assertNull(AppHarness.stored("/v1/travelers/8/guides"));
        assertTrue(create.isAdded());
    }

    /** Where the travel group offers no trip creation, the trip list shows no create button. */
    @Test
    public void noCreateButtonWithoutTheGroupsOption() throws Exception {
        FragmentActivity login = AppHarness.startToLogin();
        Items.signIn(9, 32);
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> trips.fabMenu.mainLayout.getVisibility() == View.GONE, 10_000));
        assertEquals(0, trips.fabMenu.subItems.size());
    }
}
