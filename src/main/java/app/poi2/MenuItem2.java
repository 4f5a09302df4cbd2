/*
 * Models a menu entry keyed by an integer id and holds static queries that read article rows for
 * menus from the travel database. Three of the query methods first resolve a display language: the
 * language flagged as the user's, when its code appears in the selected guide's language
 * configuration, or otherwise the guide's default language. If that yields nothing, they repeat
 * the query with the default language. Cursors handed back to callers stay open for them to close,
 * while methods that read rows themselves close their cursors and build MenuItem2 or ArticleItem
 * objects.
 */
package app.poi2;

import android.content.Context;
import android.database.Cursor;

import com.alivetravel.app.R;

import app.article.list.ArticleItem;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.listing.IdentifiedItem;
import app.locale.UserPrefs;
import app.util5.AppSettings;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Identity is the integer id inherited from IdentifiedItem. equals and hashCode use only that id,
 * while areContentsTheSame also compares the four text fields.
 */
public class MenuItem2 extends IdentifiedItem {
    
    /**
     * Display strings for the entry. Only title is filled by the queries here, and subtitle is
     * never assigned in this class, so it stays null unless set from outside.
     */
    public String title, subtitle, tag, badge;

    /**
     * Leaves every text field null. getLabel then returns null for an id it does not map to a
     * string resource.
     */
    public MenuItem2(final int id) {
        super(id);
    }

    /**
     * The parameter order is tag, badge, then title, which differs from the field declaration
     * order. Swapping arguments at a call site compiles silently.
     */
    public MenuItem2(final int id, final String tag, final String badge, final String title) {
        super(id);
        this.title = title;
        this.tag = tag;
        this.badge = badge;
    }

    /**
     * Reads by column position, not by name, so it relies on every query feeding it putting the
     * article id in column 0 and the title in column 1. Both queries in queryArticleItems do.
     */
    public static MenuItem2 fromCursor(Cursor cursor) {
        int articleId = cursor.getInt(0);
        String articleTitle = cursor.getString(1);
        MenuItem2 item = new MenuItem2(articleId);
        item.title = articleTitle;
        return item;
    }

    /**
     * Fixed ids map to string resources and any other id falls back to the stored title. For
     * example, id 6 yields the About string, while id 500 yields title, possibly null.
     */
    public final String getLabel(final Context cxt) {
        return id == -10003 ? cxt.getString(R.string.Delete_guides_and_maps)
                : id == -108 ? cxt.getString(R.string.Restore_purchased)
                : id == -100 ? cxt.getString(R.string.Settings)
                : id == 22 ? cxt.getString(R.string.Help)
                : id == 6 ? cxt.getString(R.string.About)
                : id == -1002 ? cxt.getString(R.string.Terms_of_use)
                : id == -1000 ? cxt.getString(R.string.Privacy_policy)
                : id == 235 ? cxt.getString(R.string.Complete_your_profile)
                : id == 23 ? (
                UserPrefs.getInstance(cxt).getInt(0, "activate_bplus") == 0
                        ? cxt.getString(R.string.B_Schedule_Deactivation)
                        : cxt.getString(R.string.B_Schedule_Activation)
        ) : id == 234 ? cxt.getString(R.string.Delete_your_account)
                : id == -3 ? cxt.getString(R.string.Metro_Map)
                : id == -5 ? cxt.getString(R.string.Currency_Converter)
                : id == -1067 || id == -106 ? cxt.getString(R.string.Update_Content___Sync)
                : id == 409 ? cxt.getString(R.string.Other_destinations)
                : title;
    }

