package jobs.trips;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jobs.AppHarness;

/** The bell in the trip list's top bar, large enough to tap, opens the message centre. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    @Test
    public void theBellOpensTheMessageCentre() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TripActivity.start(false, login);
        TripActivity trips = AppHarness.next(login);

        View bell = trips.findViewById(R.id.notificationIconTV);
        assertTrue(bell.getWidth() >= 48 && bell.getHeight() >= 48);
        bell.performClick();

        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(trips.getSupportFragmentManager(),
                "app.notification2.NotificationCenterDialog"), 10_000));
    }
}
