package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import jobs.AppHarness;

/**
 * J12 SyncUserReviewWorker, J65 online: the review screen uploads a review written on the device, which is marked with
 * the server's id (ViewUpdateObserver kind 15 follows the work).
 */
@RunWith(RobolectricTestRunner.class)
public class UserReviewSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
    }

    @Test
    public void theUsersNewReviewIsUploadedAndGetsItsServerId() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        ContentValues review = new ContentValues();
        review.put("ZUSERID", 209753);
        review.put("ZVOYAGEID", 80);
        review.put("ZPOI", 31);
        review.put("ZRATING", 4.5f);
        review.put("ZTEXT", "Great pastries");
        review.put("ZNAME", "Ada");
        review.put("ZLANGUAGE", "en");
        db.insert("ZUSERREVIEW", review);
        // a review of another user on this device is not the signed-in user's to upload
        review.put("ZUSERID", 5);
        review.put("ZTEXT", "Someone else's");
        db.insert("ZUSERREVIEW", review);

        // the review screen, as the review notification's "Rate it" action opens it, queues the upload
        AppHarness.open(new Intent(app, UserReviewActivity.class).putExtra("KEY_MODE", 11256));

        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT ZIDSHARE FROM ZUSERREVIEW WHERE ZTEXT='Great pastries'", null)) {
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        }, 20_000));
        JsonNode stored = new ObjectMapper().readTree(AppHarness.stored("/v1/guides/80/user_reviews"));
        assertEquals("Great pastries", stored.get(0).path("text").asText());
        assertEquals(31, stored.get(0).path("Attraction").asInt());
        assertEquals(1, stored.size());
    }
}
