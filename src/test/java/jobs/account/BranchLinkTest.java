package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TravelDatabase;
import app.trip.TripQueries;
import jobs.AppHarness;

/** A Branch link reaches the splash as intent data, and the login screen follows it. */
@RunWith(RobolectricTestRunner.class)
public class BranchLinkTest {

    /** At the login screen, once signed in, a Branch link is tapped: the splash comes back to the front with it. */
    private static FragmentActivity openLink(String query) throws Exception {
        AppHarness.online();
        FragmentActivity splash = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(splash), 502, new JSONObject().put("name", "Porto weekend"), 1, 6, false);
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(splash);
        system.callActivityOnStop(splash);
        splash.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + splash.getString(R.string.branch_host) + "/t1?" + query))
                .setClassName(splash, splash.getClass().getName()));
        system.callActivityOnStart(splash);
        system.callActivityOnResume(splash);
        return splash;
    }

    @Test
    public void theSignedInTravellersLinkOpensTheLinkedTrip() throws Exception {
        FragmentActivity splash = openLink("user_id=7&user_token=token-7&voyage_id=502");
        assertNotNull(Account.started(splash, TripEntryActivity.class, AppHarness.LOAD_MS));
        assertEquals(502, TripQueries.getFirstVoyageId(TravelDatabase.getInstance(splash)));
    }

    /** A link of another account asks before the traveller is logged out; nothing opens meanwhile. */
    @Test
    public void anotherAccountsLinkAsksFirst() throws Exception {
        FragmentActivity splash = openLink("user_id=9&user_token=token-9&voyage_id=502");
        assertTrue(AppHarness.waitFor(() -> Account.alert() != null, 10_000));
        assertEquals(splash.getString(R.string.Log_out_from_account), Account.alert());
        assertNull(Account.started(splash, TripEntryActivity.class, 10_000));
        assertEquals(-1, TripQueries.getFirstVoyageId(TravelDatabase.getInstance(splash)));
    }
}
