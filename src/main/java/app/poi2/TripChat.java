package app.poi2;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.guide7.CityBounds;
import geo.GeoPoint;

/**
 * Reads what the virtual assistant link needs from the selected guide: its sku, its name as the
 * destination, and the centre of its bounds.
 */
public final class TripChat {

    public static ChatLink loadChatLink(TravelDatabase db) {
        ChatLink link = new ChatLink();
        // buildChatUrl replaces with guideSku, so it must not stay null.
        link.guideSku = "";
        try (Cursor cursor = db.rawQuery2(" select zguide.zsku, zguide.zname from zguide where zguide.zisselected=1 limit 1", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                link.guideSku = cursor.isNull(0) ? "" : cursor.getString(0);
                link.destination = cursor.getString(1);
            }
        } catch (Exception e) {
        }
        CityBounds bounds = CityBounds.findCurrent(db);
        GeoPoint center = bounds != null ? bounds.getCenter() : null;
        if (center != null) {
            link.latitude = center.latitude;
            link.longitude = center.longitude;
        }
        return link;
    }
}
