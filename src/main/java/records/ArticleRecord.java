package records;

import android.database.Cursor;

import java.util.ArrayList;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.poi2.MenuItem2;

/** Article tree lookups of the info screens. */
public final class ArticleRecord {

    private ArticleRecord() {
    }

    /** The super article of the given article, or -1 when it has none or can't be read. */
    public static int findArticleId(int articleId, TravelDatabase db) {
        try (Cursor cursor = db.rawQuery2(" SELECT ifnull(ZARTICLE.ZSUPERARTICLE,-1) FROM ZARTICLE WHERE ZARTICLE.ZIDMTRIP=? ",
                new String[]{String.valueOf(articleId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * The sub-articles of the given super article in the selected guide, with a description in the
     * user's language, ordered by position. Errors give the rows read so far.
     */
    public static ArrayList<MenuItem2> queryArticles(String superArticleId, TravelDatabase db) {
        ArrayList<MenuItem2> items = new ArrayList<>();
        String languageCode = UserPrefs.getLanguageCode(db.context);
        try (Cursor cursor = db.rawQuery2(" SELECT ZARTICLE.ZIDMTRIP, ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE FROM ZARTICLE "
                        + " left join zguide ON zguide.zisselected=1 "
                        + " left join ZDESCRIPTION ON ZDESCRIPTION.zarticle=ZARTICLE.ZIDMTRIP AND ZDESCRIPTION.ZLANGUAGE=? "
                        + " WHERE ZARTICLE.ZSUPERARTICLE=? AND zarticle.zguide=zguide.zidmtrip "
                        + " AND ( zdescription.ZTEXTHTML != '' OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='' ) "
                        + " GROUP BY ZARTICLE.ZIDMTRIP ORDER BY ZARTICLE.ZPOSITION ",
                new String[]{languageCode, superArticleId})) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(MenuItem2.fromCursor(cursor));
            }
        } catch (Exception ignored) {
        }
        return items;
    }
}
