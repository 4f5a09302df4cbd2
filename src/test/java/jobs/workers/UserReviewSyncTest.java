package jobs.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.view.itinerary.userreview.UserReviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TravelDatabase;
import app.poi2.TripVisits;
import jobs.AppHarness;

/**
 * SyncUserReviewWorker, online: the review screen syncs the main trip's reviews; the user's review of a visited,
 * reviewable place is uploaded and marked with the server's id (ViewUpdateObserver kind 15 follows the work).
 */
@RunWith(RobolectricTestRunner.class)
public class UserReviewSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppHarness.signedInWithWork(app);
    }

    @Test
    public void theUsersReviewOfAVisitIsUploadedAndGetsItsServerId() throws Exception {
        TravelDatabase db = lisbonVisits();
        review(db, 209753, 31, "Great pastries");
        // another user's review on this device, and a review of a place not open to reviews, stay on the device
        review(db, 5, 31, "Someone else's");
        review(db, 209753, 32, "Too crowded");

        // the review screen, as the review notification's "Rate it" action opens it, queues the sync
        AppHarness.open(new Intent(app, UserReviewActivity.class).putExtra("KEY_MODE", 11256));

        assertTrue(AppHarness.waitFor(() -> idShare(db, "Great pastries") > 0, 20_000));
        JsonNode uploaded = null;
        for (JsonNode stored : new ObjectMapper().readTree(AppHarness.stored("/v1/guides/80/user_pois/reviews"))) {
            assertFalse(stored.path("text").asText().equals("Someone else's") || stored.path("text").asText().equals("Too crowded"));
            uploaded = stored.path("text").asText().equals("Great pastries") ? stored : uploaded;
        }
        assertEquals(3100, uploaded.path("user_poi_id").asInt());
        assertEquals(4.5, uploaded.path("rating").asDouble(), 0.001);
        assertEquals(uploaded.path("id").asInt(), idShare(db, "Great pastries"));
        assertEquals(-1, idShare(db, "Someone else's"));
        assertEquals(-1, idShare(db, "Too crowded"));
    }

    /** A review the user wrote of a visit on another device, kept by the server with its dates, is stored on this one. */
    @Test
    public void aReviewKeptByTheServerIsStoredOnTheDevice() throws Exception {
        TravelDatabase db = lisbonVisits();
        AppHarness.send("POST", "/v1/guides/80/user_pois/reviews", new JSONArray().put(new JSONObject()
                .put("user_poi_id", 3100).put("text", "Best view in town").put("rating", 5)));

        AppHarness.open(new Intent(app, UserReviewActivity.class).putExtra("KEY_MODE", 11256));

        assertTrue(AppHarness.waitFor(() -> idShare(db, "Best view in town") > 0, 20_000));
    }

    private TravelDatabase lisbonVisits() throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(app);
        // the main trip 80, with reviews enabled, visits the reviewable Belem Tower and the non-reviewable Alfama
        AppHarness.trip(db, 80, new JSONObject().put("name", "Lisbon").put("reviews_enabled", true), 0, 2, true);
        db.execSqlWithArgs("INSERT INTO ZTRIP (Z_PK, ZIDSHARE, ZISMAIN, ZISACTIVE, ZNAME) VALUES (5, 50, 1, 1, 'Lisbon')", new String[0]);
        db.execSqlWithArgs("INSERT INTO ZPOI (Z_PK, ZIDMTRIP, ZIDSHARE, ZNAME, ZREVIEWABLE) VALUES (31, 31, 3100, 'Belem Tower', 1), "
                + "(32, 32, 3200, 'Alfama', 0)", new String[0]);
        assertTrue(TripVisits.addVisit(31, 1, 1, 1, 5, false, db) && TripVisits.addVisit(32, 1, 1, 2, 5, false, db));
        return db;
    }

    private static void review(TravelDatabase db, int userId, int poi, String text) {
        ContentValues review = new ContentValues();
        review.put("ZUSERID", userId);
        review.put("ZVOYAGEID", 80);
        review.put("ZPOI", poi);
        review.put("ZPOIIDSHARE", poi * 100);
        review.put("ZRATING", 4.5f);
        review.put("ZTEXT", text);
        db.insert("ZUSERREVIEW", review);
    }

    private static int idShare(TravelDatabase db, String text) {
        try (Cursor c = db.rawQuery("SELECT ZIDSHARE FROM ZUSERREVIEW WHERE ZTEXT=?", new String[]{text})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
