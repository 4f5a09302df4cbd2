package jobs.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.GuideAboutYourTripActivity;
import com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** The trip menu's "about your trip" link shows the main trip's description; the agency link shows the traveller's agency. */
@RunWith(RobolectricTestRunner.class)
public class AboutTripTest {

    @Test
    public void aboutLinkShowsTheTripsDescription() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(login), 502, new JSONObject().put("name", "Porto weekend")
                .put("description", "<p>Three days along the <b>Douro</b></p>"), 1, 4, true);

        AppHarness.tapLink("mtrip://about_trip", null, login);
        assertTrue(AppHarness.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10_000));
        GuideAboutYourTripActivity about = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> ((TextView) about.findViewById(R.id.descriptionTV)).getText().toString()
                .contains("Three days along the Douro"), 10_000));
    }

    /** A main trip without a description opens no empty page. */
    @Test
    public void aTripWithoutDescriptionOpensNothing() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        AppHarness.trip(TravelDatabase.getInstance(login), 502, new JSONObject().put("name", "Porto weekend"), 1, 4, true);

        AppHarness.tapLink("mtrip://about_trip", null, login);
        AppHarness.waitFor(() -> false, 1_500);

        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void agencyLinkShowsTheAgencysNameAndAddress() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        ContentValues agency = new ContentValues();
        agency.put("zname", "Harbour Travel");
        agency.put("zaddress1", "12 Quay Street");
        agency.put("zcity", "Porto");
        agency.put("zphone", "+351123456");
        agency.put("zdescription", "Open daily");
        AppHarness.agency(login, agency);

        AppHarness.tapLink("mtrip://agency_info", null, login);
        GuideYourAgencyActivity screen = AppHarness.next(login);

        assertTrue(AppHarness.waitFor(() -> screen.binding != null
                && "Harbour Travel".contentEquals(((TextView) screen.findViewById(R.id.titleTV)).getText()), 10_000));
        assertEquals("Harbour Travel, 12 Quay Street, Porto", ((TextView) screen.findViewById(R.id.addressTV)).getText().toString());
        // only the channels the agency has are offered
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phoneITV).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mailITV).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.websiteITV).getVisibility());
    }
}
