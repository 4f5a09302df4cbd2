package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import app.sharing.ShareDialogFragment;
import jobs.AppHarness;

/** The trip menu's share link offers the itinerary page, which is shared as text with the trip's public page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTripTest {

    @Test
    public void sharingTheItinerarySendsTheTripsPublicPage() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(login), 502, new JSONObject().put("name", "Porto weekend")
                .put("public_url", "https://trips.example/porto-weekend"), 1, 4, true);

        AppHarness.tapLink("mtrip://share", null, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(login.getSupportFragmentManager(), ShareDialogFragment.class) != null, 10_000));
        ShareDialogFragment dialog = AppHarness.dialog(login.getSupportFragmentManager(), ShareDialogFragment.class);
        String itinerary = login.getString(R.string.Share_your_itinerary_page);
        assertTrue(AppHarness.waitFor(() -> Detail.findText(Detail.dialogView(dialog), itinerary) != null, 10_000));
        AppHarness.tap(Detail.dialogView(dialog), itinerary);

        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000));
        Intent share = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://trips.example/porto-weekend"));
    }

    /** A main trip without a name has no itinerary page to share: only the location is offered. */
    @Test
    public void aTripWithoutNameOffersOnlyTheLocation() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(login), 502, new JSONObject().put("public_url", "https://trips.example/porto-weekend"), 1, 4, true);

        AppHarness.tapLink("mtrip://share", null, login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.dialog(login.getSupportFragmentManager(), ShareDialogFragment.class) != null, 10_000));
        ShareDialogFragment dialog = AppHarness.dialog(login.getSupportFragmentManager(), ShareDialogFragment.class);
        String location = login.getString(R.string.Share_your_location);
        assertTrue(AppHarness.waitFor(() -> Detail.findText(Detail.dialogView(dialog), location) != null, 10_000));
        assertNull(Detail.findText(Detail.dialogView(dialog), login.getString(R.string.Share_your_itinerary_page)));
    }
}
