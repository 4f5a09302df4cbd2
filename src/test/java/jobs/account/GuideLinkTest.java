package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.BaseNotificationActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import jobs.AppHarness;
import jobs.browse.Browse;

/**
 * A notification's "open subject" opens the subject's list in its guide, which becomes the current guide (the one the
 * update row downloads); the trip it names is no longer at one of its stops.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideLinkTest {

    @Test
    public void theOpenedSubjectsGuideBecomesTheCurrentGuide() throws Exception {
        FragmentActivity login = AppHarness.signedIn();
        TravelDatabase db = TravelDatabase.getInstance(login);
        AppHarness.guide(db, 31, "paris");
        AppHarness.city(db, 31, "paris", 0);
        Browse.subject(db, 12, "Museums", "poi");
        Browse.poi(login, "{\"id\":700,\"name\":\"Louvre\",\"subject\":12,\"category_id\":120,\"city\":310,\"latitude\":48.86,\"longitude\":2.33}");
        // the guide opened before, at the trip's stop 5
        CategoryTabHelper.setCategory(login, "rome");
        AppHarness.trip(db, 42, new JSONObject().put("name", "Paris"), 1, 3, true);
        db.execSqlWithArgs("UPDATE ZTI_TRIPROLE_RELATION SET ZCURRENT_DESTINATIONID = 5 WHERE ZVOYAGEID = 42", new String[0]);

        BaseNotificationActivity.onShowScheduleNotification(new Intent(), new JSONObject().put("action", "open_subject")
                .put("action_item", "mtrip://subject/12").put("guide_sku", "paris").put("voyage_id", "42"), login);

        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null, AppHarness.LOAD_MS));
        DravoLiaListActivity list = AppHarness.next(login);
        assertTrue(AppHarness.waitFor(() -> AppHarness.showsText(list, "Louvre"), AppHarness.LOAD_MS));
        assertEquals("paris", CategoryTabHelper.getInstance(list).category);
        assertEquals(-1, TripQueries.getCurrentDestinationId(db));
    }
}
