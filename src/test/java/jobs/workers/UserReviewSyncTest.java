package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.ExistingWorkPolicy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncUserReviewWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import app.database.TravelDatabase;
import jobs.AppHarness;

/** J12 SyncUserReviewWorker: a review written on the device is uploaded and marked with the server's id. */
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

        // as the review screen queues it
        BaseWorker.enqueueUniqueWork(2014, true, "", SyncUserReviewWorker.class, null, false, ExistingWorkPolicy.KEEP, app);

        assertTrue(AppHarness.waitFor(() -> {
            try (Cursor c = db.rawQuery("SELECT ZIDSHARE FROM ZUSERREVIEW WHERE ZTEXT='Great pastries'", null)) {
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        }, 20_000));
        JsonNode stored = new ObjectMapper().readTree(new URL(AppHarness.server().baseUrl() + "/v1/guides/80/user_reviews"));
        assertEquals("Great pastries", stored.get(0).path("text").asText());
        assertEquals(31, stored.get(0).path("Attraction").asInt());
        assertEquals(1, stored.size());
    }
}
