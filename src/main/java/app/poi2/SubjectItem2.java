/*
 * Represents one subject row for selectable lists, and collects static helpers that query the
 * travel database for the selected guide's subjects, points of interest, sort keys, article
 * categories and guide-screen entries. Queries are built by string concatenation, with join
 * fragments from BaseDao, column lists from PoiQueryColumns and the UserPrefs language code for
 * translated names. Methods returning a Cursor leave closing it to the caller, while the boolean
 * and value helpers open their cursors in try-with-resources and mostly turn failures into false,
 * -1 or a default. buildGuideScreen is the main path: it walks queryGuideScreenItems row by row,
 * filters rows through checks such as hasPoiRows, hasCountryInfo, hasSafetyScores and
 * isResolvableUrl, and gathers the resulting TimelineItem entries into ItemSlots. loadSubjectInfo
 * keeps its results in AppSettings.cache, keyed by subject id.
 */
package app.poi2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.alivetravel.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.guide7.CityBounds;
import app.list.adapter.Identifiable;
import app.locale.UserPrefs;
import app.time.DateUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.MapUtils;
import app.util5.SessionStore;
import app.util5.TimeConstants;
import geo.GeoPoint;
import list.model.SelectableRow;
import timeline.ItemSlots;
import timeline.TimelineItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Instances are matched by id in equals, hashCode and getId, while areContentsTheSame also checks
 * most of the displayed fields.
 */
public class SubjectItem2 implements Identifiable {
    /**
     * Color int; loadSubjectItems fills it from the ZA_MAINCOLOR column through
     * AppUtils.parseColorOr, with 0 as the fallback.
     */
    public int    color    = 0;
    public int    textColor = 0;
    public String symbol   = null;
    public String title    = null;
    /**
     * Subject id, the zsubject.zidmtrip value in loadSubjectItems. It is the only field equals and
     * hashCode look at, so two rows with the same id are equal even when their titles or colors
     * differ.
     */
    public int    id       = 0;
    public boolean selected = false;
    public int    position = 0;
    /**
     * Section index of the row; loadSubjectItems fixes it at 0. Together with position, count and
     * selected it takes part in areContentsTheSame.
     */
    public int    section  = 0;
    public int    count    = 0;

