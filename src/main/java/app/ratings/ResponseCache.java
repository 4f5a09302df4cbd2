package app.ratings;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.TravelDatabase;

/** The POI ratings the user gave in a city that were not sent as suggestions yet. */
public final class ResponseCache {

    private static final String CITY_POIS = " SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZCITY ON ZPOI.ZCITY=ZCITY.ZIDMTRIP WHERE ZPOI.ZIDMTRIP>0 AND ZCITY.ZSKU=? ";

    private ResponseCache() {
    }

    /** One JSON object per rating: the POI id, the rating and extraKey as "iphone_poi_id". */
    public static JSONArray loadUnsuggestedRatingsJson(String cityId, String extraKey, TravelDatabase db) {
        JSONArray result = new JSONArray();
        try (Cursor c = db.rawQuery(" SELECT ZPOI.ZIDMTRIP, ZUSERRATING.ZRATING FROM ZUSERRATING LEFT JOIN ZPOI ON ZUSERRATING.ZPOI=ZPOI.Z_PK"
                + " WHERE ZUSERRATING.ZALREADYSUGGESTED=0 AND ZUSERRATING.ZPOI IN (" + CITY_POIS + ")", new String[]{cityId})) {
            while (c != null && c.moveToNext()) {
                // A row that fails JSON conversion is skipped.
                try {
                    JSONObject o = new JSONObject();
                    o.put("poi_id", c.getInt(0));
                    o.put("rating", c.getDouble(1));
                    o.put("iphone_poi_id", extraKey);
                    result.put(o);
                } catch (JSONException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /** Call this after sending the ratings, so the same set is not sent twice. */
    public static void markRatingsSuggested(String cityId, TravelDatabase db) {
        ContentValues values = new ContentValues();
        values.put("ZALREADYSUGGESTED", 1);
        db.update2("ZUSERRATING", "ZALREADYSUGGESTED=0 AND ZPOI IN (" + CITY_POIS + ")", values, new String[]{cityId});
    }
}