    /**
     * superArticleCategoryIds is pasted verbatim inside IN ( ... ), so it must already be a
     * comma-separated list of numeric ids such as "3,7". When $q_locales is false, results are
     * limited to articles of the selected guide; when true, that filter is dropped from the first
     * query only.
     */
    public static ArrayList queryArticleItems(String superArticleCategoryIds, boolean returnMaxOneArticle, boolean $q_locales, TravelDatabase daoDb) {
        // Raw ArrayList holding MenuItem2 objects built by fromCursor.
        ArrayList items = new ArrayList();
        try {
            // Uses the user-or-default language resolution. It keeps active categories in the
            // list, top-level articles (ZSUPERARTICLE null or below 1), and articles with
            // non-empty HTML or subject. GROUP BY gives one row per article, ordered by position
            // and then by city descending.
            Cursor cursor = daoDb.rawQuery2(" SELECT  ZARTICLE.ZIDMTRIP ,ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE  FROM ZARTICLECATEGORY  left join zguide ON zguide.zisselected=1  left join zcity on zcity.zguide=zguide.zidmtrip  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  LEFT JOIN zarticle ON zarticlecategory.ZIDMTRIP=zarticle.zarticlecategory  LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=ZARTICLE.ZIDMTRIP AND ZDESCRIPTION.zlanguage=LANGUAGE.ZCODE  WHERE  ZARTICLECATEGORY.ZISACTIVE=1    AND ( ifnull(ZARTICLE.ZSUPERARTICLE,-1) <1  AND ZARTICLECATEGORY.ZIDMTRIP IN ( "
                    + superArticleCategoryIds + ")  AND ( zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='') "
                    + (!$q_locales ? " and zarticle.zguide=zguide.zidmtrip " : "")
                    + ") GROUP BY ZARTICLE.ZIDMTRIP  ORDER BY ZARTICLE.ZPOSITION  , ZARTICLE.ZCITY DESC", null
            );
            try {
                while (cursor != null && cursor.moveToNext()) {
                    items.add(fromCursor(cursor));
                    // With returnMaxOneArticle set, the loop stops after the first row, so the
                    // list holds at most one item, which is enough for an existence check.
                    if (returnMaxOneArticle) break;
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing, keeping any close failure attached as a
                // suppressed exception. The outer catch then swallows it, so the items read before
                // the failure are kept.
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            if (cursor != null) cursor.close();
        } catch (Throwable ignored) {
        }
        // The fallback runs only when the first pass produced nothing, including when it failed
        // before adding a row. A partial first result is never topped up.
        if (items.isEmpty()) {
            // fall back to the guide's default language
            items = new ArrayList();
            try {
                // Same filters, but descriptions are matched to the guide's default language. The
                // selected-guide restriction is always applied here, whatever $q_locales says.
                Cursor categories = daoDb.rawQuery2(" SELECT ZARTICLE.ZIDMTRIP AS ZARTICLE_Z_PK,ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE  FROM ZARTICLECATEGORY  LEFT JOIN zguide ON zguide.zisselected=1  left join zcity on zcity.zguide=zguide.zidmtrip  LEFT JOIN ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  LEFT JOIN zarticle ON zarticlecategory.ZIDMTRIP=zarticle.zarticlecategory  LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=ZARTICLE.ZIDMTRIP AND ZDESCRIPTION.ZLANGUAGE=LANGUAGEDEFAULT.ZCODE  where ZARTICLECATEGORY.ZISACTIVE=1  AND (ifnull(ZARTICLE.ZSUPERARTICLE,-1) <1  AND ZARTICLECATEGORY.ZIDMTRIP IN ( "
                        + superArticleCategoryIds
                        + ")  AND ( zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='')  and zarticle.zguide=zguide.zidmtrip )  GROUP BY ZARTICLE_Z_PK  ORDER BY ZARTICLE.ZPOSITION , ZARTICLE.ZCITY DESC ", null
                );
                try {
                    while (categories != null && categories.moveToNext()) {
                        items.add(fromCursor(categories));
                        // Same one-row cutoff as in the first pass.
                        if (returnMaxOneArticle) break;
                    }
                } catch (Throwable e) {
                    try {
                        categories.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                if (categories != null) categories.close();
            } catch (Throwable ignored) {
            }
        }
        // Returns an empty list, never null, when both passes find nothing or fail.
        return items;
    }

    /**
     * Returns an open cursor with columns ZARTICLE_ZID and ZARTICLE_ZTITLE, which the caller must
     * close. Beyond the queryArticleItems filters, it keeps only articles of the selected guide
     * whose city is that guide's city, or null, or below 1.
     */
    public static Cursor queryArticleCursor(String superArticleCategoryIds, TravelDatabase db) {
        Cursor cursor = db.queryColumns("ZARTICLECATEGORY", " left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  left join zcity on zcity.zguide=zguide.zidmtrip  LEFT JOIN zarticle ON zarticlecategory.zidmtrip=zarticle.zarticlecategory  and zarticle.zguide=zguide.zidmtrip  LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=zarticle.zidmtrip  AND ZDESCRIPTION.ZLANGUAGE=LANGUAGE.ZCODE",

                new String[]{"ZARTICLE.zidmtrip AS ZARTICLE_ZID", "ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE"},
                " ZARTICLECATEGORY.ZISACTIVE=1  and (  ( ifnull(ZARTICLE.ZSUPERARTICLE,-1) <1 )  AND   ( ZARTICLE.ZCITY = zcity.zidmtrip   or zarticle.zcity is null   or zarticle.zcity <1)     AND ZARTICLECATEGORY.ZIDMTRIP IN ( "
                + superArticleCategoryIds
                + ")  AND ZDESCRIPTION.ZLANGUAGE=LANGUAGE.ZCODE AND ( zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='') ) GROUP BY ZARTICLE_ZID ",
                null, "ZARTICLE.ZPOSITION  , ZARTICLE.ZCITY DESC");

        // A cursor with rows is handed back open. An empty one is closed here so it does not leak
        // when the fallback cursor replaces it.
        if(cursor != null && cursor.getCount() > 0) return cursor;
        if (cursor != null) cursor.close();

        // The fallback binds LANGUAGE straight to the guide's default language and gets its
        // description join from BaseDao.articleDescriptionJoin(null). It may return a cursor with
        // zero rows.
        return db.rawQuery2(" SELECT ZARTICLE.zidmtrip AS ZARTICLE_ZID ,ZDESCRIPTION.ZSUBJECT AS ZARTICLE_ZTITLE  FROM ZARTICLECATEGORY  left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  left join ZLANGUAGE LANGUAGE on LANGUAGE.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE  left join zcity on zcity.zguide=zguide.zidmtrip  LEFT JOIN zarticle ON zarticlecategory.zidmtrip=zarticle.zarticlecategory  and zarticle.zguide=zguide.zidmtrip "
                + BaseDao.articleDescriptionJoin(null)
                + " where  ZARTICLECATEGORY.ZISACTIVE=1 and (  ifnull(ZARTICLE.ZSUPERARTICLE,-1) <1   AND ( ZARTICLE.ZCITY = zcity.zidmtrip or zarticle.zcity is null or zarticle.zcity <1)     AND ZARTICLECATEGORY.ZIDMTRIP IN ( "
                + superArticleCategoryIds
                + ")  AND (  zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!=''))  GROUP BY ZARTICLE.zidmtrip  ORDER BY  ZARTICLE.ZPOSITION  , ZARTICLE.ZCITY DESC ", null);

    }

    /**
     * Returns an open cursor of description rowids for category 22 with non-empty HTML in the
     * language code from UserPrefs. The code is placed inside quotes without escaping.
     */
    public static Cursor queryDescriptionCursor(TravelDatabase db) {
        return db.queryColumns("ZARTICLECATEGORY", " LEFT JOIN zarticle ON zarticlecategory.zidmtrip=zarticle.zarticlecategory LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle =zarticle.zidmtrip ",
                new String[]{"ZDESCRIPTION.rowid "},
                "ZARTICLECATEGORY.ZISACTIVE=1 and (  ZARTICLECATEGORY.ZIDMTRIP=22 AND  zdescription.ZTEXTHTML   != ''  AND ZDESCRIPTION.ZLANGUAGE= '" +
                        UserPrefs.getLanguageCode(db.context) + "' )", null, "ZARTICLE.ZPOSITION , ZARTICLE.ZCITY DESC");
    }

    /**
     * Like queryDescriptionCursor, but takes its language from AppSettings.getLanguageTag and also
     * drops descriptions whose HTML is the literal text 'null'. The caller closes the cursor.
     */
    public static Cursor queryTranslatedDescriptions(final TravelDatabase db) {
        return db.queryColumns("ZARTICLECATEGORY", " left join zguide ON zguide.zisselected=1  LEFT JOIN zarticle ON zarticlecategory.zidmtrip=zarticle.zarticlecategory LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle =zarticle.zidmtrip ",
                new String[]{"ZDESCRIPTION.rowid "},
                "ZARTICLECATEGORY.ZISACTIVE=1 and (ZARTICLECATEGORY.ZIDMTRIP=22 AND  zdescription.ZTEXTHTML   != ''  AND ZDESCRIPTION.ZTEXTHTML != 'null' AND ZDESCRIPTION.ZLANGUAGE='" +
                        AppSettings.getLanguageTag(db.context) + "')",
                null, "ZARTICLE.ZPOSITION , ZARTICLE.ZCITY DESC");

    }

    /**
     * Returns an open cursor with id, title and the HTML body (ZDESCRIPTION_ZTEXTHTML). It
     * includes articles tied to the chosen guide as well as articles with no guide (null or below
     * 1).
     */
    public static Cursor queryGuideArticleCursor(final int categoryId, final String guideSku,
                                                 TravelDatabase db) {
        return db.rawQuery2(" SELECT ZARTICLE.zidmtrip AS ZARTICLE_ZID , ZDESCRIPTION.zsubject as ZARTICLE_ZTITLE, ZDESCRIPTION.ZTEXTHTML AS ZDESCRIPTION_ZTEXTHTML  FROM zguide  LEFT JOIN zarticle ON zguide.zidmtrip=zarticle.zguide  or zarticle.zguide <1 or zarticle.zguide is null   left join ZARTICLECATEGORY on zarticlecategory.zidmtrip=zarticle.zarticlecategory " +
                BaseDao.articleDescriptionJoin(UserPrefs.getLanguageCode(db.context)) +
                " WHERE " + (AppUtils.isBlank(guideSku) ? " zguide.zisselected=1 " : " zguide.zsku='" + guideSku.toLowerCase().replace("'", "''") + "'")

                + " AND ZARTICLECATEGORY.ZIDMTRIP=" + categoryId + " AND  zdescription.ZTEXTHTML   != ''  order by ZARTICLE.ZPOSITION , ZARTICLE.ZCITY DESC ", null);

    }

    /**
     *
     * @param categoryId Article Category Id
     * @param guideSku Guide short code; blank selects the currently selected guide
     */
    public static ArrayList loadArticleItems(final int categoryId, final String guideSku, TravelDatabase db) {
        ArrayList items = new ArrayList();

        // Ids below 1 return the empty list without touching the database.
        if (categoryId < 1) return items;

        // Try-with-resources closes the cursor on every path, and skips closing when the query
        // returns null.
        try(Cursor cursor = queryGuideArticleCursor(categoryId, guideSku, db)) {
            // Exactly one row marks a single-article category, and only then is the HTML body
            // copied into the item. With two or more rows, every note is left unset.
            boolean guideLocaleArticles = cursor != null && cursor.getCount() == 1;

            while (cursor != null && cursor.moveToNext()) {
                ArticleItem item = new ArticleItem(cursor);

                if(guideLocaleArticles){
                    item.note = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
                }
                items.add(item);
            }
        } catch (Throwable e) {
        }
        return items;
    }

    /**
     * Despite the name, counts articles whose ZSUPERARTICLE is in articleId, a comma-separated id
     * list pasted into IN ( ... ). Returns true when at least one such child has a description and
     * a category translation in the resolved language.
     */
    public static boolean hasSuperArticles(String articleId, TravelDatabase db) {

        boolean hasSubcategory = false;
        try {
            // count sub-articles in the user's language
            Cursor cursor = db.queryColumns("ZARTICLE",
                    " left join zguide ON zguide.zisselected=1  left join zcity on zcity.zguide=zguide.zidmtrip  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  LEFT JOIN ZARTICLECATEGORY ON ZARTICLECATEGORY.zidmtrip=ZARTICLE.ZARTICLECATEGORY left join ZTRANSLATION ARTICLECATEGORYTRANSLATION ON  ARTICLECATEGORYTRANSLATION.ZMODELTYPE='article_category'  LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=zarticle.zidmtrip ",
                    new String[]{"count(ZARTICLE.zidmtrip)"},
                    "ZARTICLECATEGORY.ZISACTIVE=1  and ( ZARTICLE.ZSUPERARTICLE IN ( " + articleId
                    + ") AND ARTICLECATEGORYTRANSLATION.zlanguage=language.zcode AND ZDESCRIPTION.ZLANGUAGE=language.zcode AND ( zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='' ) and zarticle.zguide=zguide.zidmtrip  ) ", null,
                    "ZARTICLE.ZPOSITION asc "
            );
            if (cursor != null ) {
                try {
                    // count() always returns one row, so moveToFirst checks for a readable result
                    // and the value decides. For example, a count of 0 leaves the flag false and
                    // moves on to the fallback.
                    if(cursor.moveToFirst() && cursor.getInt(0) >0){
                        hasSubcategory = true;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                cursor.close();
            }

        } catch (Throwable g) {}
        // A hit in the user's language skips the second query.
        if (hasSubcategory) {
            return true;
        }

            try{
                // fall back to the guide's default language
                Cursor cursor = db.queryColumns("zarticle",
                       " left join zguide ON zguide.zisselected=1  left join zcity on zcity.zguide=zguide.zidmtrip  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  LEFT JOIN ZARTICLECATEGORY ON ZARTICLECATEGORY.zidmtrip=ZARTICLE.ZARTICLECATEGORY left join ZTRANSLATION ARTICLECATEGORYTRANSLATION ON  ARTICLECATEGORYTRANSLATION.ZMODELTYPE='article_category'  LEFT JOIN ZDESCRIPTION ON ZDESCRIPTION.zarticle=zarticle.zidmtrip ",
                        new String[]{"count(ZARTICLE.zidmtrip)"},
                        "ZARTICLECATEGORY.ZISACTIVE=1  and (  ZARTICLE.ZSUPERARTICLE IN ( " + articleId
                        + ") AND ARTICLECATEGORYTRANSLATION.zlanguage=LANGUAGEDEFAULT.zcode AND ZDESCRIPTION.ZLANGUAGE=LANGUAGEDEFAULT.zcode AND ( zdescription.ZTEXTHTML   != ''  OR ifnull(ZDESCRIPTION.ZSUBJECT,'')!='' ) )", null,
                        "ZARTICLE.ZPOSITION asc "
                );

                if (cursor != null) {
                    try {
                        if(cursor.moveToFirst() && cursor.getInt(0) >0){
                            hasSubcategory = true;
                        }
                    } catch (Throwable e) {
                        try {
                            cursor.close();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    cursor.close();
                }
            }catch (Throwable e){

            }
        // False when both counts are zero or both queries fail.
        return hasSubcategory;
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        // Requires the exact same runtime class, so a subclass instance never matches. A null
        // argument is not handled here.
        if (getClass() != o.getClass()) {
            return false;
        }
        MenuItem2 that = (MenuItem2) o;
        // Compares every shown field null-safely, so items with the same id but a changed title or
        // badge count as changed content.
        return id == that.id && Objects.equals(this.title, that.title) && Objects.equals(this.subtitle, that.subtitle)
                && Objects.equals(this.badge, that.badge)
                && Objects.equals(this.tag, that.tag);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality uses the id alone. Two items with id 6 but different titles are equal, which
        // matches hashCode.
        return other != null && this.getClass() == other.getClass() && this.id == ((MenuItem2) other).id;
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final int hashCode() {
        // Hashes only the id, keeping it consistent with equals.
        return Objects.hash(this.id);
    }
}
