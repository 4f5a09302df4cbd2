package reviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONObject;

import com.velbevik.workers.BaseWorker;

import app.config.ApiConfig;
import app.config.ImageUrls;
import app.database.TravelDatabase;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.util5.SessionStore;

/**
 * Sends the signed-in traveler's reviews that the server does not have yet (ZIDSHARE below 1) to
 * their voyage's guide; each one the server accepts keeps the id it answers with.
 */
public final class UserReviewSync {

    public static void syncUserReviews(BaseWorker worker, Context context) throws Exception {
        TravelDatabase db = TravelDatabase.getInstance(context);
        int userId = SessionStore.getShareId(context);
        try (Cursor cursor = db.rawQuery2("select rowid, ZVOYAGEID, ZTEXT, ZRATING, ZNAME, ZLANGUAGE, ZPOI, ZPOIIDSHARE from ZUSERREVIEW"
                + " where ifnull(ZIDSHARE,-1) < 1 and ZVOYAGEID > 0 and ZUSERID = ?", new String[]{String.valueOf(userId)})) {
            while (cursor != null && cursor.moveToNext() && worker.isRunning()) {
                JSONObject review = new JSONObject();
                review.put("text", cursor.getString(2));
                review.put("rating", cursor.getFloat(3));
                review.put("name", cursor.getString(4));
                review.put("lang", cursor.getString(5));
                review.put("Attraction", cursor.getInt(6));
                review.put("user_poi_id", cursor.getInt(7));
                int voyageId = cursor.getInt(1);
                review.put("voyage_id", voyageId);
                HttpResult result = ApiClient.sendRequestWithBody("POST", String.format(ImageUrls.locale, "%s://%s/%d/user_reviews", "https",
                        ApiConfig.guidesPath, voyageId), com.bumptech.glide.d_2.O(context, true), review, true, context);
                if (HttpResult.isSuccessful(result) && result.body != null) {
                    int id = new JSONObject(result.body.toString()).optInt("id", -1);
                    if (id > 0) {
                        ContentValues values = new ContentValues();
                        values.put("ZIDSHARE", id);
                        db.update("ZUSERREVIEW", "rowid=?", values, new String[]{String.valueOf(cursor.getLong(0))});
                    }
                }
            }
        }
    }
}
