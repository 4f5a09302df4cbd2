package articles;

import android.database.Cursor;

import java.util.ArrayList;

import app.article.list.ArticleItem;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.poi2.MenuItem2;

/**
 * Walks the article tree: an article's parent is its ZSUPERARTICLE. Query failures give -1 or an
 * empty list.
 */
public final class ArticleTree {

    private ArticleTree() {
    }

    /** The super article of an article, or -1 when it has none. */
    public static int getSuperArticleId(int articleId, TravelDatabase db) {
        try (Cursor cursor = db.rawQuery2(" SELECT ifnull(ZARTICLE.ZSUPERARTICLE,-1) FROM ZARTICLE WHERE ZARTICLE.ZIDMTRIP=? LIMIT 1 ",
                new String[]{String.valueOf(articleId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * The articles whose super article is the given id (as text), in position order, with their
     * title in the user's language. Articles with neither text nor title are left out.
     */
    public static ArrayList getArticles(String superArticleId, TravelDatabase db) {
        return getArticles(superArticleId, false, db);
    }

    /** The same articles, as rows of the article list (ArticleItem) when asRows, else as menu items. */
    public static ArrayList getArticles(String superArticleId, boolean asRows, TravelDatabase db) {
        ArrayList items = new ArrayList();
        try (Cursor cursor = db.rawQuery2(" SELECT ZARTICLE.ZIDMTRIP AS ZARTICLE_ZID, ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE FROM ZARTICLE "
                + BaseDao.articleDescriptionJoin(UserPrefs.getLanguageCode(db.context))
                + " WHERE ZARTICLE.ZSUPERARTICLE=? AND ( ifnull(ZDESCRIPTION.ZTEXTHTML,'')!='' OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='' ) "
                + " GROUP BY ZARTICLE.ZIDMTRIP ORDER BY ZARTICLE.ZPOSITION ", new String[]{superArticleId})) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(asRows ? new ArticleItem(cursor) : MenuItem2.fromCursor(cursor));
            }
        } catch (Throwable ignored) {
        }
        return items;
    }
}