    /**
     * Returns true when the subject has at least one active, non-hidden POI in a city of the
     * selected guide. The POI is found by joining the subject through its config item to the guide
     * and its cities. LIMIT 1 suffices because only existence matters, and any database error
     * yields false instead of an exception.
     */
    public static boolean hasPois(int subjectId, TravelDatabase db) {
        try (Cursor c = db.rawQuery(" SELECT ZPOI.Z_PK FROM zsubject left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  WHERE zguide.zisselected=1 AND zsubject.zidmtrip="
                + subjectId + " AND zpoi.zsubject=zsubject.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 LIMIT 1", null)) {
            // An empty result and a null cursor both give false; moveToFirst reports whether the
            // single row exists.
            return c != null && c.moveToFirst();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Works in two steps. First, the voyage linked to the main trip role must have
     * ZHASSAFETYSCORES equal to 1. Only then does safetyScoreQuery check that a safety score point
     * lies inside the selected guide's bounding box. An error in either step counts as no scores.
     */
    public static boolean hasSafetyScores(TravelDatabase db) {
        boolean main = false;
        try (Cursor c = db.rawQuery(" select  ZVOYAGE.ZHASSAFETYSCORES  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ", null)) {
            if (c != null && c.moveToFirst())
                main = c.getInt(0) == 1;
        } catch (Exception ignore) {
        }

        // Returning here skips the heavier spatial query when the voyage flag is absent or 0, or
        // when the first query failed.
        if (!main) return false;

        try (Cursor c = db.rawQuery(safetyScoreQuery(), null)) {
            // The query yields a score rowid or NULL per bounding box, and only a first value
            // above 0 counts. A box with no score point inside therefore gives false.
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /** The selected guide's id (see TripQueries.getGuideId). */
    public static Integer findGuideId(TravelDatabase db) {
        return app.trip.TripQueries.getGuideId(db);
    }

    /**
     * True when the selected guide's screen-item configuration holds at least one entry whose
     * subject is active. buildGuideScreen calls it once per build, both to decide on poi_tracker
     * entries and to set the flag on the returned ItemSlots.
     */
    public static boolean hasActiveScreenItem(TravelDatabase db) {
        try (Cursor c = db.rawQuery(" SELECT ZGUIDESCREENITEM.zidmtrip FROM ZGUIDESCREENITEM  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject  left join zguide ON zguide.zisselected=1  WHERE  ZGUIDESCREENITEM.ZSCREENITEMCONF = zguide.ZSCREENITEMCONF  AND zsubject.zisactive=1  LIMIT 1 ", null)) {
            // The returned screen item id must be positive; an empty cursor or a query error gives
            // false.
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Decides whether a guide-screen link can lead somewhere. Tag links need a matching POI, and
     * subject-type links rely on a value already computed in the cursor row. Other links pass only
     * as valid http URLs or under three fixed prefixes; anything else is rejected. The cursor is
     * read only in the subject-type branch, where it must sit on a row of queryGuideScreenItems.
     */
    public static boolean isResolvableUrl(String url, Cursor cursor, TravelDatabase db) {
        if (url.startsWith("mtrip://tag/")) {
            // The 12-character prefix tested above is cut off, so a link ending in tag/57 yields
            // tag 57. Text that is not an integer throws NumberFormatException out of this method,
            // and buildGuideScreen's per-row catch then drops that row.
            int tag = Integer.parseInt(url.substring(12));

            // Stays -1 unless the lookup finds a subject, so no row, a NULL subject or a query
            // error all end in false.
            int subject = -1;

            // Looks for an active, visible POI carrying this tag for the main trip role's current
            // destination, lying in a city of the selected guide. The tag row must be of POI type
            // and match the POI on both its id and its share id.
            try (Cursor c = db.rawQuery(" SELECT ZPOI.zsubject  FROM ZMODELTRAVELTAG  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join zguide ON zguide.zisselected=1  left join zcity city on city.zguide=zguide.zidmtrip  left join zpoi ON  ZMODELTRAVELTAG.zmodelid=ZPOI.zidmtrip  AND ZMODELTRAVELTAG.ZMODELIDSHARE=ZPOI.zidshare  AND ZMODELTRAVELTAG.zmodeltype='poi'  WHERE  ZMODELTRAVELTAG.ztag="
                    + tag
                    + " AND zmodeltraveltag.zdestinationid = ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID AND ZPOI.zisactive=1 AND ZPOI.ZHIDDEN = 0   AND city.zidmtrip=ZPOI.zcity  LIMIT 1", null)) {
                if (c != null && c.moveToFirst())
                    subject = c.getInt(0);
            } catch (Throwable t) {
            }
            return subject > 0;
        }

        // IS_VALID_SUBJECT_TYPE holds a subject id when the type named in the link has content,
        // and -2 when the row is not such a link, so only a positive value passes.
        if (url.startsWith("mtrip://subjects?type=")) {
            return TravelDataHelper.getIntColumn("IS_VALID_SUBJECT_TYPE", cursor) > 0;
        }

        // Links starting with http must also pass AppUtils.isValidHttpUrl; the three other
        // prefixes are accepted on the prefix alone.
        return (url.startsWith("http") && AppUtils.isValidHttpUrl(url)) ||
                url.startsWith("mtrip://suggested_itineraries") ||
                url.startsWith("luxeguides://") ||
                url.startsWith("mtrip://market_place_article_buenos_aires");
    }

    /**
     * Reports whether the country info JSON has something to show for a type code from
     * countryInfoTypeFor: 20 electricity, 21 water, 22 telephone numbers, 23 vaccinations. Blank
     * data, an empty object, an unknown code or malformed JSON give false. Example: code 20 with
     * {"telephone":{"police":"17"}} has no electricity object, so the switch breaks out and the
     * police number makes the result true.
     */
    public static boolean hasCountryInfo(int subType, String data) {
        // Never set to true, so reaching the final return means nothing was found.
        boolean found = false;
        try {
            if (AppUtils.isBlank(data))
                return false;
            JSONObject json = new JSONObject(data);
            // An empty object such as {} is rejected before any key is read.
            if (json.length() < 1)
                return false;
            switch (subType) {
                case 20: {
                    // When the electricity object exists, its outcome is final:
                    // {"electricity":{"plugs":[]}} returns false at the plugs check without
                    // consulting the telephone data.
                    JSONObject electricity = json.optJSONObject("electricity");
                    if (electricity != null) {
                        if (!AppUtils.isBlank(electricity.optString("voltage")))
                            return true;

                        if (!AppUtils.isBlank(electricity.optString("frequency")))
                            return true;

                        JSONArray array = electricity.optJSONArray("plugs");
                        return array != null && array.length() > 0;
                    }
                    // without electricity data the telephone data below decides
                    break;
                }

                // Water counts only when its short text is non-blank; other water fields are
                // ignored.
                case 21: {
                    JSONObject water = json.optJSONObject("water");
                    return water != null && !AppUtils.isBlank(water.optString("short"));
                }

                // Type 22 has no section of its own and goes straight to the telephone check.
                case 22:
                    break;

                case 23: {
                    // Any non-empty vaccinations array counts, whatever its entries contain.
                    JSONArray vaccinations = json.optJSONArray("vaccinations");
                    return vaccinations != null && vaccinations.length() > 0;
                }

                // Unknown codes, including -1 from countryInfoTypeFor, give false.
                default:
                    return false;
            }

            // Reached only for type 22, or for type 20 without an electricity object. One
            // non-blank value among calling code, police, ambulance and fire is enough.
            JSONObject object = json.optJSONObject("telephone");
            if (object != null) {
                if (!AppUtils.isBlank(object.optString("calling_code")))
                    return true;

                if (!AppUtils.isBlank(object.optString("police")))
                    return true;

                if (!AppUtils.isBlank(object.optString("ambulance")))
                    return true;

                if (!AppUtils.isBlank(object.optString("fire")))
                    return true;
            }

        } catch (Exception ignored) {
        }
        return found;
    }

    /**
     * Builds SQL that, for each bounding box stored for the selected guide, runs a correlated
     * subquery. The subquery returns the rowid of one safety score whose latitude and longitude
     * both fall inside the box, or NULL when none does. The CITYPARENT join refers to a CITYAREA
     * alias this string does not define, so it relies on the BaseDao fragments placed before it.
     */
    public static String safetyScoreQuery() {
        return " SELECT  ( select ZSAFETYSCORE.rowid  from ZSAFETYSCORE   where  ZSAFETYSCORE.ZLATITUDE BETWEEN ZBOUNDINGBOX.ZMINLATITUDE    AND ZBOUNDINGBOX.ZMAXLATITUDE   AND ZSAFETYSCORE.zlongitude BETWEEN   ZBOUNDINGBOX.ZMINLONGITUDE AND ZBOUNDINGBOX.ZMAXLONGITUDE limit 1  )  FROM ZBOUNDINGBOX  left join zguide ON zguide.zisselected=1 "
                + BaseDao.cityRegionJoin("ZBOUNDINGBOX.ZMODELID") + BaseDao.cityAreaRegionJoin("ZBOUNDINGBOX.ZMODELID")
                + " LEFT JOIN ZCITY CITYPARENT ON CITYAREA.zparentregion=CITYPARENT.zidmtrip  WHERE  ZBOUNDINGBOX.ZMODELID>0  and  zguide.zidmtrip=ZBOUNDINGBOX.zmodelid AND ZBOUNDINGBOX.zmodeltype='guide'";
    }

    /**
     * Appends one SelectableRow per subject from querySubjectsForToday to the given raw list, each
     * built with true as its second argument. An error ends the loop quietly, so rows added
     * earlier stay in the list; try-with-resources closes the cursor either way.
     */
    public static void loadSubjectItems(ArrayList cards, TravelDatabase db) {
        try (Cursor cursor = querySubjectsForToday(db)) {
            while (cursor != null && cursor.moveToNext()) {
                SubjectItem2 subject = new SubjectItem2();
                subject.section = 0;
                // A missing or unparsable color leaves 0 through the parseColorOr fallback.
                subject.color = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                subject.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                // These column names must match the aliases in querySubjectsForToday; renaming
                // either side breaks the lookup.
                subject.id = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                subject.title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);

                SelectableRow cs = new SelectableRow(subject, true);
                cards.add(cs);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * True when queryPois finds a POI for the subject. That query stops at one row, so getCount is
     * 0 or 1. buildGuideScreen uses it to hide coupon subjects without a listed POI.
     */
    public static boolean hasPoiRows(int subjectId, TravelDatabase db) {
        try (Cursor cursor = queryPois(subjectId, db)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns the selected guide's screen subjects that own at least one active visible POI,
     * excluding advertising and free_text types. Each row adds ZCATEGORY_COUNT, the number of
     * distinct categories among that subject's POIs. The POI must lie in a box around the given
     * point sized by arMaxDistance; when boundingBox returns null, the location filter is dropped
     * and any active POI qualifies. Rows are ordered by config position, and the caller closes the
     * cursor.
     */
    public static Cursor queryCategorySubjects(GeoPoint me, TravelDatabase db) {
        CityBounds b = MapUtils.boundingBox(me, AppSettings.getInstance(db.context).arMaxDistance);

        // The existence test is a scalar subquery compared with 0: a POI primary key above 0 means
        // a match, NULL means none.
        String query = " (select ZPOI.Z_PK FROM ZPOI WHERE  ZPOI.zsubject=zsubject.zidmtrip AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0 AND zsubject.zisactive=1" +
                ((b != null) ?
                        " AND (  (ZPOI.ZLATITUDE BETWEEN " + b.minLatitude + " AND " + b.maxLatitude +
                                " AND ZPOI.zlongitude BETWEEN " + b.minLongitude + " AND " + b.maxLongitude + ") )" : "")
                + " LIMIT 1 ) >0 ";

        return db.rawQuery(" SELECT " + PoiQueryColumns.joinColumns(PoiQueryColumns.subjectProjection) +
                ",  (select count( distinct zcategory.zidmtrip) FROM ZPOI LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY WHERE  ZPOI.zsubject= zsubject.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0) AS ZCATEGORY_COUNT FROM ZGUIDESCREENITEM  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject  left join zguide ON zguide.zisselected=1 " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  WHERE  ZGUIDESCREENITEM.ZSCREENITEMCONF= zguide.ZSCREENITEMCONF AND zsubject.zisactive=1 AND (zsubject.ztype != 'advertising' AND zsubject.ztype != 'free_text' ) AND " + query +
                " order by ZSUBJECTCONFITEM.ZPOSITION asc ", null);
    }

    /**
     * Same shape as queryCategorySubjects, but restricted to one city, excluding the POI poiId
     * itself, and centred on curPoi. A null bounding box makes this method return null instead of
     * widening the search, so callers must check for null as well as an empty cursor.
     */
    public static Cursor queryCityPois(Poi curPoi, int poiId, int cityId, TravelDatabase db) {

        CityBounds b = MapUtils.boundingBox(curPoi, AppSettings.getInstance(db.context).arMaxDistance);

        if (b == null)
            return null;

        // The box condition is built first, then wrapped into the existence subquery by
        // reassigning query.
        String query = " (ZPOI.ZLATITUDE BETWEEN " + b.minLatitude + " AND " + b.maxLatitude + " AND ZPOI.zlongitude BETWEEN " +
                b.minLongitude + " AND " + b.maxLongitude + ")";

        query = " (select ZPOI.Z_PK FROM ZPOI WHERE  zpoi.zcity=" + cityId +
                " AND ZPOI.Z_PK!=" + poiId +
                " AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0 AND ZPOI.zsubject=zsubject.zidmtrip AND zsubject.zisactive=1 AND ( " +
                query + " ) LIMIT 1 ) >0 ";

        // Counts distinct categories of the subject's active POIs in this city. Unlike the
        // existence test it ignores the box, so the count can include POIs outside it.
        String countQuery = " (select count( distinct zcategory.zidmtrip) FROM ZPOI LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY WHERE  zpoi.zcity=" + cityId +
                " AND ZPOI.zsubject= zsubject.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 ) AS ZCATEGORY_COUNT";
        // Grouping by subject id collapses the extra rows the config-item join can produce,
        // leaving one row per subject ordered by config position.
        return db.rawQuery(" SELECT " + PoiQueryColumns.joinColumns(PoiQueryColumns.subjectProjection) + ", " +
                countQuery + " FROM ZSubject " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  WHERE  zsubject.zisactive=1 AND (zsubject.ztype != 'advertising' AND zsubject.ztype != 'free_text' ) AND " + query +
                " group by ZSubject.zidmtrip order by ZSUBJECTCONFITEM.ZPOSITION asc", null);
    }

    /**
     * Maps a few article category ids to a short glyph string, used as the item title when a
     * category has no symbol. Id 1 gives r, 4 and 24 give u, 20 gives a single escaped character,
     * and any other id gives an empty string.
     */
    public static String getIconSuffix(int cat) {
        switch (cat) {
            case 1:
                return "r";
            case 4:
            case 24:
                return "u";
            case 20:
                return "\u00e4";
        }
        return "";
    }

    /**
     * Returns the sort key for a subject. The subject's own default sort-key config item is used
     * when it has a valid id; otherwise the selected guide's default is used. Example: a subject
     * whose default item id is 0 or empty falls back to the guide's default item. When the query
     * returns no row or fails, popularityRank is used.
     */
    public static String getSortKey(int id, TravelDatabase db) {
        try (Cursor c = db.rawQuery(" SELECT distinct zsortkey.zsortkey FROM ZSORTKEYCONFITEM  LEFT JOIN zguide ON zguide.zisselected=1  LEFT JOIN ZSORTKEYCONFITEM SORTKEYCONFITEMDEFAULT ON SORTKEYCONFITEMDEFAULT.ZSORTKEYCONF=zguide.ZSORTKEYCONF AND SORTKEYCONFITEMDEFAULT.ZDEFAULTKEY=1  LEFT JOIN zsubject ON zsubject.zidmtrip="
                + id
                + " LEFT JOIN ZSORTKEYCONFITEM SUBJECTSORTKEYCONFITEM ON SUBJECTSORTKEYCONFITEM.ZSORTKEYCONF=zsubject.ZSORTKEYCONF AND SUBJECTSORTKEYCONFITEM.ZDEFAULTKEY=1  LEFT JOIN zsortkey ON CASE WHEN SUBJECTSORTKEYCONFITEM.ZIDMTRIP<1 OR ifnull( SUBJECTSORTKEYCONFITEM.ZIDMTRIP , '') = '' THEN zsortkey.zidmtrip=SORTKEYCONFITEMDEFAULT.ZSORTKEY ELSE zsortkey.zidmtrip=SUBJECTSORTKEYCONFITEM.ZSORTKEY END ", null)) {
            if (c != null && c.moveToFirst())
                return c.getString(0);
        } catch (Throwable ignore) {
        }
        return "popularityRank";
    }

    /**
     * Returns accommodation subjects, meaning those linked to period types flagged as
     * accommodation in the selected guide's period-type config. Each row has translated name,
     * color, symbol and id, sorted by name. has_fav is an uncorrelated subquery for any active
     * favorite POI in the guide's cities, so every row carries the same value.
     */
    public static Cursor queryAccommodations(TravelDatabase db) {
        String rec = "SELECT " + PoiQueryColumns.coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.zname") +
                " as zsubject_zname  , ZSUBJECT.ZCOLOR , ZSUBJECT.ZSYMBOL , ZSUBJECT.ZIDMTRIP  , ( SELECT ZPOI.Z_PK FROM zguide  left join zcity city on city.zguide=zguide.zidmtrip  left join zpoi on zpoi.zcity=city.zidmtrip  WHERE  zguide.zisselected=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 and ZPOI.zfavorite=1 LIMIT 1) as has_fav  from ZGUIDE  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPECONF=zguide.ZPERIODTYPECONF  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip= ZPERIODTYPECONFITEM.zperiodtype  LEFT JOIN ZPERIODTYPESUBJECT ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype  LEFT JOIN zsubject ON zsubject.zidmtrip=ZPERIODTYPESUBJECT.zsubject " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) +
                " WHERE  zguide.zisselected=1    AND zperiodtype.zisaccommodation=1  order by  zsubject_zname asc ";

        return db.rawQuery(rec, null);
    }

    /**
     * Returns one row per city-type region of the selected guide, read against the main
     * non-template trip. FAV_COUNT holds the key of any favorite POI in the city. The six TOP and
     * BOTTOM columns look for a POI of that city near a POI visited on the trip's current day in a
     * non-accommodation period. TOP covers periods positioned after the trip's current period and
     * BOTTOM those before it. The PK, SHARE and LOCAL variants match visits to POIs by id, share
     * id or local id. HAS_STARTING_POINT holds a current-day accommodation visit.
     */
    public static Cursor queryStartingPoints(CityBounds bounds, TravelDatabase db) {
        // the starting point is either inside the given bounds or anywhere with known coordinates
        String boundsFilter = bounds != null
                ? " (ZPOI.zlongitude BETWEEN " + bounds.minLongitude + " AND " + bounds.maxLongitude +
                ") AND (ZPOI.zlatitude BETWEEN " + bounds.minLatitude + " AND " + bounds.maxLatitude + ")"
                : " (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0) ";

        // The nearness window is ±0.005 degrees around each visited POI: a visit at latitude
        // 10.000 gives latmin 9.995 and latmax 10.005, with the same offset in longitude. The
        // bounds filter applies only to HAS_STARTING_POINT, not to these visit-based columns.
        String query = " SELECT ( SELECT ZPOI.Z_PK FROM ZPOI  WHERE  zpoi.zcity=city.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ZPOI.zfavorite=1 LIMIT 1 ) AS FAV_COUNT, ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN ZPOI ON  ZPOI.ZIDMTRIP>0 and ZPOI.zidmtrip=ZVISIT.zpoi  WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition > ZPERIODTYPECONFITEM_MT.zposition ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS TOP_POI_PK , ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN  ZPOI  ON ZPOI.zidshare = ZVISIT.zpoiidshare  and ZPOI.zidshare>0   WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition > ZPERIODTYPECONFITEM_MT.zposition  ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS TOP_POI_SHARE , ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN ZPOI ON ifnull(zvisit.ZPOIIDLOCAL,'')!='' and ZPOI.zidlocal=ZVISIT.zpoiidlocal  WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition > ZPERIODTYPECONFITEM_MT.zposition ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS TOP_POI_LOCAL , ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN ZPOI ON  ZPOI.ZIDMTRIP>0 and ZPOI.zidmtrip=ZVISIT.zpoi  WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition < ZPERIODTYPECONFITEM_MT.zposition ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS BOTTOM_POI_PK , ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN  ZPOI  ON ZPOI.zidshare = ZVISIT.zpoiidshare  and ZPOI.zidshare>0   WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition < ZPERIODTYPECONFITEM_MT.zposition  ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS BOTTOM_POI_SHARE , ( SELECT ZPOI.Z_PK FROM ZPOI LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.zsubject=ZPOI.zsubject LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype INNER JOIN (  SELECT (ZPOI.zlatitude- 0.005) AS latmin ,(ZPOI.zlatitude+0.005) AS latmax,(ZPOI.zlongitude- 0.005) AS lonmin ,(ZPOI.zlongitude+0.005) AS lonmax FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype  LEFT JOIN ZPERIODTYPECONFITEM ON ZPERIODTYPECONFITEM.ZPERIODTYPE=ZPERIODTYPE.zidmtrip LEFT JOIN ZPOI ON ifnull(zvisit.ZPOIIDLOCAL,'')!='' and ZPOI.zidlocal=ZVISIT.zpoiidlocal  WHERE  zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER AND ZPOI.zisactive=1  AND zvisit.ztrip=ztrip.z_pk  AND zpoi.zcity=CITY.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND zperiodtype.ZISACCOMMODATION = 0 AND ZPERIODTYPECONFITEM.zposition < ZPERIODTYPECONFITEM_MT.zposition ) WHERE  ZPOI.zisactive=1 AND zpoi.zcity=city.zidmtrip  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)  AND (  ZPOI.ZLATITUDE BETWEEN latmin AND latmax  AND ZPOI.zlongitude BETWEEN lonmin AND lonmax ) LIMIT 1 ) AS BOTTOM_POI_LOCAL , ("
                + " SELECT zvisit.z_pk FROM zvisit  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=zvisit.zperiodtype LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN = 0 AND ZPOI.zidmtrip=ZVISIT.ZPOI  AND ZPOI.zidshare=ZVISIT.zpoiidshare  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal  WHERE  zvisit.ztrip=ztrip.z_pk  AND zperiodtype.ZISACCOMMODATION=1  AND zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER  AND "
                + boundsFilter
                + " ORDER BY zvisit.zdaynumber "
                + ") AS HAS_STARTING_POINT from zguide left join ztrip on ztrip.zismain=1 AND ZTRIP.ZISTEMPLATE = 0  LEFT JOIN ZPERIODTYPECONFITEM ZPERIODTYPECONFITEM_MT ON ZPERIODTYPECONFITEM_MT.ZPERIODTYPE=ZTRIP.ZCURRENTPERIOD AND zguide.ZPERIODTYPECONF=ZPERIODTYPECONFITEM_MT.ZPERIODTYPECONF  left join zregiontype CITYREGIONTYPE on CITYREGIONTYPE.zsku='city' left join zcity city on city.zguide=zguide.zidmtrip where  zguide.zisselected=1  AND CITY.ZREGIONTYPE = CITYREGIONTYPE.ZIDMTRIP ";
        return db.rawQuery(query, null);
    }

    /**
     * Looks up POIs of the subject, reached through their category, that are active and visible
     * and lie in the selected guide's cities or have no city. Their operation hours must end now
     * or later, or have no end date, and they must carry a picture file name, localized or
     * default. The only column returned is the category id. LIMIT 1 is appended to the selection
     * text, so the cursor holds at most one row and hasPoiRows can read its count as yes or no.
     */
    public static Cursor queryPois(int subjectId, TravelDatabase db) {
        return db.query("ZPOI", " left join zguide ON zguide.zisselected=1  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY  LEFT JOIN zsubject ON zcategory.zsubject=zsubject.zidmtrip LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip" +
                        BaseDao.pictureJoin(UserPrefs.getLanguageCode(db.context)) +
                        " LEFT JOIN zpicture ZPICTUREDEFAULT ON ZPOI.zpicture = ZPICTUREDEFAULT.zidmtrip   " +
                        BaseDao.cityRegionJoin("ZPOI.zcity") + BaseDao.cityAreaRegionJoin("ZPOI.ZCITYAREA"),
                new String[]{" zcategory.zidmtrip "},
                "  (zguide.zidmtrip = city.zguide  or  zpoi.zcity<1  or zpoi.zcity is null )    AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND (ZOPERATIONHOURS.zendDate >=" +
                        DateUtils.currentTimestamp() + " OR ZOPERATIONHOURS.zendDate is null) AND zsubject.zidmtrip=" + subjectId +
                        " AND " + PoiQueryColumns.coalesceEmpty("ZPICTURE.zimagefilename", "ZPICTUREDEFAULT.zimagefilename") + "  != ''   LIMIT 1",
                null, null);
    }

    /**
     * Builds the query behind buildGuideScreen: one row per screen item of the selected guide, in
     * section then position order. Color, symbol, type and title are resolved from the item's
     * subject first, then its article category, then its ancillary. Extra columns carry what the
     * row checks need, such as country info JSON, tour existence, the agency name and whether a
     * subject-type link has content. Most decisions in buildGuideScreen therefore read this row
     * without another query.
     */
    public static Cursor queryGuideScreenItems(TravelDatabase db) {
        Context context = db.context;
        String languageCode = UserPrefs.getLanguageCode(context);
        // Applies only to ancillary rows whose link is a subjects?type= link. SQL substr is
        // 1-based and that full prefix is 22 characters, so substr(zurl, 23) of a link ending in
        // type=tour yields tour. The value is the id of an active subject of that type with active
        // POIs in a guide city, or with articles that have a non-empty description in the user's
        // language; other rows get -2.
        String isUrlValid = "case when  zguidescreenitem.zancillary>0 and zancillary.zurl like 'mtrip://subjects?type=%' then (SELECT ZSubject.zidmtrip    FROM zsubject                        LEFT JOIN        ZCITY CITY ON zguide.zidmtrip = CITY.zguide        LEFT JOIN        zpoi ON zpoi.zcity = city.zidmtrip          LEFT JOIN        ZTRANSLATION SUBJECTTRANSLATION ON SUBJECTTRANSLATION.ZMODELTYPE = 'subject' AND                                            SUBJECTTRANSLATION.zlanguage = '"
                + languageCode
                + "' AND zsubject.zidmtrip = SUBJECTTRANSLATION.ZMODELID  WHERE zsubject.zisactive = 1 AND         zsubject.ztype =  substr(zancillary.zurl,  23) AND           zpoi.zsubject = zsubject.zidmtrip AND         ZPOI.ZISACTIVE = 1 AND         zpoi.ZHIDDEN  = 0 UNION SELECT ZSubject.zidmtrip     FROM zsubject                LEFT JOIN        ZCITY CITY ON zguide.zidmtrip = CITY.zguide        LEFT JOIN        ZARTICLE ON zarticle.zguide = zguide.zidmtrip          LEFT JOIN        ZTRANSLATION SUBJECTTRANSLATION ON SUBJECTTRANSLATION.ZMODELTYPE = 'subject' AND                                            SUBJECTTRANSLATION.zlanguage =  '"
                + languageCode
                + "' AND                                            zsubject.zidmtrip = SUBJECTTRANSLATION.ZMODELID        LEFT JOIN        ZDESCRIPTION ON zdescription.zarticle = zarticle.zidmtrip AND                         zdescription.zlanguage =  '"
                + languageCode
                + "' WHERE zsubject.zisactive = 1 AND         zsubject.ztype = substr(zancillary.zurl,  23) AND               ZARTICLE.zsubject = zsubject.zidmtrip AND         ( (              SELECT ZPOI.Z_PK                FROM ZPOI               WHERE ZPOI.zsubject =   ZSubject.zidmtrip AND                      zpoi.zcity = city.zidmtrip AND                      ZPOI.ZISACTIVE = 1 AND                      zpoi.ZHIDDEN  = 0               LIMIT 1          ) >        0 OR           (              SELECT zdescription.ZTEXTHTML                FROM zarticle               WHERE zguide.zidmtrip = zarticle.zguide  AND zarticle.zsubject =   ZSubject.zidmtrip  AND  zdescription.ZTEXTHTML   != ''               LIMIT 1          ) != '')  limit 1 )  else -2 end";

        // A positive share id widens the agency-name lookup to group rows owned by that user. With
        // order by ifnull(zuser,-1), rows without a user come first.
        int shareId = SessionStore.getShareId(context);
        // ZCOUNTRY_INFO is filled only for the four country-info links; it prefers data in the
        // user's selected language and falls back to English through coalesce. The WHERE clause
        // keeps an item when its subject has an active POI in a guide city, it has a specific
        // value, its article category belongs to the guide's article-category config, or its
        // ancillary is active. Advertising subjects and subjects whose own ancillary is inactive
        // are dropped.
        final String query = " SELECT  CASE WHEN   zguidescreenitem.zancillary > 0  AND ZANCILLARY.ZURL='mtrip://specific/add_place' THEN (  SELECT zsubject.zidmtrip  FROM ZGUIDESCREENITEM  LEFT JOIN ZSUBJECT ON zsubject.zidmtrip = zguidescreenitem.zsubject  LEFT JOIN ZCITY CITY ON zguide.zidmtrip = CITY.zguide  WHERE  zsubject.zisactive = 1  AND ( ZSubject.ztype != 'coupon' AND ZSubject.ztype != 'advertising' AND ZSubject.ztype != 'activity' AND ZSubject.ztype != 'tour' AND ZSubject.ztype != 'practical_info' AND ZSubject.ztype != 'free_text' ) LIMIT 1  )  END AS HAS_SUBJECT, ZSubject.zidmtrip  AS  ZSUBJECT_ZIDMTRIP,CASE WHEN zguidescreenitem.zancillary > 0 AND  (                 ZANCILLARY.ZURL = 'mtrip://country_infos/vaccination_health'    OR              ZANCILLARY.ZURL = 'mtrip://country_infos/water'        OR ZANCILLARY.ZURL = 'mtrip://country_infos/electricity'        OR ZANCILLARY.ZURL = 'mtrip://country_infos/phone_emergencies' ) THEN (           coalesce(( SELECT zcountryinfo.zdata                 FROM ZCITY                  LEFT JOIN zcountryinfo   ON ZCITY.ZPARENTREGION = zcountryinfo.zcity                 WHERE  zguide.zidmtrip = ZCITY.zguide  and zcountryinfo.zlanguageid = ( select ZLANGUAGE.zidmtrip  from ZLANGUAGE  where ZLANGUAGE.ZUSERLANGUAGE=1  limit 1 )                 LIMIT 1) ,(     SELECT zcountryinfo.zdata                  FROM ZCITY                                                LEFT JOIN                       zcountryinfo   ON ZCITY.ZPARENTREGION = zcountryinfo.zcity                 WHERE   zguide.zidmtrip = ZCITY.zguide and zcountryinfo.zlanguageid=(select ZLANGUAGE.zidmtrip from ZLANGUAGE where ZLANGUAGE.zcode='en' limit 1)                 LIMIT 1)))        END AS  ZCOUNTRY_INFO, CASE WHEN zguidescreenitem.ZSUBJECT>0  THEN zsubject.zcolor  ELSE CASE WHEN zguidescreenitem.zarticlecategory>0  THEN ZARTICLECATEGORY.zcolor  ELSE CASE WHEN zguidescreenitem.zancillary>0  THEN zancillary.zcolor END  END  END AS ZA_MAINCOLOR, CASE WHEN zguidescreenitem.ZSUBJECT>0 THEN ZSubject.zsymbol ELSE CASE WHEN zguidescreenitem.zarticlecategory>0 THEN ZARTICLECATEGORY.zsymbol ELSE CASE WHEN zguidescreenitem.zancillary>0 THEN zancillary.zsymbol END END END AS ZSYMBOL, CASE WHEN zguidescreenitem.ZSUBJECT>0 THEN ZSubject.ZTYPE ELSE CASE WHEN zguidescreenitem.zarticlecategory>0 THEN 'Article' ELSE CASE WHEN zguidescreenitem.zancillary>0 THEN 'Ancillary' END  END  END AS ZSUBJECT_ZTYPE, CASE WHEN zguidescreenitem.ZSUBJECT>0 THEN "
                + PoiQueryColumns.coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.zname")
                + " ELSE CASE WHEN zguidescreenitem.zarticlecategory>0 THEN "
                + PoiQueryColumns.coalesceEmpty("ARTICLECATEGORYTRANSLATION.ZNAME", "ZARTICLECATEGORY.zname")
                + " ELSE CASE WHEN zguidescreenitem.zancillary>0 THEN "
                + PoiQueryColumns.coalesceEmpty("ANCILLARYTRANSLATION.ZNAME", "ZANCILLARY.zname")
                + " END  END  END AS ZSUBJECT_TRANSLATION,ZGUIDESCREENITEM.ZSPECIFIC AS ZGUIDESCREENITEM_ZSPECIFIC,ZGUIDESCREENITEM.ZARTICLECATEGORY AS ZGUIDESCREENITEM_ZARTICLECATEGORY,ZGUIDESCREENITEM.ZANCILLARY AS ZGUIDESCREENITEM_ZANCILLARY, CASE WHEN ZGUIDESCREENITEM.ZANCILLARY>0 THEN ZANCILLARY.ZURL  ELSE '' END AS ZGUIDESCREENITEM_URL , (select ZPOI.Z_PK FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  WHERE  zguide.zisselected=1  AND zsubject.ztype='tour' AND zsubject.zisactive=1 AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  LIMIT 1) AS zhastour , ZSUBJECT.ZNAME AS ZNAME, ( select ZGROUPINFO.ZNAME from zgroupinfo  where  (zgroupinfo.zgroupid>0 and zgroupinfo.zgroupid= (select zvoyage.ZGROUPID  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  limit 1))"
                + (shareId > 0 ? " or zgroupinfo.zuser=" + shareId : "")
                + " order by ifnull(zgroupinfo.zuser,-1) ASC limit 1 ) as ZG_AGENCY_NAME, ("
                + isUrlValid
                + ") as IS_VALID_SUBJECT_TYPE, zGUIDESCREENITEM.zsection as GUIDESCREENITEM_SECTION FROM ZGUIDESCREENITEM  LEFT JOIN ZGUIDE ON ZGUIDESCREENITEM.ZSCREENITEMCONF= zguide.ZSCREENITEMCONF  LEFT JOIN ZSUBJECT ON zsubject.zidmtrip=zguidescreenitem.zsubject  LEFT JOIN ZTRANSLATION ARTICLECATEGORYTRANSLATION ON ARTICLECATEGORYTRANSLATION.ZMODELTYPE='article_category'  AND ARTICLECATEGORYTRANSLATION.zlanguage= '"
                + languageCode
                + "' AND ZGUIDESCREENITEM.zarticlecategory=ARTICLECATEGORYTRANSLATION.ZMODELID "
                + BaseDao.subjectTranslationJoin("ZSubject.zidmtrip", languageCode)
                + " LEFT JOIN ZTRANSLATION ANCILLARYTRANSLATION ON ANCILLARYTRANSLATION.ZMODELTYPE='ancillary'  AND ANCILLARYTRANSLATION.zlanguage= '"
                + languageCode
                + "' AND ZGUIDESCREENITEM.ZANCILLARY=ANCILLARYTRANSLATION.ZMODELID  LEFT JOIN ZARTICLECATEGORY ON ZARTICLECATEGORY.zidmtrip=zguidescreenitem.zarticlecategory  LEFT JOIN ZANCILLARY ON ZGUIDESCREENITEM.ZANCILLARY=ZANCILLARY.zidmtrip  LEFT JOIN ZANCILLARY ANCILLARYSUBJECT ON ZSUBJECT.ZANCILLARY=ANCILLARYSUBJECT.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF  WHERE  ZGUIDE.ZISSELECTED=1 AND (ZSubject.ztype != 'advertising' OR zsubject.ztype is null) AND (ANCILLARYSUBJECT.zisactive=1 AND zsubject.zancillary>0  OR zsubject.zancillary is null OR zsubject.zancillary<1)   AND ( (select ZPOI.Z_PK FROM zpoi  LEFT JOIN ZCITY CITYGUIDE ON CITYGUIDE.zguide = zguide.zidmtrip  WHERE ZPOI.zcity=CITYGUIDE.zidmtrip  AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0  AND ZPOI.zsubject=zsubject.zidmtrip AND zsubject.zisactive=1 LIMIT 1 ) >0 OR ifnull( ZGUIDESCREENITEM_ZSPECIFIC , '') != '' OR ZGUIDESCREENITEM_ZARTICLECATEGORY>0 and (select  ZARTICLECATEGORYCONFITEM.zidmtrip from ZARTICLECATEGORYCONFITEM where ZARTICLECATEGORYCONF =zguide.ZARTICLECATEGORYCONF and ZARTICLECATEGORYCONFITEM.ZARTICLECATEGORY = ZGUIDESCREENITEM.ZARTICLECATEGORY)>0 OR (ZGUIDESCREENITEM_ZANCILLARY>0 AND ZANCILLARY.zisactive=1 ) )  ORDER BY  zGUIDESCREENITEM.zsection asc,zGUIDESCREENITEM.ZPOSITION asc ";

        return db.rawQuery(query, null);
    }

    /**
     * Returns the category's translated name (falling back to the base name), its color and its
     * symbol. hasArticleCategory uses it only to test that the id exists.
     */
    public static Cursor queryArticleCategories(int categoryId, TravelDatabase db) {
        return db.rawQuery(" SELECT " +
                PoiQueryColumns.coalesceEmpty("ARTICLECATEGORYTRANSLATION.zname", "ZARTICLECATEGORY.zname") +
                ",ZARTICLECATEGORY.zcolor,ZARTICLECATEGORY.zsymbol FROM ZARTICLECATEGORY  left join zguide ON zguide.zisselected=1 " +
                " left join ZTRANSLATION ARTICLECATEGORYTRANSLATION ON  ARTICLECATEGORYTRANSLATION.ZMODELTYPE='article_category'  AND zarticlecategory.zidmtrip=ARTICLECATEGORYTRANSLATION.ZMODELID  AND ARTICLECATEGORYTRANSLATION.zlanguage= " +
                BaseDao.quote(UserPrefs.getLanguageCode(db.context)) +
                " WHERE  ZARTICLECATEGORY.zidmtrip=" + categoryId, null);
    }

    /**
     * Returns subjects of the selected guide's subject config that are attached to the main trip's
     * current period type and own an active visible POI in a guide city, ordered by config
     * position.
     */
    public static Cursor querySubjectsForToday(TravelDatabase db) {

        // The aliased columns are the ones loadSubjectItems reads; the plain id and position
        // columns are selected in addition.
        String rec = " SELECT zsubject.zidmtrip,ZSUBJECTCONFITEM.zposition  ,( " +
                PoiQueryColumns.coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.zname") +
                " ) AS ZSUBJECT_TRANSLATION  ,zsubject.zcolor AS ZA_MAINCOLOR ,ZSUBJECT.ZSYMBOL AS ZSYMBOL ,ZSUBJECT.zidmtrip AS ZSUBJECT_ZIDMTRIP";

        rec += " FROM zguide  LEFT JOIN ztrip on ztrip.zismain=1  LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF  LEFT JOIN zsubject ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT=zsubject.zidmtrip  LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=ZPERIODTYPESUBJECT.ZPERIODTYpe " +
                BaseDao.subjectTranslationJoin("ZSubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context));

        // Matching ZPERIODTYPE.zidmtrip to ztrip.zcurrentperiod turns the period left joins into a
        // filter, so subjects not linked to the current period drop out.
        rec += " WHERE  ZGUIDE.ZISSELECTED=1  AND ZPERIODTYPE.zidmtrip=ztrip.zcurrentperiod  AND ( select ZPOI.Z_PK  FROM zpoi  LEFT JOIN zcity ON zcity.zidmtrip=zpoi.zcity  WHERE  zsubject.zisactive=1 AND zcity.zguide=zguide.zidmtrip  AND ZPOI.zsubject=zsubject.zidmtrip AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0  LIMIT 1 ) >0  order by  ZSUBJECTCONFITEM.zposition asc ";
        return db.rawQuery(rec, null);
    }

    /**
     * Returns the detail row for one subject as read by loadSubjectInfo. It includes distinct
     * category and tag counts over its active POIs in guide cities, show flags from its config
     * item, its translated name, and the rowid of a non-empty description in the user's language.
     * ZSORT_COUNT uses the subject's own sort-key count when above 0 and the selected guide's
     * count otherwise, so 0 own keys and 3 guide keys give 3.
     */
    public static Cursor querySubjectDetails(int subjectId, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String rec = " SELECT  ZSubject.zidmtrip AS ZSUBJECT_ZIDMTRIP,zsubject.zcolor AS ZA_MAINCOLOR,ZSubject.ZSYMBOL AS ZSYMBOL,ZSubject.ZTYPE AS  ZSUBJECT_ZTYPE,ZSUBJECTCONFITEM.ZSHOW_RATING AS  ZSHOW_RATING,(select count( distinct zcategory.zidmtrip) FROM ZPOI  LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=zpoi.ZCATEGORY  WHERE  city.zidmtrip=zpoi.zcity  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND zpoi.zsubject=ZSUBJECT.zidmtrip)  AS ZCATEGORY_COUNT , (select count(distinct zmodeltag.ztag) FROM ZPOI  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi' WHERE  city.zidmtrip=zpoi.zcity  AND zpoi.zsubject=ZSUBJECT.zidmtrip  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  ) AS ZCATEGORY_TAG , ";
        rec += PoiQueryColumns.coalesceEmpty("SUBJECTTRANSLATION.ZNAME", "ZSUBJECT.zname") +
                " AS ZSUBJECT_TRANSLATION , (  SELECT CASE WHEN SORTKEYCOUNT>0 THEN SORTKEYCOUNT ELSE (  SELECT count(ZSORTKEYCONFITEM.ZSORTKEY) AS SORTKEYCOUNT  FROM zguide  left join ZSORTKEYCONFITEM ON ZSORTKEYCONFITEM.ZSORTKEYCONF=zguide.ZSORTKEYCONF  WHERE zguide.zisselected=1  ) END FROM (  SELECT count(ZSORTKEYCONFITEM.ZSORTKEY) AS SORTKEYCOUNT FROM ZSORTKEYCONFITEM  WHERE ZSORTKEYCONFITEM.ZSORTKEYCONF=zsubject.ZSORTKEYCONF ) ) AS ZSORT_COUNT , ZSUBJECTCONFITEM.ZSHOW_PICTURE AS ZSHOW_PICTURE,zdescription.rowid AS ZDESCRIPTION_PK FROM zsubject  left join zguide ON zguide.zisselected=1  left join zcity city on city.zguide=zguide.zidmtrip ";

        rec += BaseDao.subjectTranslationJoin("ZSUBJECT.ZIDMTRIP", languageCode);

        rec += " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zarticle on zarticle.zsubject=ZSUBJECT.ZIDMTRIP AND zarticle.zcity=city.zidmtrip  left join ZDESCRIPTION on zdescription.zarticle=zarticle.zidmtrip  AND zdescription.zlanguage= '" +
                languageCode +
                "' AND  zdescription.ZTEXTHTML   != ''  WHERE ZSUBJECT.zidmtrip=" +
                subjectId;

        return db.rawQuery(rec, null);
    }

    /**
     * Returns screen subjects of the selected guide that are active, not of type event,
     * accommodation or practical_info, and have no ancillary or an active one, along with their
     * ZAGEOFENCEACTIVE flag. Sorting on ZPOSITION IS NULL places rows with a position (0) before
     * rows without one (1); ties fall back to position and then name.
     */
    public static Cursor queryAgeofenceItems(TravelDatabase db) {
        return db.query("ZGUIDESCREENITEM",
                " left join zguide ON zguide.zisselected=1  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject LEFT JOIN ZANCILLARY ANCILLARYSUBJECT ON ZSUBJECT.ZANCILLARY=ANCILLARYSUBJECT.zidmtrip " +
                        BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                                UserPrefs.getLanguageCode(db.context)) +
                        " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ",
                PoiQueryColumns.concatColumns(PoiQueryColumns.subjectProjection, "ZSUBJECT.ZAGEOFENCEACTIVE AS ZAGEOFENCEACTIVE"),
                "ZGUIDESCREENITEM.ZSCREENITEMCONF=zguide.ZSCREENITEMCONF AND zsubject.ztype not in ('event','accommodation','practical_info')  AND zsubject.zisactive=1  AND ( ANCILLARYSUBJECT.zisactive=1 AND zsubject.zancillary>0 OR zsubject.zancillary is null OR zsubject.zancillary<1) ",
                null,
                "ZSUBJECTCONFITEM.ZPOSITION IS NULL, ZSUBJECTCONFITEM.ZPOSITION asc , ZSubject.ZNAME asc "
        );
    }

    /**
     * Builds the guide screen list. Each row of queryGuideScreenItems becomes at most one
     * TimelineItem, chosen by whether the row has a link and which prefix it starts with. Most
     * items go through attach, which takes the list, the pending previous item and the row's
     * section, and returns the new pending item. Standalone items go through addTo and then clear
     * the pending item. After the loop, the last pending item is adjusted and appended, and the
     * list is wrapped in ItemSlots with both currencies and the screen-item flag.
     */
    public static ItemSlots buildGuideScreen(TravelDatabase db) {

        ArrayList items = new ArrayList<>();

        try (Cursor cursor = queryGuideScreenItems(db)) {
            final Context context = db.context;
            // Fallback color, used as the order value whenever a row has no color of its own.
            final int foreground = androidx.core.content.ContextCompat.getColor(context, R.color.guideTextColor);
            // Computed once before the loop because it does not depend on the row; the same value
            // gates poi_tracker rows and becomes the flag on the result.
            final boolean hasActiveScreenItem = hasActiveScreenItem(db);

            // The pending item; it is not yet in items and is handed to the next attach or addTo
            // call.
            TimelineItem previousItem = null;
            // Both currencies are loaded lazily on the first currency_converter row and reused
            // afterwards. They are returned in the slots even when no converter item is shown.
            Currency2 previousCurrency = null;
            Currency2 currentCurrency = null;

            // An empty result skips the loop but still produces an ItemSlots with an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    // Per-row guard: a bad color string, a malformed link or a failing lookup
                    // drops only that row, and the loop moves on.
                    try {
                        final int section = TravelDataHelper.getIntColumn("GUIDESCREENITEM_SECTION", cursor);
                        final String color = TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor);
                        final String detail = TravelDataHelper.getStringColumn("ZCOUNTRY_INFO", cursor);
                        // Colors may come with or without a leading #: ff8800 becomes #ff8800 and
                        // parses to 0xFFFF8800. A blank color gives group 0.
                        final int group = AppUtils.isBlank(color) ? 0 : Color.parseColor(color.startsWith("#") ? color : "#" + color);
                        final String symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        final int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                        final String type = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
                        final String specific = TravelDataHelper.getStringColumn("ZGUIDESCREENITEM_ZSPECIFIC", cursor);
                        final int categoryId = TravelDataHelper.getIntColumn("ZGUIDESCREENITEM_ZARTICLECATEGORY", cursor);
                        final int zancillary = TravelDataHelper.getIntColumn("ZGUIDESCREENITEM_ZANCILLARY", cursor);
                        final String url = TravelDataHelper.getStringColumn("ZGUIDESCREENITEM_URL", cursor);
                        final String title = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                        // The order value falls back to the foreground color when the row has no
                        // color.
                        final int order = group == 0 ? foreground : group;

                        // Rows without a link are subject or article-category entries; an
                        // ancillary row lacking a link has nothing to open and is skipped.
                        if (AppUtils.isBlank(url)) {
                            if (zancillary > 0)
                                continue;

                            // Article category entries appear only when MenuItem2 finds at least
                            // one article for the category. Without a symbol, the item uses span
                            // 14 and a glyph from getIconSuffix; with one, span 15 and the symbol
                            // itself. In both cases weight carries the category id.
                            if (categoryId > 0) {
                                // article category entry
                                if (MenuItem2.queryArticleItems("" + categoryId, true, false, db).isEmpty())
                                    continue;
                                if (AppUtils.isBlank(symbol)) {
                                    TimelineItem item = TimelineItem.create();
                                    item.setLabel(title);
                                    item.setGroup(group);
                                    item.setSpan(14);
                                    item.setOrder(order);
                                    item.setTitle(getIconSuffix(categoryId));
                                    item.weight = categoryId;
                                    previousItem = item.attach(items, previousItem, section);
                                    continue;
                                }
                                TimelineItem item = TimelineItem.create();
                                item.setLabel(title);
                                item.setGroup(group);
                                item.setSpan(15);
                                item.setOrder(order);
                                item.setTitle(symbol);
                                item.weight = categoryId;
                                previousItem = item.attach(items, previousItem, section);
                                continue;
                            }

                            // subject entry
                            if ("coupon".equalsIgnoreCase(type)) {
                                // Coupons appear only when hasPoiRows finds a POI with a picture.
                                // Other subjects are dropped when their specific value is upgrade,
                                // in any letter case.
                                if (!hasPoiRows(subjectId, db))
                                    continue;
                            } else if ("upgrade".equalsIgnoreCase(specific))
                                continue;

                            // Subject items keep the subject id in column, the subject type in
                            // detail and the untranslated ZNAME as subtitle. A missing symbol is
                            // replaced by TimeConstants.UNICODE_MARKER.
                            TimelineItem item = TimelineItem.create();
                            item.setLabel(title);
                            item.setGroup(AppUtils.isBlank(color) ? 0 : group);
                            item.column = subjectId;
                            item.setOrder(AppUtils.isBlank("#ffffff") ? foreground : Color.parseColor("#ffffff"));
                            item.setTitle(AppUtils.stringOrDefault(symbol, TimeConstants.UNICODE_MARKER));
                            item.detail = type;
                            item.setSubtitle(TravelDataHelper.getStringColumn("ZNAME", cursor));
                            previousItem = item.attach(items, previousItem, section);
                            continue;
                        }

                        // An empty agency name is what lets a more_guides entry appear, and it
                        // replaces the placeholder in generic link labels with nothing.
                        String agencyName = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("ZG_AGENCY_NAME", cursor), "");

                        // From here the link decides the item: prefixes are tested in order and
                        // the first match wins.
                        if (url.startsWith("mtrip://virtual_assistant")) {
                            // Title, color and subtitle come from the ancillary record rather than
                            // the row, and no item is made when that record is missing. The note
                            // carries the chat URL built from TripChat's chat link.
                            AncillaryInfo info = AncillaryInfo.loadInfo(zancillary, db);
                            if (info != null) {
                                ChatLink cl = TripChat.loadChatLink(db);
                                TimelineItem item1 = TimelineItem.create();
                                item1.setLabel(info.title);
                                item1.setGroup(info.color);
                                item1.setOrder(info.color != 0 ? info.color : foreground);
                                item1.setTitle(info.subtitle);
                                item1.setSpan(27);
                                item1.note = ChatLink.buildChatUrl(cl, context);
                                previousItem = item1.attach(items, previousItem, section);
                            }

                        } else if (url.startsWith("mtrip://article_category")) {
                            // The 25-character prefix ending in article_category/ is cut off, so a
                            // link ending in /12 yields 12. This test must stay ahead of the
                            // article test below, whose shorter prefix also matches these links.
                            String id = url.substring(25);
                            if (AppUtils.isBlank(id))
                                continue;
                            // The category must exist, hold at least one article and have an
                            // ancillary record before an item is added; weight then holds the
                            // category id.
                            int articleCategoryId = AppUtils.parseIntObject(id);
                            if (!hasArticleCategory(articleCategoryId, db))
                                continue;
                            if (MenuItem2.queryArticleItems("" + articleCategoryId, true, false, db).isEmpty())
                                continue;
                            AncillaryInfo info = AncillaryInfo.loadInfo(zancillary, db);
                            if (info != null) {
                                TimelineItem item1 = TimelineItem.create();
                                item1.setLabel(info.title);
                                item1.setGroup(info.color);
                                item1.setOrder(info.color != 0 ? info.color : foreground);
                                item1.setTitle(info.subtitle);
                                item1.setSpan(17);
                                item1.detail = "ancillary_article_category";
                                item1.weight = articleCategoryId;
                                previousItem = item1.attach(items, previousItem, section);
                            }

                        } else if (url.startsWith("mtrip://article")) {
                            // The 16-character prefix ending in article/ is cut off, leaving the
                            // article id.
                            String id = url.substring(16);
                            if (!AppUtils.isBlank(id)) {
                                ArticleDescription description = ArticleDescription.loadArticle(AppUtils.parseIntObject(id), db);
                                if (description != null) {
                                    boolean hasDescription = !AppUtils.isBlank(description.textHtml);
                                    // An article is shown when it has description HTML or a super
                                    // article. With a super article, detail becomes
                                    // ancillary_article_list and order uses the row order value;
                                    // otherwise detail is ancillary_article and order is the raw
                                    // color group.
                                    if (hasDescription || description.hasSuperArticle) {
                                        TimelineItem item1 = TimelineItem.create();
                                        item1.setLabel(title);
                                        item1.setGroup(group);
                                        item1.column = zancillary;
                                        item1.setOrder(description.hasSuperArticle ? order : group);
                                        item1.setTitle(symbol);
                                        item1.setSpan(17);
                                        item1.weight = description.articleId;
                                        item1.detail = description.hasSuperArticle ? "ancillary_article_list" : "ancillary_article";
                                        previousItem = item1.attach(items, previousItem, section);
                                    }
                                }
                            }

                        } else if (url.startsWith("mtrip://specific/top_tours")) {
                            // zhastour is the key of any active tour POI in the guide's cities, so
                            // the tour entry appears only when one exists.
                            if (TravelDataHelper.getIntColumn("zhastour", cursor) > 0) {
                                TimelineItem item1 = TimelineItem.create();
                                item1.setSpan(26);
                                item1.addTo(items, previousItem);
                                // addTo receives the pending item, and the code then sets it to
                                // null, so the next attach call gets no previous item.
                                previousItem = null;
                            }

                        } else if (url.startsWith("mtrip://specific/weather_forecast")) {
                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setSpan(25);
                            item1.addTo(items, previousItem);
                            previousItem = null;

                        } else if (url.startsWith("mtrip://specific/update_content")) {
                            TimelineItem item1 = TimelineItem.create();
                            // The label is the last-update text from AppUtils, not the row title.
                            item1.setLabel(AppUtils.getLastUpdateText(db).toString());
                            item1.setSpan(12);
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            item1.addTo(items, previousItem);
                            previousItem = null;

                        } else if (url.startsWith("mtrip://specific/add_place")
                                && TravelDataHelper.getIntColumn("HAS_SUBJECT", cursor) > 0) {
                            // Reached only when HAS_SUBJECT is positive. Otherwise the link falls
                            // through the remaining tests, none of which accepts it
                            // (isResolvableUrl included), so no item is made.
                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setSpan(16);
                            item1.rank = 900006;
                            item1.setOrder(foreground);
                            item1.setTitle(symbol);
                            previousItem = item1.attach(items, previousItem, section);

                        } else if (url.startsWith("mtrip://specific/more_guides")) {
                            // Shown only when no agency name was found; the label is the My_trip
                            // string resource.
                            if (AppUtils.isBlank(agencyName)) {
                                TimelineItem item1 = TimelineItem.create();
                                item1.setLabel(context.getString(R.string.My_trip));
                                item1.setGroup(AppUtils.isBlank(color) ? 0 : group);
                                item1.setSpan(16);
                                item1.rank = 900007;
                                item1.setOrder(group == 0 ? foreground : group);
                                item1.setTitle(symbol);
                                previousItem = item1.attach(items, previousItem, section);
                            }

                        } else if (url.startsWith("mtrip://specific/currency_converter")) {

                            // Loaded at most once per build, even when several converter rows
                            // exist.
                            if (previousCurrency == null)
                                previousCurrency = Currency2.getCachedCurrency(db);

                            if (currentCurrency == null)
                                currentCurrency = Currency2.getSelectedCurrency(db);

                            // The converter entry appears only when both currencies are known and
                            // differ, as decided by equals.
                            if (previousCurrency != null && currentCurrency != null && !currentCurrency.equals(previousCurrency)) {
                                TimelineItem item1 = TimelineItem.create();
                                item1.setLabel(title);
                                item1.setSpan(24);
                                item1.setOrder(foreground);
                                item1.setTitle("\ue600");
                                item1.note = detail;
                                item1.addTo(items, previousItem);
                                previousItem = null;
                            }

                        } else if (url.startsWith("mtrip://country_infos")) {
                            // Country info rows need JSON data, a link known to
                            // countryInfoTypeFor, and content for that type in hasCountryInfo. The
                            // same code is used as the item span, so the water link becomes span
                            // 21.
                            if (AppUtils.isBlank(detail))
                                continue;
                            int span = countryInfoTypeFor(url);
                            if (!hasCountryInfo(span, detail))
                                continue;

                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            item1.note = detail;
                            item1.setSpan(span);
                            item1.addTo(items, previousItem);
                            previousItem = null;

                        } else if (url.startsWith("mtrip://poi_tracker")) {
                            // Shown only when the guide has an active screen item. The expanded
                            // state mirrors the stored IS_GEOFENCE_ACTIVATED preference, false
                            // when unset.
                            if (!hasActiveScreenItem)
                                continue;
                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setGroup(group);
                            item1.setSpan(10);
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            item1.weight = zancillary;
                            item1.setExpanded(UserPrefs.getInstance(context).getBoolean("IS_GEOFENCE_ACTIVATED", false));
                            previousItem = item1.attach(items, previousItem, section);

                        } else if (url.startsWith("mtrip://specific/qr_code_scanner")) {
                            // Uses span 16 like add_place, more_guides and safety scores; these
                            // entries differ by their rank value.
                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setGroup(group);
                            item1.setSpan(16);
                            item1.rank = 900018;
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            previousItem = item1.attach(items, previousItem, section);

                        } else if (url.startsWith("mtrip://safety_scores")) {
                            // Safety scores need both the voyage flag and a score point inside the
                            // guide's box.
                            if (!hasSafetyScores(db))
                                continue;

                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title);
                            item1.setGroup(group);
                            item1.setSpan(16);
                            item1.rank = 900008;
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            previousItem = item1.attach(items, previousItem, section);

                        } else if (isResolvableUrl(url, cursor, db)) {
                            TimelineItem item1 = TimelineItem.create();
                            item1.setLabel(title.replace("---agency_name---", agencyName));
                            item1.setGroup(group);
                            item1.setSpan(13);
                            item1.setOrder(order);
                            item1.setTitle(symbol);
                            item1.setLevel(zancillary);
                            previousItem = item1.attach(items, previousItem, section);
                        }

                    } catch (Exception ignore) {
                    }
                }
            }
            // adjust the state of the last pending item before it is added
            if (previousItem != null) {
                // The pending item's status is remapped before it is appended: 1 becomes 4, 3
                // becomes 2, and other values stay.
                if (previousItem.status == 1)
                    previousItem.status = 4;
                else if (previousItem.status == 3)
                    previousItem.status = 2;
                // Index is the position the item is about to take, the list size before appending;
                // an item with a negative span is not added.
                previousItem.index = items.size();
                if (previousItem.index > -1 && previousItem.span > -1)
                    items.add(previousItem);
            }

            // Bundles the items with the selected currency as primary and the cached currency as
            // secondary, either of which may be null.
            ItemSlots slots = new ItemSlots(items);
            slots.setPrimary(currentCurrency);
            slots.setSecondary(previousCurrency);
            slots.setFlag(hasActiveScreenItem);
            return slots;
        } catch (Throwable t) {
        }
        // Reached only when something outside the per-row guard fails, such as the query itself or
        // slot construction, so callers must handle null.
        return null;
    }

    /**
     * Returns active subjects of the selected guide's subject config flagged ZSHOW_ON_MAP=1, with
     * translated name, color and symbol.
     */
    public static Cursor queryMapSubjects(TravelDatabase db) {
        return db.query("ZSubject",
                " left join zguide ON zguide.zisselected=1 " + BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ",
                new String[]{"ZSubject.zidmtrip AS ZSUBJECT_ZIDMTRIP",
                        PoiQueryColumns.coalesceEmpty(
                                "SUBJECTTRANSLATION.ZNAME", "zsubject.zname") + " AS ZSUBJECT_TRANSLATION",
                        "ZSubject.ZCOLOR AS ZA_MAINCOLOR", "ZSubject.ZSYMBOL AS ZSYMBOL",
                        "ZSUBJECTCONFITEM.ZSHOW_ON_MAP AS ZSHOW_ON_MAP"},
                "zsubject.zisactive=1 and ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF AND ZSUBJECTCONFITEM.ZSHOW_ON_MAP=1 ",
                null, null
        );
    }

    /**
     * Returns subjects that own an active visible POI in a guide city, in one of several shapes.
     * Type 1 reads ZSubject directly with id, color, symbol and type, excluding advertising and
     * free_text, and is ordered by config position. Types 2 and 3 read the guide's screen items
     * with the full subject projection, differ only in the excluded types, and are ordered by
     * screen position.
     */
    public static Cursor querySubjectsByType(int type, TravelDatabase db) {
        if (type == 1) {
            String query = " left join zguide ON zguide.zisselected=1  left join ZCITY CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ";

            String selection = "zsubject.zisactive=1 and (ZSubject.ztype != 'advertising' AND ZSubject.ztype != 'free_text' ) AND  ( select ZPOI.Z_PK  FROM ZPOI  WHERE ZPOI.zcity=CITYGUIDE.zidmtrip  AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.zisactive=1  AND zpoi.ZHIDDEN  = 0  LIMIT 1) >0";

            return db.query("ZSubject", query,
                    new String[]{"ZSubject.zidmtrip as ZSUBJECT_ZIDMTRIP",
                            "ZSubject.ZCOLOR as ZA_MAINCOLOR",
                            "ZSubject.ZSYMBOL as ZSYMBOL",
                            "ZSubject.ZTYPE as ZSUBJECT_ZTYPE"},
                    selection, null, " ZSUBJECTCONFITEM.ZPOSITION asc ");

        } else {
            String clause;

            if (type == 2) {
                // Type 2 excludes coupon, advertising, activity, tour, practical_info and
                // free_text, the same list that gates HAS_SUBJECT in queryGuideScreenItems.
                clause = "( ZSubject.ztype != 'coupon' AND ZSubject.ztype != 'advertising' AND ZSubject.ztype != 'activity' AND ZSubject.ztype != 'tour' AND ZSubject.ztype != 'practical_info' AND ZSubject.ztype != 'free_text' )";
            } else if (type == 3) {
                // Type 3 excludes only advertising, coupon and free_text.
                clause = "(ZSubject.ztype != 'advertising' AND ZSubject.ztype != 'coupon' AND ZSubject.ztype != 'free_text' )";
            } else {
                clause = null;
            }

            return db.query("ZGUIDESCREENITEM",
                    " left join zguide ON zguide.zisselected=1  left join ZCITY CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject AND zsubject.zisactive=1 " +
                            BaseDao.subjectTranslationJoin("zsubject.zidmtrip", UserPrefs.getLanguageCode(db.context)) +
                            " LEFT JOIN ZANCILLARY ON ZGUIDESCREENITEM.ZANCILLARY=ZANCILLARY.ZIDMTRIP  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ",
                    PoiQueryColumns.concatColumns(
                            PoiQueryColumns.subjectProjection,
                            "ZGUIDESCREENITEM.ZSPECIFIC AS ZGUIDESCREENITEM_ZSPECIFIC",
                            "ZGUIDESCREENITEM.ZARTICLECATEGORY AS ZGUIDESCREENITEM_ZARTICLECATEGORY",
                            "ZGUIDESCREENITEM.ZANCILLARY AS ZGUIDESCREENITEM_ZANCILLARY"),
                    " ZGUIDESCREENITEM.ZSCREENITEMCONF=zguide.ZSCREENITEMCONF AND " + clause +
                            " AND  ( select ZPOI.Z_PK  FROM ZPOI  WHERE ZPOI.zcity=CITYGUIDE.zidmtrip  AND ZPOI.zsubject=zsubject.zidmtrip  AND ZPOI.zisactive=1  AND zpoi.ZHIDDEN  = 0  LIMIT 1) >0",
                    null, " ZGUIDESCREENITEM.ZPOSITION asc ");
        }
    }

    /**
     * Returns screen subjects of the selected guide that own an active visible favorite POI in a
     * guide city, together with the user-selection flag.
     */
    public static Cursor queryFavoriteSubjects(boolean preview, TravelDatabase db) {
        String q = " left join zguide ON zguide.zisselected=1  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.zsubject=zsubject.zidmtrip " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) +
                " LEFT JOIN ZANCILLARY ON ZGUIDESCREENITEM.ZANCILLARY=ZANCILLARY.ZIDMTRIP  left join ZCITY CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip ";

        // a preview only needs to know whether there are one or more favorite subjects
        final String where = "ZGUIDESCREENITEM.ZSCREENITEMCONF=zguide.ZSCREENITEMCONF AND zsubject.zisactive=1 AND  (select ZPOI.Z_PK FROM ZPOI WHERE  ZPOI.zcity=CITYGUIDE.zidmtrip  AND ZPOI.zsubject=zsubject.zidmtrip AND ZPOI.ZFAVORITE=1 AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0  LIMIT 1 ) >0 "
                .concat(preview ? " limit 2 " : " order by ZGUIDESCREENITEM.ZPOSITION asc ");
        // In preview mode the limit text replaces the order text, so preview rows come back
        // unordered.
        return db.query("ZGUIDESCREENITEM", q,
                PoiQueryColumns.concatColumns(PoiQueryColumns.subjectProjection,
                        "ZGUIDESCREENITEM.ZSPECIFIC AS ZGUIDESCREENITEM_ZSPECIFIC",
                        "ZGUIDESCREENITEM.ZARTICLECATEGORY AS ZGUIDESCREENITEM_ZARTICLECATEGORY",
                        "ZGUIDESCREENITEM.ZANCILLARY AS ZGUIDESCREENITEM_ZANCILLARY",
                        "ZSUBJECT.ZISSELECTEDBYUSER AS ZIS_SELECTED_BY_USER"),
                where, null, null);
    }

    /**
     * Returns screen items whose subject is of type general, tour or accommodation and that have a
     * specific value, an article category, an active ancillary, or a POI with a positive geofence
     * position in a guide city. Because the type test reads ZSubject, items without a subject
     * never match. Rows are ordered by screen position.
     */
    public static Cursor queryGeofenceSubjects(TravelDatabase db) {
        String query = " left join zguide ON zguide.zisselected=1  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip",
                        UserPrefs.getLanguageCode(db.context)) +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  LEFT JOIN ZANCILLARY ON ZGUIDESCREENITEM.ZANCILLARY=ZANCILLARY.ZIDMTRIP  left join ZCITY CITYGUIDE on CITYGUIDE.zguide=zguide.zidmtrip ";

        String q = "ZGUIDESCREENITEM.ZSCREENITEMCONF=zguide.ZSCREENITEMCONF AND (ZSubject.ztype = 'general' OR ZSubject.ztype = 'tour' OR ZSubject.ztype = 'accommodation' ) AND (  zguidescreenitem.zspecific not null OR ZGUIDESCREENITEM.zarticlecategory>0 OR ( ZGUIDESCREENITEM.ZANCILLARY>0 AND zancillary.zisactive=1 ) OR (  (select ZPOI.Z_PK FROM ZPOI WHERE  ZPOI.zcity=CITYGUIDE.zidmtrip  AND ZPOI.zsubject=zsubject.zidmtrip AND ZPOI.ZGEOFENCE_POSITION>0 AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN  = 0  LIMIT 1 ) >0  ) )";
        return db.query("ZGUIDESCREENITEM", query,
                PoiQueryColumns.concatColumns(PoiQueryColumns.subjectProjection,
                        "ZGUIDESCREENITEM.ZSPECIFIC AS ZGUIDESCREENITEM_ZSPECIFIC",
                        "ZGUIDESCREENITEM.ZARTICLECATEGORY AS ZGUIDESCREENITEM_ZARTICLECATEGORY",
                        "ZGUIDESCREENITEM.ZANCILLARY AS ZGUIDESCREENITEM_ZANCILLARY",
                        "ZSUBJECT.ZISSELECTEDBYUSER AS ZIS_SELECTED_BY_USER"),
                q, null, " ZGUIDESCREENITEM.ZPOSITION asc ");
    }

    /**
     * Returns subjects of the given type that have content in the selected guide. The first SELECT
     * takes those with active visible POIs in guide cities. The second takes those with articles
     * in the guide that have such a POI or a non-empty description. Each SELECT binds the type
     * once, so the argument array holds two copies.
     */
    public static Cursor queryTypedSubjects(String type, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        final String[] projection = PoiQueryColumns.subjectProjectionAlt;
        // UNION drops identical rows, so a subject with many POIs comes back once per distinct set
        // of column values rather than once per POI.
        String typeArg = String.valueOf(type);

        // subjects having pois, united with subjects having articles
        return db.rawQuery(" SELECT " + PoiQueryColumns.joinColumns(projection) +
                " ,ZSUBJECTCONFITEM.ZPOSITION AS ZPOSITION FROM zsubject left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip", languageCode) +
                " WHERE  zsubject.zisactive=1  AND zsubject.ztype=?" +
                "  AND zguide.zisselected=1  AND zpoi.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  UNION  SELECT " +
                PoiQueryColumns.joinColumns(projection) +
                " ,ZSUBJECTCONFITEM.ZPOSITION AS ZPOSITION FROM zsubject left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join ZARTICLE on zarticle.zguide=zguide.zidmtrip " +
                BaseDao.subjectTranslationJoin("zsubject.zidmtrip", languageCode) +
                BaseDao.articleDescriptionJoin(languageCode) +
                " WHERE  zsubject.zisactive=1  AND zsubject.ztype=?" +
                " AND zguide.zisselected=1  AND ZARTICLE.zsubject=zsubject.zidmtrip  and ((SELECT ZPOI.Z_PK FROM ZPOI WHERE ZPOI.zsubject= ZSUBJECT_ZIDMTRIP AND zpoi.zcity=city.zidmtrip  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  LIMIT 1)>0 or ( SELECT zdescription.ZTEXTHTML FROM zarticle  WHERE zguide.zidmtrip=zarticle.zguide AND zarticle.zsubject=ZSUBJECT_ZIDMTRIP AND  zdescription.ZTEXTHTML   != ''  LIMIT 1 ) != '' )  GROUP BY zsubject.zidmtrip order by ZSUBJECTCONFITEM.ZPOSITION asc ",
                new String[]{typeArg, typeArg});
    }

    /**
     * Returns the sort keys offered for a subject, with translated names and ascending flags. Ids
     * below 1 list the selected guide's keys. 900001 lists the same keys but checks city areas
     * among favorite POIs only. Any other id uses the subject's own sort-key config, or the
     * guide's when the subject's is below 1 or empty. The cityArea.name key is kept only when
     * has_cityarea finds a POI with a city area.
     */
    public static Cursor querySortKeys(int subjectId, TravelDatabase db) {
        final String languageCode = UserPrefs.getLanguageCode(db.context);

        if (subjectId < 1) {
            return db.rawQuery(" SELECT zsortkey.zidmtrip, " +
                            PoiQueryColumns.coalesceEmpty("SORTKEYTRANSLATION.zname", "zsortkey.zname") +
                            "ZCATEGORY_ZNAME,zsortkey.zsortkey  ,  (            SELECT ZPOI.Z_PK              FROM zpoi         LEFT JOIN        zcity city ON city.zguide = zguide.zidmtrip                    LEFT JOIN                   zregiontype CITYAREAregiontype ON CITYAREAregiontype.zsku = 'city_area'                   LEFT JOIN                   ZCITY CITYAREA ON CITYAREA.zidmtrip = zpoi.zcityarea AND                                      CITYAREA.ZREGIONTYPE = CITYAREAregiontype.ZIDMTRIP             WHERE city.zidmtrip = zpoi.zcity AND                    zpoi.zcityarea > 0 AND                    CITYAREA.zidmtrip > 0             LIMIT 1        )        AS has_cityarea  ,ZSORTKEYCONFITEM.ZASCEND as ZSORTKEYCONFITEM_ZASCEND   from zguide LEFT JOIN        ZSORTKEYCONFITEM ON  ZSORTKEYCONFITEM.ZSORTKEYCONF = zguide.ZSORTKEYCONF     LEFT JOIN        zsortkey ON zsortkey.zidmtrip = ZSORTKEYCONFITEM.zsortkey   LEFT JOIN        ZTRANSLATION SORTKEYTRANSLATION ON SORTKEYTRANSLATION.ZMODELTYPE = 'sort_key' AND                                            ZSORTKEY.zidmtrip = SORTKEYTRANSLATION.ZMODELID AND                                            SORTKEYTRANSLATION.zlanguage =  '" +
                            languageCode +
                            "' where zguide.zisselected = 1  AND  CASE WHEN zsortkey.zsortkey='cityArea.name' THEN has_cityarea>0 else 1==1 END  order by ZCATEGORY_ZNAME",
                    null);
        }

        // Identical to the branch above, except that has_cityarea looks only at favorite POIs.
        if (subjectId == 900001) {
            return db.rawQuery(" SELECT zsortkey.zidmtrip, " +
                            PoiQueryColumns.coalesceEmpty("SORTKEYTRANSLATION.zname", "zsortkey.zname") +
                            "ZCATEGORY_ZNAME,zsortkey.zsortkey  ,  (            SELECT ZPOI.Z_PK              FROM zpoi         LEFT JOIN        zcity city ON city.zguide = zguide.zidmtrip                    LEFT JOIN                   zregiontype CITYAREAregiontype ON CITYAREAregiontype.zsku = 'city_area'                   LEFT JOIN                   ZCITY CITYAREA ON CITYAREA.zidmtrip = zpoi.zcityarea AND                                      CITYAREA.ZREGIONTYPE = CITYAREAregiontype.ZIDMTRIP             WHERE city.zidmtrip = zpoi.zcity AND                    zpoi.zfavorite=1 AND                    zpoi.zcityarea > 0 AND                    CITYAREA.zidmtrip > 0             LIMIT 1        )        AS has_cityarea  ,ZSORTKEYCONFITEM.ZASCEND as ZSORTKEYCONFITEM_ZASCEND   from zguide LEFT JOIN        ZSORTKEYCONFITEM ON  ZSORTKEYCONFITEM.ZSORTKEYCONF = zguide.ZSORTKEYCONF     LEFT JOIN        zsortkey ON zsortkey.zidmtrip = ZSORTKEYCONFITEM.zsortkey   LEFT JOIN        ZTRANSLATION SORTKEYTRANSLATION ON SORTKEYTRANSLATION.ZMODELTYPE = 'sort_key' AND                                            ZSORTKEY.zidmtrip = SORTKEYTRANSLATION.ZMODELID AND                                            SORTKEYTRANSLATION.zlanguage = '" +
                            languageCode +
                            "' where zguide.zisselected = 1  AND  CASE WHEN zsortkey.zsortkey='cityArea.name' THEN has_cityarea>0 else 1==1 END  order by ZCATEGORY_ZNAME",
                    null);
        }

        // Here cityArea.name also requires ZHASCITYAREAFILTER to be 0 on the guide. The subject id
        // is bound twice because each CASE arm repeats the id test.
        String subId = "" + subjectId;

        return db.rawQuery(" SELECT zsortkey.zidmtrip, " +
                        PoiQueryColumns.coalesceEmpty("SORTKEYTRANSLATION.zname", "zsortkey.zname") +
                        "ZCATEGORY_ZNAME,zsortkey.zsortkey , (select ZPOI.Z_PK FROM zpoi" + BaseDao.cityAreaRegionJoin("zpoi.zcityarea") +
                        " WHERE  city.zidmtrip=zpoi.zcity AND zpoi.ZSUBJECT=ZSUBJECT.zidmtrip AND zpoi.zcityarea>0 AND CITYAREA.zidmtrip >0 LIMIT 1 ) AS has_cityarea ,ZSORTKEYCONFITEM.ZASCEND as ZSORTKEYCONFITEM_ZASCEND  FROM zsubject  left join zguide ON zguide.zisselected=1  LEFT JOIN zcity city ON city.zguide = zguide.zidmtrip LEFT JOIN ZSORTKEYCONFITEM on CASE WHEN ZSUBJECT.ZSORTKEYCONF <1 OR ifnull( ZSUBJECT.ZSORTKEYCONF , '') = '' THEN ZSORTKEYCONFITEM.ZSORTKEYCONF=zguide.ZSORTKEYCONF ELSE ZSUBJECT.ZSORTKEYCONF=ZSORTKEYCONFITEM.ZSORTKEYCONF END  LEFT JOIN zsortkey ON zsortkey.zidmtrip=ZSORTKEYCONFITEM.zsortkey " +
                        BaseDao.sortKeyTranslationJoin(languageCode) +
                        " WHERE  CASE WHEN zsortkey.zsortkey='cityArea.name' THEN has_cityarea>0 AND ZGUIDE.ZHASCITYAREAFILTER  = 0  AND ZSUBJECT.zidmtrip= ? ELSE ZSUBJECT.zidmtrip= ? END  order by ZCATEGORY_ZNAME",
                new String[]{
                        subId,
                        subId
                });
    }

    /**
     * Returns the id of the first active tour subject in the selected guide's subject config, or
     * -1 when none exists or the query fails.
     */
    public static int findTourSubjectId(TravelDatabase db) {
        try (Cursor cursor = db.rawQuery(" SELECT zsubject.zidmtrip  FROM zsubject  LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.zsubject=zsubject.zidmtrip LEFT JOIN zguide ON zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf WHERE  zguide.zisselected=1  AND zsubject.zisactive=1 AND zsubject.ztype='tour'", null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(0);
        } catch (Throwable ignore) {
        }
        return -1;
    }

    /**
     * Returns display settings for a subject, checking AppSettings.cache first. An id below 1 gets
     * a new empty SubjectItem that is neither looked up nor cached. Id 900001 gets a synthetic
     * entry with sort button and picture enabled, without a query. Otherwise querySubjectDetails
     * fills the item from its first row, and the item is cached even when no row came back.
     */
    public static SubjectItem loadSubjectInfo(int id, TravelDatabase db) {
        SubjectItem result = new SubjectItem();
        if (id < 1)
            return result;

        AppSettings settings = AppSettings.getInstance(db.context);
        // A cached entry is returned as is, so later database changes are not reflected until the
        // cache entry for that id changes.
        SubjectItem cached = (SubjectItem) settings.cache.get(id);
        if (cached != null)
            return cached;

        if (id == 900001) {
            result.subjectId = id;
            result.showSortBtn = true;
            result.showPicture = true;
            settings.cache.put(id, result);
            return result;
        }

        try (Cursor cursor = querySubjectDetails(id, db)) {
            if (cursor != null && cursor.moveToFirst()) {
                result.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                result.categoryCount = TravelDataHelper.getIntColumn("ZCATEGORY_COUNT", cursor);
                result.categoryTagCount = TravelDataHelper.getIntColumn("ZCATEGORY_TAG", cursor);
                result.type = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
                result.showPicture = TravelDataHelper.getIntColumn("ZSHOW_PICTURE", cursor) == 1;
                // The sort button needs more than one available key, or an event subject; a
                // ZSORT_COUNT of 1 on a non-event subject hides it.
                result.showSortBtn = TravelDataHelper.getIntColumn("ZSORT_COUNT", cursor) > 1 || result.isEvent();
                result.showRating = TravelDataHelper.getIntColumn("ZSHOW_RATING", cursor) == 1;
                result.translatedTitle = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
                // A positive description rowid marks that an overview text exists in the user's
                // language.
                result.hasOverviewSubject = TravelDataHelper.getIntColumn("ZDESCRIPTION_PK", cursor) > 0;
                result.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                result.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
            }
        } catch (Throwable t) {
        }
        AppSettings.getInstance(db.context).cache.put(result.subjectId, result);
        return result;
    }

    /**
     * Maps the four country info links to the codes hasCountryInfo understands and
     * buildGuideScreen uses as spans. The switch needs an exact string match, so any other string,
     * including a longer link with the same prefix, gives -1.
     */
    public static int countryInfoTypeFor(String url) {
        switch (url) {
            case "mtrip://country_infos/vaccination_health":
                return 23;
            case "mtrip://country_infos/water":
                return 21;
            case "mtrip://country_infos/electricity":
                return 20;
            case "mtrip://country_infos/phone_emergencies":
                return 22;
        }
        return -1;
    }

    /**
     * True when queryArticleCategories returns a row for the id; errors give false.
     */
    public static boolean hasArticleCategory(int id, TravelDatabase db) {
        try (Cursor cursor = queryArticleCategories(id, db)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * True when the selected guide's screen holds an active, non-event subject whose
     * ZAGEOFENCEACTIVE flag is 1.
     */
    public static boolean hasAgeofenceSubject(TravelDatabase db) {
        try (Cursor cursor = db.rawQuery(" SELECT ZGUIDESCREENITEM.zidmtrip FROM ZGUIDESCREENITEM  LEFT JOIN zsubject ON zsubject.zidmtrip=ZGUIDESCREENITEM.zsubject  left join zguide ON zguide.zisselected=1  WHERE  ZGUIDESCREENITEM.ZSCREENITEMCONF = zguide.ZSCREENITEMCONF  AND (ZSubject.ztype != 'event' )  AND zsubject.zisactive=1  AND zsubject.ZAGEOFENCEACTIVE=1  LIMIT 1 ", null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Equality is by runtime class and id alone, consistent with hashCode; being final, subclasses
     * cannot change it.
     */
    @Override
    public final boolean equals(Object other) {
        return other != null && getClass() == other.getClass() &&
                this.id == ((SubjectItem2) other).id;
    }

    @Override
    public final int getId() {
        return id;
    }

    /**
     * Compares id plus the displayed fields section, color, position, count, selected, symbol and
     * title; textColor is not part of the comparison.
     */
    @Override
    public boolean areContentsTheSame(Object other) {
        if (getClass() != other.getClass())
            return false;

        SubjectItem2 o = (SubjectItem2) other;
        return this.id == o.id &&
                this.section == o.section &&
                this.color == o.color &&
                this.position == o.position &&
                this.count == o.count &&
                this.selected == o.selected &&
                Objects.equals(symbol, o.symbol) &&
                Objects.equals(title, o.title);
    }

    /**
     * Hashes only id, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

}
