package app.poi2;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.locale.UserPrefs;

import java.util.ArrayList;

/** An article listed under a super article. */
public final class SubMenuItem extends MenuItem2 {

    public SubMenuItem(final int id) {
        super(id);
    }

    /** The active sub articles of one super article, in the user's language, by position. */
    public static ArrayList querySubItems(String superArticleId, TravelDatabase db) {
        ArrayList items = new ArrayList();
        try (Cursor cursor = db.rawQuery2(" SELECT ZARTICLE.ZIDMTRIP, ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE FROM ZARTICLE "
                + " LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=ZARTICLE.ZIDMTRIP AND ZDESCRIPTION.ZLANGUAGE=? "
                + " WHERE ZARTICLE.ZSUPERARTICLE=? AND ( ifnull(ZDESCRIPTION.ZTEXTHTML,'') != '' OR ifnull(ZDESCRIPTION.ZSUBJECT,'') != '' ) "
                + " GROUP BY ZARTICLE.ZIDMTRIP ORDER BY ZARTICLE.ZPOSITION ",
                new String[]{UserPrefs.getLanguageCode(db.context), superArticleId})) {
            while (cursor != null && cursor.moveToNext()) {
                SubMenuItem item = new SubMenuItem(cursor.getInt(0));
                item.title = cursor.getString(1);
                items.add(item);
            }
        } catch (Throwable ignored) {
        }
        return items;
    }
}
