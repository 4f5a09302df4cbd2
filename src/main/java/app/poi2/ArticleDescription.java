/*
 * Reads, writes and deletes rows of ZDESCRIPTION, which hold HTML text for an article or a point
 * of interest under a language code. Most lookups join the guide to its language configuration to
 * get two codes. LANGUAGE is the user's language when the guide's configuration lists a language
 * with that code, otherwise the default; LANGUAGEDEFAULT is the guide's default language. Readers
 * try a match on the first code, then on the default, and return null, false or "" when nothing
 * matches or a query throws. saveDescription tags new text with a language code chosen the same
 * way, and deleteByPoi removes rows by whichever point-of-interest key it is given.
 */
package app.poi2;

import android.database.Cursor;
import android.support.v4.media.StringHelpers;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database2.TravelDataHelper;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.locale.UserPrefs;
import time.TimeUtils;
import util.AppUtils;

public final class ArticleDescription extends TravelDataHelper {

    /**
     * Starts as "" on a new instance, but loadArticle overwrites it with Cursor.getString, which
     * gives null for an SQL NULL column, so readers should not assume it is non-null.
     */
    public String textHtml = "";
    public String subject;
    /**
     * Only loadArticle sets this; objects built by fromCursor keep false.
     */
    public boolean hasSuperArticle;
    /**
     * Holds ZARTICLE.zidmtrip when filled by loadArticle, or the ZDESCRIPTION_ZARTICLE column when
     * filled by fromCursor.
     */
    public int articleId;

