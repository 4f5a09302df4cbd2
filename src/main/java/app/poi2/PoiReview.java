/*
 * Reads and updates the user's own POI reviews in the travel database. Reviews written on the
 * device have zidmtrip -1. loadUnsuggestedReviewsJson packs a city's local reviews that are not
 * yet flagged as suggested into a JSON array, one toJson object per row. markReviewSuggested sets
 * the flag using the same city, local and not-yet-suggested filter, so calling it after loading
 * covers the rows just loaded. findReview reads one POI's review, with its rating and translated
 * POI name, through the cursor that queryReview builds.
 */
package app.poi2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import app.util5.SessionStore;
import com.velbevik.dao.model.container.travel.StringHelper;

import java.time.OffsetDateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiReview {
    public String text;
    public String poiName;
    public int poiId;
    public String reviewName;
    public float rating;
    public OffsetDateTime createdAt;
    public String localId;
    public String language;

    // Local reviews of the city's POIs that were not suggested yet, as JSON objects
    public static JSONArray loadUnsuggestedReviewsJson(String cityId, String extraKey, TravelDatabase db) {
        JSONArray result = new JSONArray();

        Cursor c = null;
        try {
            // Only local reviews (zidmtrip -1) whose POI has a positive id and belongs to the city
            // with this SKU are selected. Doubling single quotes keeps a city id like O'Hara
            // inside the SQL string literal. Cursor columns are text, name and POI id, in that
            // order.
            c = db.queryColumns(
                "ZREVIEW",
                " LEFT JOIN ZPOI ON zreview.ZPOI=ZPOI.zidmtrip LEFT JOIN zcity ON ZPOI.ZCITY=ZCITY.ZIDMTRIP",
                new String[]{"ZREVIEW.ztext", "ZREVIEW.zname", "ZPOI.zidmtrip"},
                " zcity.ZSKU = '" + String.valueOf(cityId).replace("'", "''") + "' AND ZREVIEW.zidmtrip=-1  AND zreview.zalreadysuggested=0  AND ZPOI.zidmtrip>0",
                null,
                null);

            Context ctx = db.context;
            try {
                SessionStore store = SessionStore.getInstance(ctx);
                // The traveler is loaded once, before the row loop. Its fullName goes into every
                // object's "name" field in place of the review's name column.
                Traveler traveler = store.loadUserData(ctx);

                while (c != null && c.moveToNext()) {
                    try {
                        PoiReview r = new PoiReview();
                        r.text = c.getString(0);
                        r.poiName = traveler.fullName;
                        r.poiId = c.getInt(2);
                        // A JSONException drops only the current row. Any other exception ends the
                        // loop and returns whatever was added so far, possibly an empty array.
                        JSONObject o = new JSONObject(r.toJson(extraKey));
                        result.put(o);
                    } catch (JSONException ignored) {
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Returns null when the POI has no row or any Throwable is raised. It reads only the first
     * row, by the column aliases that queryReview defines, and closes the cursor itself.
     */
    public static PoiReview findReview(int poiPk, TravelDatabase db) {
        try {
            Cursor c = queryReview(poiPk, db);
            try {
                if (c != null && c.moveToFirst()) {
                    PoiReview r = new PoiReview();
                    r.reviewName = TravelDataHelper.getStringColumn("ZREVIEW_ZNAME", c);
                    r.text = TravelDataHelper.getStringColumn("ZREVIEW_ZTEXT", c);
                    r.rating = TravelDataHelper.getFloatColumn("ZR_ZRATING", c);
                    long ts = TravelDataHelper.getLongColumn("ZCREATEDAT", c);
                    // ZCREATEDAT holds epoch seconds, which are turned into createdAt here.
                    r.createdAt = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(ts);
                    r.localId = TravelDataHelper.getStringColumn("ZR_ZIDLOCAL", c);
                    r.language = TravelDataHelper.getStringColumn("ZR_ZLANGUAGE", c);
                    return r;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }public static Cursor queryReview(int poiPk, TravelDatabase db) {
        // The language code picks which POI translation is joined for the ZREVIEW_ZNAME column.
        String lang = UserPrefs.getLanguageCode(db.context);
        StringBuilder sb = new StringBuilder(" SELECT ");
        StringHelper.appendFormatted("POITRANSLATION.ZNAME", "ZPOI.zname", "  AS ZREVIEW_ZNAME, ZREVIEW.ZTEXT AS ZREVIEW_ZTEXT,ZUSERRATING.ZRATING AS ZR_ZRATING,ZREVIEW.ZCREATEDAT AS ZCREATEDAT,ZREVIEW.ZIDLOCAL AS ZR_ZIDLOCAL,ZREVIEW.ZLANGUAGE AS ZR_ZLANGUAGE FROM ZPOI  left join zguide ON zguide.zisselected=1 ", sb);
        // The left joins keep one row for an existing POI even without a local review, leaving
        // review columns null. A review must match the POI on id, share id and local id. poiPk is
        // an int, so appending it needs no quoting. The caller owns the returned cursor and must
        // close it.
        sb.append(BaseDao.poiTranslationJoin("ZPOI.zidmtrip", lang))
                .append(" LEFT JOIN ZREVIEW ON  ZREVIEW.ZPOI = ZPOI.ZIDMTRIP and ZREVIEW.ZPOIIDSHARE=ZPOI.ZIDSHARE  and ZREVIEW.ZPOIIDLOCAL=ZPOI.ZIDLOCAL  and ZREVIEW.zidmtrip=-1 LEFT JOIN ZUSERRATING ON ZUSERRATING.ZPOI=ZPOI.Z_PK  WHERE ZPOI.Z_PK =")
                .append(poiPk);
        return db.rawQuery2(sb.toString(), null);
    }



    /**
     * The result is a JSON string with four fields: poi_id, name, text and extraKey under
     * "iphone_poi_id". A null name or text leaves that key out of the object.
     */
    public final String toJson(String extraKey) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("poi_id", poiId);
        o.put("name", poiName);
        o.put("text", text);
        o.put("iphone_poi_id", extraKey);
        return o.toString();
    }
public static void markReviewSuggested(String cityId, TravelDatabase db) {
        ContentValues values = new ContentValues();
        values.put("zalreadysuggested", "1");
        // Marks rows only if their POI id appears among the city's positive POI ids. The city id
        // is quote-escaped the same way as in the load query.
        db.update2(
                "ZREVIEW",
                android.support.v4.media.StringHelpers.wrap("zreview.zidmtrip=-1 AND zreview.zalreadysuggested=0  AND zreview.ZPOI IN ( SELECT ZPOI.ZIDMTRIP FROM ZREVIEW LEFT JOIN ZPOI ON zreview.ZPOI=ZPOI.zidmtrip LEFT JOIN zcity ON ZPOI.ZCITY=ZCITY.ZIDMTRIP WHERE ZPOI.ZIDMTRIP>0 AND zcity.ZSKU ='", String.valueOf(cityId).replace("'", "''"), "')"),
                values,
                null);
    }
}
