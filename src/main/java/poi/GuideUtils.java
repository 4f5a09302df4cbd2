package poi;

import android.database.Cursor;

import app.database.TravelDatabase;

/** Lookups of the selected guide. */
public final class GuideUtils {

    private GuideUtils() {
    }

    /** The sku of the selected guide, or "" when none is selected or it can't be read. */
    public static String getSelectedGuideSku(TravelDatabase db) {
        try (Cursor cursor = db.rawQuery2(" select zguide.zsku from zguide where zguide.zisselected=1 limit 1", null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