    /**
     * The description join comes from BaseDao.articleDescriptionJoin for the user's language code.
     * The four columns are read by position, so the SELECT list order must stay text, subject,
     * super article, id. Several ZARTICLE rows can share one zidmtrip; the ORDER BY puts the
     * highest zcity, then zguide, first, and only that row is used. No row or any thrown error
     * gives null.
     */
    public static ArticleDescription loadArticle(int articleId, TravelDatabase db) {
        try (Cursor cursor = db.rawQuery2(" SELECT ZDESCRIPTION.ZTEXTHTML , ZDESCRIPTION.zsubject , ZARTICLE.ZSUPERARTICLE, zARTICLE.zidmtrip FROM ZARTICLE " +
                " left join zguide ON zguide.zisselected=1 " +
                " left join zcity on zcity.zguide=zguide.zidmtrip " +
                " LEFT JOIN ZARTICLECATEGORY ON ZARTICLECATEGORY.zidmtrip=ZARTICLE.ZARTICLECATEGORY "
                + BaseDao.articleDescriptionJoin(UserPrefs.getLanguageCode(db.context))
                + " WHERE  ZARTICLE.zidmtrip=" + articleId + " order by ZARTICLE.zcity desc, ZARTICLE.zguide desc", null)) {
            // The cursor is closed by try-with-resources whether a row is returned or not.
            if (cursor != null && cursor.moveToFirst()) {
                ArticleDescription desc = new ArticleDescription();
                desc.textHtml = cursor.getString(0);
                desc.subject = cursor.getString(1);
                // Any positive value counts: ZSUPERARTICLE 12 gives true and 0 gives false.
                desc.hasSuperArticle = cursor.getInt(2) > 0;
                desc.articleId = cursor.getInt(3);
                return desc;
            }
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * Both queries count non-empty ZTEXTHTML rows for the article. LANGUAGEDEFAULT comes from the
     * selected guide's default config item, or, when that item has no language, from the default
     * item of the first guide whose zguidetype is 'app'. The CASE picks LANGUAGE as the user
     * language when one exists whose code appears in the guide's configuration, else as
     * LANGUAGEDEFAULT.
     */
    public static boolean hasDescription(int articleId, TravelDatabase db) {
        // First in the user's language, then in the guide's default language
        try (
                Cursor cursor = db.rawQuery2("SELECT count(ZDESCRIPTION.rowid) FROM ZDESCRIPTION  left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  WHERE ZDESCRIPTION.zarticle="
                        + articleId + " AND ZDESCRIPTION.ZLANGUAGE =language.zcode AND  zdescription.ZTEXTHTML   != ''  LIMIT 1 ", null)) {
            // Only a positive count ends the method here; a zero count, a null cursor or an
            // exception falls through to the default-language query.
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0)
                return true;
        } catch (Throwable tr) {
        }

        try (
                Cursor cursor = db.rawQuery2("SELECT count(ZDESCRIPTION.rowid) FROM ZDESCRIPTION  left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  WHERE LANGUAGEDEFAULT.ZCODE=ZDESCRIPTION.ZLANGUAGE AND ZDESCRIPTION.zarticle="
                        + articleId + " AND  zdescription.ZTEXTHTML   != ''  LIMIT 1 ", null)) {
            // The second query's answer is final, so false means neither language has non-empty
            // text.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Throwable tr) {
        }
        return false;
    }

    /**
     * Writes one row with INSERT OR REPLACE. If it conflicts with an existing row, the COALESCE
     * subquery has already read that row's ZCREATEDAT, so the creation time carries over;
     * otherwise the current epoch seconds are used. The seven bound arguments must follow the
     * placeholder order: text, updated time, share id, local id, then share id and local id again
     * for the subquery, then the fallback creation time.
     */
    public static void saveDescription(int poiIdShare, String description, String poiIdLocal, TravelDatabase db) {
        // Yields a single code for the selected guide, built by PoiQueryColumns.coalesceEmptyWith
        // from the user language code, the guide's default code and the literal 'pt'. It is
        // embedded twice: once as the ZLANGUAGE value and once to find the existing row in that
        // language.
        String languageDefaultSelect = " SELECT " + PoiQueryColumns.coalesceEmptyWith("LANGUAGE.zcode", "LANGUAGEDEFAULT.zcode", "'pt'") + " FROM zguide " +
                " left join ZLANGUAGE LANGUAGE ON LANGUAGE.ZUSERLANGUAGE=1 " +
                " left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
                " left join ZLANGUAGE LANGUAGEDEFAULT ON LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
                "where zguide.zisselected=1" +
                " LIMIT 1";
        // The description goes through AppUtils.stringOrDefault with "" as the default before
        // binding.
        db.execSqlWithArgs(StringHelper.buildFive(
                " INSERT OR replace into ZDESCRIPTION (ZTEXTHTML,ZUPDATEDAT,ZPOIIDSHARE,ZPOIIDLOCAL,ZLANGUAGE,ZCREATEDAT ) VALUES (?,?,?,?,(",
                languageDefaultSelect, "),(",
                StringHelpers.wrap("COALESCE((select ZCREATEDAT FROM zdescription WHERE  ZPOIIDSHARE=? AND  zpoiidlocal=? AND zlanguage = (",
                        languageDefaultSelect, ")), ?)"),
                ") ) "), new String[]{AppUtils.stringOrDefault(description, ""), "" + TimeUtils.currentEpochSeconds(), StringHelper.prependInt(poiIdShare, ""), poiIdLocal,
                StringHelper.prependInt(poiIdShare, ""), poiIdLocal, "" + TimeUtils.currentEpochSeconds()}
        );
    }

    /**
     * Uses the first usable key in the order poiPk, poiId, poiIdShare, poiIdLocal, and only that
     * branch runs. For example poiPk 0, poiId 0, poiIdShare 7 deletes rows with ZPOIIDSHARE=7 and
     * ignores poiIdLocal. When every number is 0 or less and poiIdLocal is blank, nothing is
     * deleted.
     */
    public static void deleteByPoi(int poiPk, int poiId, int poiIdShare, String poiIdLocal, TravelDatabase db) {
        String where;
        // The clause matches descriptions linked to the zpoi row with that Z_PK through any of its
        // three ids. Each test is guarded (ZPOI>0, ZPOIIDSHARE>0, ZPOIIDLOCAL!='') so that zero or
        // empty ids on a description match nothing.
        if (poiPk > 0) {
            String q = StringHelpers.appendAndBuild(StringHelper.newBuilderInterleaved(" ( zdescription.ZPOI>0 and zdescription.ZPOI IN (select zpoi.zidmtrip FROM zpoi WHERE ZPOI.Z_PK=",
                    poiPk,
                    " )) OR ( zdescription.ZPOIIDSHARE>0 and  zdescription.ZPOIIDSHARE IN (select zidshare FROM zpoi WHERE ZPOI.Z_PK=",
                    " )) OR ( zdescription.ZPOIIDLOCAL!=''and zdescription.ZPOIIDLOCAL IN (select zidlocal FROM zpoi WHERE ZPOI.Z_PK=",
                    poiPk), poiPk, " )) ");
            db.dbHolder.delete("zdescription", q, null);
        } else if (poiId > 0) {
            where = StringHelpers.prefixed(poiId, "zdescription.ZPOI=");
            db.dbHolder.delete("zdescription", where, null);
        } else if (poiIdShare > 0) {
            where = StringHelpers.prefixed(poiIdShare, "zdescription.ZPOIIDSHARE=");
            db.dbHolder.delete("zdescription", where, null);
        } else if (!AppUtils.isBlank(poiIdLocal)) {
            where = "zdescription.ZPOIIDLOCAL=?";
            // The local id is a string, so it is bound as an argument; the numeric keys above are
            // written into the clause.
            db.dbHolder.delete("zdescription", where, new String[]{poiIdLocal});
        }
    }

    /**
     * Reads columns by alias rather than position, so the cursor must carry the ZDESCRIPTION_*
     * aliases; the callers here pass cursors built from PoiQueryColumns.descriptionProjection.
     * hasSuperArticle stays false.
     */
    public static ArticleDescription fromCursor(Cursor cursor) {
        ArticleDescription description = new ArticleDescription();
        description.articleId = TravelDataHelper.getIntColumn("ZDESCRIPTION_ZARTICLE", cursor);
        description.textHtml = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
        description.subject = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZSUBJECT", cursor);
        return description;
    }

    /**
     * Returns the first non-blank text from queryArticleTexts. A null cursor, no non-blank row or
     * any exception gives "". The cursor is closed on every path.
     */
    public static String loadDescriptionText(int categoryId, TravelDatabase db, boolean onlyEmpty) {
        try (Cursor cursor = queryArticleTexts(categoryId, db, onlyEmpty)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String text = cursor.getString(0);
                    if (!AppUtils.isBlank(text)) {
                        return text;
                    }
                }
            }
        } catch (Throwable tr) {
        }
        return "";
    }

    /** The names the guide and more screens use for the lookups of this class. */
    public static String loadDescription(int categoryId, TravelDatabase db) {
        return loadDescriptionText(categoryId, db, false);
    }

    public static String loadAboutContent(TravelDatabase db) {
        return loadDefaultText(db);
    }

    public static boolean isExist(int articleId, TravelDatabase db) {
        return hasDescription(articleId, db);
    }

    public static ArticleDescription getDefaultArticle(int articleId, TravelDatabase db) {
        return findWithFallback(articleId, db);
    }

    // Tries the categories 52, 38 and 6 in turn until one has text
    public static String loadDefaultText(TravelDatabase db) {
        // Each later category is tried only when the previous result is blank, and a failed query
        // also counts as blank.
        String text = loadDescriptionText(52, db, false);
        if (AppUtils.isBlank(text)) {
            text = loadDescriptionText(38, db, false);
            if (AppUtils.isBlank(text)) {
                text = loadDescriptionText(6, db, false);
            }
        }
        return text;
    }

    /**
     * The first query matches the article's non-empty text in LANGUAGE's code. The second matches
     * the selected guide's default language, joined without the 'app' guide fallback, so it finds
     * nothing when that config item has no ZIDMTRIP. Neither query has ORDER BY, so with several
     * matches the first row SQLite yields is used.
     */
    public static ArticleDescription findByArticle(int articleId, TravelDatabase db) {
        try (Cursor cursor = db.queryColumns("ZDESCRIPTION",
                " left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end ",
                PoiQueryColumns.descriptionProjection,
                "ZDESCRIPTION.zarticle=" + articleId + " AND ZDESCRIPTION.ZLANGUAGE = LANGUAGE.ZCODE  AND  zdescription.ZTEXTHTML   != '' ",
                new String[]{}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Throwable tr) {
        }
        // Reached when the first query found no row or threw.
        try (Cursor cursor = db.queryColumns("ZDESCRIPTION",
                " left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null and LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE ",
                PoiQueryColumns.descriptionProjection,
                "ZDESCRIPTION.zarticle=" + articleId + " AND ZDESCRIPTION.ZLANGUAGE = LANGUAGEDEFAULT.ZCODE  AND  zdescription.ZTEXTHTML   != '' ",
                new String[]{}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * A result from findByArticle is kept only when its text is non-blank. Otherwise one more
     * query runs against LANGUAGEDEFAULT, this time with the 'app' guide fallback for a config
     * item that has no language.
     */
    public static ArticleDescription findWithFallback(int articleId, TravelDatabase db) {
        ArticleDescription desc = findByArticle(articleId, db);
        if (desc != null && !AppUtils.isBlank(desc.textHtml)) {
            return desc;
        }
        // No text found: retry with the default language of the guide
        try (Cursor cursor = db.queryColumns("ZDESCRIPTION",
                " left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end ",
                PoiQueryColumns.descriptionProjection,
                "zarticle=" + articleId + " AND ZDESCRIPTION.ZLANGUAGE = LANGUAGEDEFAULT.ZCODE AND  zdescription.ZTEXTHTML   != '' ",
                new String[]{}, null)) {
            // Replaces the earlier result only when this query returns a row.
            if (cursor != null && cursor.moveToFirst()) {
                desc = fromCursor(cursor);
            }
        } catch (Throwable tr) {
        }
        // Can still be the findByArticle result, a blank-text object or null, when the retry found
        // nothing.
        return desc;
    }

    /**
     * Has the same two-step language match as findByArticle, but the guide is the one whose zsku
     * equals the literal in the join rather than the selected guide. Only the HTML string is
     * returned, or null when neither query finds a non-empty text.
     */
    public static String loadHtml(int articleId, TravelDatabase db) {
        try (Cursor cursor = db.queryColumns("ZDESCRIPTION",
                "left join zguide on zguide.zsku='alive_travel_app' left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end ",
                PoiQueryColumns.descriptionProjection,
                "ZDESCRIPTION.zarticle=" + articleId + " AND ZDESCRIPTION.ZLANGUAGE = LANGUAGE.ZCODE  AND  zdescription.ZTEXTHTML   != '' ",
                new String[]{}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
            }
        } catch (Throwable tr) {
        }
        // Joins the default language directly from the config item, with no fallback to the 'app'
        // guide.
        try (Cursor cursor = db.queryColumns("ZDESCRIPTION",
                "left join zguide on zguide.zsku='alive_travel_app' left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE ",
                PoiQueryColumns.descriptionProjection,
                "ZDESCRIPTION.zarticle=" + articleId + " AND ZDESCRIPTION.ZLANGUAGE = LANGUAGEDEFAULT.ZCODE  AND  zdescription.ZTEXTHTML   != '' ",
                new String[]{}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
            }
        } catch (Throwable tr) {
        }
        return null;
    }

    /**
     * The caller owns the returned cursor and must close it. The inner query gives one row per
     * article in the category, grouped by zidmtrip. Each text comes from
     * articleDescriptionJoin(null), else from the description in the 'app' guide's default
     * language, else ''. The outer GROUP_CONCAT joins them into one string with '<br><br>' between
     * them. With onlyEmpty only articles without a guide count: zguide NULL becomes -1 and is
     * kept, while zguide 3 is dropped. Without it, articles of the 'app' guide are included too,
     * and the rows are ordered by zguide descending and then by zposition.
     */
    public static Cursor queryArticleTexts(int categoryId, TravelDatabase db, boolean onlyEmpty) {
        return db.rawQuery2(" SELECT GROUP_CONCAT(ZDESCRIPTION_ZTEXTHTML, '<br><br>')   FROM (" +
                "  SELECT coalesce(ZDESCRIPTION.ZTEXTHTML ," +
                "(select ZDESCRIPTION.ZTEXTHTML FROM ZDESCRIPTION   " +
                " left join ZLANGUAGECONFITEM on ZLANGUAGECONFITEM.ZLANGUAGECONF=guide_app.ZLANGUAGECONF and ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1" +
                " left join ZLANGUAGE LANGUAGEDEFAULT on LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
                " left join ZLANGUAGE LANGUAGE on LANGUAGEDEFAULT.ZIDMTRIP " +
                "    where " +
                " zdescription.zarticle=zarticle.zidmtrip " +
                " AND zdescription.zlanguage=LANGUAGEDEFAULT.zcode " +
                " ) ,'') " + " AS ZDESCRIPTION_ZTEXTHTML " + " FROM ZARTICLE LEFT JOIN " +
                " zguide guide_app on " +
                " guide_app.zguidetype = 'app' " +
                " left join ZLANGUAGE LANGUAGE on LANGUAGE.ZUSERLANGUAGE =1 "
                + BaseDao.articleDescriptionJoin(null)
                + " WHERE ZARTICLE.ZARTICLECATEGORY=" + categoryId +
                "  AND ( " +
                (onlyEmpty ? " ifnull(ZARTICLE.zguide,-1)<1  "
                        : "  ZARTICLE.zguide = guide_app.zidmtrip or ZARTICLE.zguide <1 or ZARTICLE.zguide is null  ") +
                ") group by zarticle.zidmtrip " +
                " order by    " +
                "ZARTICLE.zguide desc , ZARTICLE.zposition asc , " +
                "case when ZARTICLE.zguide>0 then 1 else 0 end asc)", null
        );
    }
}
