/*
 * Builds SQL text against the travel database to list, count and change the selection of POI
 * categories, and runs it through TravelDatabase. Each query method joins guide, city, POI and
 * category tables, adds join fragments from BaseDao for the user's language code, and hands back
 * the Cursor from rawQuery without closing it. The boolean helpers and getCategoryName close their
 * own cursors and turn failures into a fixed default. Many queries keep only active, non-hidden
 * POIs of the selected guide, and several also drop POIs whose operation hours ended before the
 * current UTC epoch second. The class also holds public title, rank and bounding fields, and its
 * equality is based on rank and title.
 */
package app.poi2;

import android.content.ContentValues;
import android.database.Cursor;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import geo.GeoPoint;
import poi.LocationRepository;
import app.locale.UserPrefs;
import app.guide7.CityBounds;
import time.TimeUtils;
import app.util5.AppSettings;
import util.AppUtils;
import app.util5.MapUtils;

/**
 * Queries for category selection and counting.
 */
public final class CategoryQueries {

    /**
     * Starts from ZSUBJECT and walks through subject config, selected guide, city and POI to reach
     * categories. Grouping by category id returns each category once, in name order. The id is
     * selected twice, as _id and ZCATEGORY_ZIDMTRIP, so the cursor carries an _id column.
     */
    public static Cursor queryCategories(int subjectId, TravelDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT zcategory.zidmtrip AS _id,  zcategory.zidmtrip AS ZCATEGORY_ZIDMTRIP, ");
        // Passes the translated name column, the base name column and the rest of the select list
        // to StringHelper, which writes the result into sql.
        StringHelper.appendFormatted("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname", " AS ZCATEGORY_ZNAME,  zcategory.ZISSELECTED as ZCATEGORY_ZISSELECTED,  zcategory.zsubject as ZSUBJECT_ZIDMTRIP FROM ZSUBJECT ", sql);
        sql.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
           .append("left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
           .append("left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ")
           .append(" left join ZCITY CITYAREA on CITY.zidmtrip=CITYAREA.zparentregion ")
           .append(" left join zpoi on zpoi.zcity=city.zidmtrip AND zpoi.zsubject=zsubject.zidmtrip ")
           .append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ")
           .append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", UserPrefs.getLanguageCode(database.context)))
           .append(" WHERE  zguide.zisselected=1 ")
           .append(" AND ZPOI.ZISACTIVE=1 ")
           .append(" AND zpoi.ZHIDDEN  = 0 ")
           .append(" AND 1=1")
           .append(BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip"))
           .append(" group by zcategory.zidmtrip  ")
           .append("ORDER BY ZCATEGORY_ZNAME asc ");
        // A null cursor skips the fallback and is returned as is at the end of the method.
        Cursor cursor = database.rawQuery(sql.toString(), null);
        // When no category has a matching active, visible POI, the first cursor is closed before a
        // second, looser query runs. That query keeps every category with an id above 0 that
        // passes the subject filter.
        if (cursor != null && cursor.getCount() < 1) {
            AppUtils.closeCursor(cursor);
            String languageCode = UserPrefs.getLanguageCode(database.context);
            StringBuilder b = new StringBuilder();
            // The fallback select has no ZCATEGORY_ZISSELECTED column, although the first query
            // returns one.
            b.append("SELECT zcategory.zidmtrip AS _id  , zcategory.zidmtrip as ZCATEGORY_ZIDMTRIP , ");
            StringHelper.appendFormatted("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname",
                    " AS ZCATEGORY_ZNAME , zcategory.zsubject as ZSUBJECT_ZIDMTRIP FROM zcategory"
                    + " left join zguide ON zguide.zisselected=1 "
                    + " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide "
                    + " left join ZCITY CITYAREA on CITY.zidmtrip=CITYAREA.zparentregion "
                    + " left join zpoi on zpoi.zcity=city.zidmtrip "
                    + " LEFT JOIN zsubject ON zcategory.zsubject=zsubject.zidmtrip "
                    + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ",
                    b);
            // Here the translation join is keyed on zcategory.zidmtrip, not on ZPOI.ZCATEGORY,
            // because the fallback rows need not have a matching POI.
            b.append(BaseDao.categoryJoin("zcategory.zidmtrip", languageCode))
             .append(" WHERE zcategory.zidmtrip>0 ")
             .append(" AND 1=1")
             .append(BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip"))
             .append(" group by zcategory.zidmtrip  ")
             .append("order by ZCATEGORY_ZNAME asc ");
            return database.rawQuery(b.toString(), null);
        }
        return cursor;
    }

    /**
     * Lists the categories of one subject that have at least one active, visible, still-open POI
     * with a non-empty image filename, in name order.
     */
    public static Cursor queryCategoriesWithPictures(int subjectId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);
        // zguide is joined with no link to the POI. The link to the guide is made in the WHERE
        // clause instead, through city.zguide.
        String poiCategoryJoin = " left join zguide ON zguide.zisselected=1 "
            + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
            + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)
            + " LEFT JOIN zsubject ON zcategory.zsubject=zsubject.zidmtrip "
            + "LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip"
            + BaseDao.pictureJoin(languageCode)
            + " LEFT JOIN zpicture ZPICTUREDEFAULT ON ZPOI.zpicture = ZPICTUREDEFAULT.zidmtrip   "
            + BaseDao.cityRegionJoin("ZPOI.zcity")
            + BaseDao.cityAreaRegionJoin("ZPOI.ZCITYAREA");
        // A POI passes when its city belongs to the selected guide or when it has no city at all
        // (zcity below 1 or null). ZOPERATIONHOURS is a LEFT JOIN, so a POI with no hours row has
        // a null zendDate and is kept. The picture check takes the filename from the joined
        // ZPICTURE row, or from the POI's default picture when that is absent, and requires it to
        // be non-empty.
        String sql = "SELECT  zcategory.zidmtrip AS ZCATEGORY_ZIDMTRIP, "
            + PoiQueryColumns.coalesceEmpty("CATEGORYTRANSLATION.zname", "ZCATEGORY.zname")
            + " AS ZCATEGORY_ZNAME FROM ZPOI "
            + poiCategoryJoin
            + " WHERE   (zguide.zidmtrip = city.zguide  or  zpoi.zcity<1  or zpoi.zcity is null )   "
            + " AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 "
            + " AND (ZOPERATIONHOURS.zendDate >=" + TimeUtils.currentUtcEpochSeconds()
            + " OR ZOPERATIONHOURS.zendDate is null)"
            + " AND zsubject.zidmtrip=" + subjectId
            + " AND " + PoiQueryColumns.coalesceEmpty("ZPICTURE.zimagefilename", "ZPICTUREDEFAULT.zimagefilename")
            + " != ''  "
            + " group by zcategory.zidmtrip ORDER BY ZCATEGORY_ZNAME asc ";
        return database.rawQuery(sql, null);
    }

    /**
     * Reads the untranslated ZCATEGORY.ZNAME for one id. It returns an empty string when there is
     * no row, when the cursor is null, or when any Throwable is raised during the query.
     */
    public static String getCategoryName(int categoryId, TravelDatabase database) {
        try {
            Cursor cursor = database.query2("ZCATEGORY",
                                       new String[]{"ZCATEGORY.ZNAME"},
                                       " ZCATEGORY.zidmtrip=" + categoryId,
                                       null,
                                       null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                // The inner finally closes the cursor even after the early return at 103.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {}
        return "";
    }

    /**
     * Has three modes. With both flags false it lists categories by subject scope. With
     * endFromEndNavigation set, the range is the union of boxes around the saved start and end
     * locations, and this mode wins if both flags are set. With only startFromEndNavigation set,
     * the range is a box around the accommodation. The last two modes return null when a location
     * is missing, and subjectId plays no part in them.
     */
    public static Cursor queryCategoriesNearby(int subjectId, boolean startFromEndNavigation, boolean endFromEndNavigation, TravelDatabase database) {
        if (!startFromEndNavigation && !endFromEndNavigation) {
            // Subject ids below 1, and 900001, add no subject restriction. 900000 keeps
            // accommodation-type subjects, and 900011 keeps subjects selected by the user. Any
            // other id restricts zcategory.zsubject; for example, 42 gives " AND
            // zcategory.zsubject = 42".
            String subjectScopeClause = subjectId >= 1 && subjectId != 900001
                ? (subjectId == 900000 ? " AND zsubject.ztype='accommodation'"
                                       : (subjectId == 900011 ? " AND zsubject.ZISSELECTEDBYUSER=1 " : " AND zcategory.zsubject = " + subjectId))
                : "";
            // Chooses what the POI existence subquery must match. 900001 needs a favourite POI,
            // and 900011 needs a POI with ZGEOFENCE_POSITION above 0. Neither of these two ties
            // the POI to the category, so in those modes a category passes whenever such a POI
            // exists in the guide's city. Every other id needs a POI of the same subject and
            // category.
            String favoriteScopeClause = subjectId == 900001
                ? " AND ZPOI.zfavorite=1 "
                : (subjectId == 900011 ? " AND ZPOI.ZGEOFENCE_POSITION>0 " : " AND ZPOI.zsubject =zcategory.zsubject AND zpoi.zcategory=zcategory.zidmtrip ");
            StringBuilder sb = new StringBuilder(" SELECT distinct zcategory.ZIDMTRIP AS ZCATEGORY_ZIDMTRIP,");
            StringHelper.appendFormatted("CATEGORYTRANSLATION.ZNAME",
                                         "ZCATEGORY.zname",
                                         " AS ZCATEGORYTRANSLATION_zname, zcategory.zname AS ZCATEGORY_ZNAME , ZCATEGORY.ZISSELECTED as ZCATEGORY_ZISSELECTED "
                                         + " FROM ZSUBJECTCONFCATEGORYITEM "
                                         + " left join zguide ON zguide.zisselected=1 "
                                         + " left join zcity city on city.zguide=zguide.zidmtrip "
                                         + "LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZSUBJECTCONFCATEGORYITEM.ZCATEGORY "
                                         + " LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONFITEM=ZSUBJECTCONFITEM.zidmtrip ",
                                         sb);

            // The correlated subquery with limit 1 is an existence check. It compares the first
            // matching POI's Z_PK with 0, so a category passes only if some active, visible POI in
            // a city of the selected guide meets favoriteScopeClause.
            String query = sb.append(BaseDao.categoryJoin("ZCATEGORY.zidmtrip", UserPrefs.getLanguageCode(database.context)))
                .append(" LEFT JOIN zsubject ON ZSUBJECTCONFITEM.zsubject=zsubject.zidmtrip ")
                .append(" WHERE  ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF = zguide.ZSUBJECTCONF ")
                .append(subjectScopeClause)
                .append(" AND (  SELECT ZPOI.Z_PK FROM zpoi  WHERE  ZPOI.ZISACTIVE=1 ")
                .append(favoriteScopeClause)
                .append(" AND zpoi.ZHIDDEN  = 0  AND zpoi.zcity=city.zidmtrip  AND 1==1 limit 1 )>0 ORDER BY ZCATEGORYTRANSLATION_zname asc ")
                .toString();

            return database.rawQuery(query, null);
        }
        // Holds the coordinate filter that the range modes add inside the POI existence subquery.
        String rangeClause;
        if (endFromEndNavigation) {
            GeoPoint startPoint = LocationRepository.loadLocation(true, database);
            GeoPoint endPoint = LocationRepository.loadLocation(false, database);
            if (startPoint == null || endPoint == null) {
                return null;
            }
            // Both boxes use the same fixed 500.0 extent from MapUtils.boundingBox. A POI in
            // either box counts, because the two BETWEEN pairs are joined with OR.
            CityBounds bound1 = MapUtils.boundingBox(startPoint, 500.0d);
            CityBounds bound2 = MapUtils.boundingBox(endPoint, 500.0d);
            StringBuilder range = new StringBuilder();
            range.append(" AND ( ")
                 .append(" (ZPOI.ZLATITUDE BETWEEN ").append(bound1.minLatitude).append(" AND ").append(bound1.maxLatitude)
                 .append(" AND ZPOI.zlongitude BETWEEN ").append(bound1.minLongitude).append(" AND ").append(bound1.maxLongitude)
                 .append(")")
                 .append(" OR ")
                 .append("  ( ZPOI.ZLATITUDE BETWEEN ").append(bound2.minLatitude).append(" AND ").append(bound2.maxLatitude)
                 .append(" AND ZPOI.zlongitude BETWEEN ").append(bound2.minLongitude).append(" AND ").append(bound2.maxLongitude)
                 .append(")")
                 .append(" ) ");
            rangeClause = range.toString();
        } else {
            LocationRepository accommodation = LocationRepository.findAccommodation(database);
            if (accommodation == null) {
                return null;
            }
            // Unlike the two-point mode, this box's extent comes from the arMaxDistance setting.
            CityBounds bound = MapUtils.boundingBox(accommodation, AppSettings.getInstance(database.context).arMaxDistance);
            StringBuilder range = new StringBuilder();
            range.append(" AND ( ")
                 .append(" (ZPOI.ZLATITUDE BETWEEN ").append(bound.minLatitude).append(" AND ").append(bound.maxLatitude)
                 .append(" AND ZPOI.zlongitude BETWEEN ").append(bound.minLongitude).append(" AND ").append(bound.maxLongitude)
                 .append(")")
                 .append(" ) ");
            rangeClause = range.toString();
        }
        // Range modes also require the subject to have a period type equal to the main trip's
        // current period, through ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod.
        StringBuilder b = new StringBuilder(
            " ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF = zguide.ZSUBJECTCONF AND " +
            "       ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod  " +
            " AND (  SELECT ZPOI.Z_PK FROM zpoi  WHERE  ZPOI.ZISACTIVE=1 ");
        b.append(" AND ZPOI.zsubject =zcategory.zsubject AND zpoi.zcategory=zcategory.zidmtrip ");
        // The range clause is appended right after these conditions, so it filters the same POI
        // rows that the category match tests.
        b.append(" AND zpoi.ZHIDDEN  = 0  AND zpoi.zcity=city.zidmtrip ");
        // add the ranges
        b.append(rangeClause);
        // add additional filtering based on the subject
        b.append(" AND        (              SELECT ZPOI.Z_PK                FROM zpoi                     LEFT JOIN                     zcity ON zcity.zidmtrip = zpoi.zcity               WHERE zsubject.zisactive = 1 AND                      zcity.zguide = zguide.zidmtrip AND                      ZPOI.zsubject = zsubject.zidmtrip AND                      ZPOI.zisactive = 1 AND zpoi.ZHIDDEN = 0            LIMIT 1          )   >      0  ");
        // Closes the outer existence subquery opened at 179. The nested subquery before it also
        // requires the subject to be active and to have some active, visible POI in the guide.
        b.append(" limit 1 )>0 ");
        String categoryScopeClause = b.toString();

        // Here ZCATEGORY is joined by subject, not through ZSUBJECTCONFCATEGORYITEM.ZCATEGORY as
        // in the first mode. DISTINCT folds the repeated rows that the period and trip joins
        // produce.
        StringBuilder sb = new StringBuilder(" SELECT distinct zcategory.ZIDMTRIP AS ZCATEGORY_ZIDMTRIP,");
        StringHelper.appendFormatted("CATEGORYTRANSLATION.ZNAME",
                                     "ZCATEGORY.zname",
                                     " AS ZCATEGORYTRANSLATION_zname, zcategory.zname AS ZCATEGORY_ZNAME , ZCATEGORY.ZISSELECTED as ZCATEGORY_ZISSELECTED "
                                     + " FROM ZSUBJECTCONFCATEGORYITEM "
                                     + " left join zguide ON zguide.zisselected=1 "
                                     + " left join zcity city on city.zguide=zguide.zidmtrip"
                                     + " LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONFITEM=ZSUBJECTCONFITEM.zidmtrip "
                                     + " LEFT JOIN ztrip ON ztrip.zismain = 1  "
                                     + " LEFT JOIN zsubject ON ZSUBJECTCONFITEM.zsubject = zsubject.zidmtrip  "
                                     + " LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT = zsubject.zidmtrip "
                                     + " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = ZPERIODTYPESUBJECT.ZPERIODTYpe   "
                                     + " LEFT JOIN ZCATEGORY ON ZCATEGORY.zsubject =zsubject.zidmtrip ",
                                     sb);
        String query = sb.append(BaseDao.categoryJoin("ZCATEGORY.zidmtrip", UserPrefs.getLanguageCode(database.context)))
            .append(" WHERE ")
            .append(categoryScopeClause)
            .append(" ORDER BY ZCATEGORYTRANSLATION_zname asc ")
            .toString();

        return database.rawQuery(query, null);
    }

    /**
     * Has no GROUP BY, so count() folds all matching POI rows into one result row. SQLite then
     * fills the bare ZNAME and zidmtrip columns from one of those rows. Unlike the other queries,
     * zguide.zisselected is tested for any non-zero value, not for =1.
     */
    public static Cursor queryCategoryCounts(int subjectId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);
        String sql = " SELECT count( zcategory.zidmtrip ),ZCATEGORY.ZNAME,ZCATEGORY.zidmtrip"
            + " FROM zguide  left join zcity city on city.zguide=zguide.zidmtrip "
            + " left join zpoi on zpoi.zcity=city.zidmtrip "
            + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
            + " LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip "
            + BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode)
            + " WHERE  zguide.zisselected "
            + " AND ZPOI.ZISACTIVE=1 "
            + "AND zpoi.ZHIDDEN  = 0  "
            + "AND (ZOPERATIONHOURS.zendDate >=" + TimeUtils.currentUtcEpochSeconds()
            + " OR ZOPERATIONHOURS.zendDate is null) "
            + "AND ZPOI.zsubject=" + subjectId + " ";
        return database.rawQuery(sql, null);
    }

    /**
     * Lists categories marked ZIS_IN_GENIUS in the selected guide's subject config that have at
     * least one active, visible POI in a city of that guide.
     */
    public static Cursor queryGeniusCategories(TravelDatabase database) {
        StringBuilder b = new StringBuilder();
        // The opening parenthesis wraps the name expression that StringHelper writes, and the text
        // passed to it closes that parenthesis before the alias.
        b.append(" SELECT ( ");
        StringHelper.appendFormatted("CATEGORYTRANSLATION.ZNAME", "ZCATEGORY.zname",
                " ) AS ZCATEGORY_ZNAME ,zcategory.zidmtrip AS _id ,zcategory.ZIDMTRIP AS ZCATEGORY_ZIDMTRIP "
                + " FROM zguide "
                + " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF = zguide.ZSUBJECTCONF "
                + " LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZSUBJECTCONFCATEGORYITEM.zcategory "
                + " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ",
                b);
        // The existence test is the same condition that buildGeniusExistsQuery builds, with
        // ZCATEGORY.ZIDMTRIP as the category column.
        b.append(BaseDao.categoryJoin("zcategory.zidmtrip", UserPrefs.getLanguageCode(database.context)))
         .append(" WHERE ").append(" zguide.zisselected=1 ")
         .append(" AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 ")
         .append(" AND ( select ZPOI.Z_PK FROM ZPOI WHERE ").append("zpoi.zcity=city.zidmtrip AND ZPOI.ZCATEGORY =").append("ZCATEGORY.ZIDMTRIP").append(" AND ZPOI.zisactive = 1 ").append(" AND zpoi.ZHIDDEN  = 0 ")
         .append(" LIMIT 1) >0 ")
         .append(" ORDER BY ZCATEGORY_ZNAME asc ");
        return database.rawQuery(b.toString(), null);
    }

    /**
     * Returns a one-row cursor counting the active, visible, still-open POIs of one subject and
     * category in the selected guide's cities.
     */
    public static Cursor countPois(int subjectId, int categoryId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);
        String sql = " SELECT count(*) FROM zguide "
            + " left join zcity city on city.zguide=zguide.zidmtrip "
            + " left join zpoi on zpoi.zcity=city.zidmtrip "
            + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)
            + " LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip "
            + "WHERE  zguide.zisselected=1  "
            + "AND ZPOI.ZISACTIVE=1 "
            + "AND ZPOI.zsubject=" + subjectId + " "
            + "AND ZPOI.ZCATEGORY =" + categoryId + " "
            + "AND zpoi.ZHIDDEN  = 0  "
            + "AND (ZOPERATIONHOURS.zendDate >=" + TimeUtils.currentUtcEpochSeconds() + " OR ZOPERATIONHOURS.zendDate is null)";
        return database.rawQuery(sql, null);
    }

    /**
     * count(distinct ...) counts each category id once however many POIs or hours rows share it. A
     * POI with a null category adds nothing to the count.
     */
    public static Cursor countDistinctCategories(int subjectId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);
        StringBuilder b = new StringBuilder();
        b.append(" SELECT");
        // Returns a single row holding that number.
        b.append(" count(distinct(ZPOI.zcategory))");
        b.append(" FROM zguide ");
        b.append(" left join zcity city on city.zguide=zguide.zidmtrip ");
        b.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        b.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip ");
        b.append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode));
        b.append(" WHERE zguide.zisselected=1");
        b.append(" AND ZPOI.ZISACTIVE=1");
        b.append(" AND zpoi.zsubject=").append(subjectId);
        b.append(" AND zpoi.ZHIDDEN  = 0");
        b.append(" AND (ZOPERATIONHOURS.zendDate >=").append(TimeUtils.currentUtcEpochSeconds()).append(" OR ZOPERATIONHOURS.zendDate is null) ");
        return database.rawQuery(b.toString(), null);
    }

    /** Condition that a selected guide has a visible, active POI in the given category column. */
    private static String buildGeniusExistsQuery(String categoryColumn) {
        // hasGeniusCategory passes ZSUBJECTCONFCATEGORYITEM.zcategory as the column, so the POI
        // has to match the config item's category.
        return new StringBuilder(" zguide.zisselected=1  AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1  AND ( select ZPOI.Z_PK FROM ZPOI WHERE zpoi.zcity=city.zidmtrip AND ZPOI.ZCATEGORY =")
                .append(categoryColumn)
                .append(" AND ZPOI.zisactive = 1  AND zpoi.ZHIDDEN  = 0  LIMIT 1) >0 ")
                .toString();
    }

    /**
     * Returns true only if the first matching config row has a category id above 0. It returns
     * false for no row, a null cursor or any exception.
     */
    public static boolean hasGeniusCategory(TravelDatabase database) {
        try {
            Cursor cursor = database.rawQuery(" SELECT  ZSUBJECTCONFCATEGORYITEM.zcategory  FROM zguide " +
                                       " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF = zguide.ZSUBJECTCONF "
                                               + " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  "
                                               + "WHERE " +
                                               buildGeniusExistsQuery("ZSUBJECTCONFCATEGORYITEM.zcategory")
                                               + " limit 1 ",
                                       null);
            try {
                return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Subject ids below 1 count as fully selected without touching the database.
     */
    public static boolean allCategoriesSelected(int subjectId, TravelDatabase database) {
        if (subjectId < 1) {
            return true;
        }
        try {
            // Looks for one category of the subject with ZISSELECTED=0. The method returns true
            // when none is found, when the found id is 0 or less, when the cursor is null, or when
            // the query throws.
            Cursor cursor = database.rawQuery("select ZCATEGORY.zidmtrip from ZCATEGORY  where  ZISSELECTED=0 " +
                " and zsubject=" + subjectId + " limit 1", null);
            try {
                return cursor == null || !cursor.moveToFirst() || cursor.getInt(0) <= 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Same check as allCategoriesSelected, but over the subjects of the selected guide whose
     * period type is the main trip's current period and that are active with at least one active,
     * visible POI in the guide.
     */
    public static boolean allCategoriesSelectedInTrip(TravelDatabase database) {
        try {
            Cursor cursor = database.rawQuery(" SELECT          ZSUBJECT.zidmtrip   FROM zguide        LEFT JOIN        ztrip ON ztrip.zismain = 1        LEFT JOIN        ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECTCONF = ZGUIDE.ZSUBJECTCONF        LEFT JOIN        zsubject ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject        LEFT JOIN        ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT = zsubject.zidmtrip        LEFT JOIN        ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = ZPERIODTYPESUBJECT.ZPERIODTYpe    left join ZCATEGORY on ZCATEGORY .zsubject=zsubject.zidmtrip  WHERE ZGUIDE.ZISSELECTED = 1 and ZCATEGORY.ZISSELECTED=0     AND   ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod       AND   (            SELECT ZPOI.Z_PK              FROM zpoi                   LEFT JOIN                   zcity ON zcity.zidmtrip = zpoi.zcity             WHERE zsubject.zisactive = 1 AND                    zcity.zguide = zguide.zidmtrip AND                    ZPOI.zsubject = zsubject.zidmtrip AND                    ZPOI.zisactive = 1 AND                    zpoi.ZHIDDEN  = 0             LIMIT 1        ) >      0   ",
                                       null);
            try {
                return cursor == null || !cursor.moveToFirst() || cursor.getInt(0) <= 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Sets ZISSELECTED to selected for the subject's categories, ignoring subject ids below 1.
     * Only rows holding the opposite value are touched. For example, selected=1 updates rows at 0,
     * and selected=0 updates rows at 1.
     */
    public static void toggleSubjectCategories(int subjectId, int selected, TravelDatabase database) {
        if (subjectId < 1) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("ZISSELECTED", selected);
        database.update("zcategory", "zsubject=" + subjectId + " and ZISSELECTED=" + (selected != 0 ? 0 : 1), cv, null);
    }

    /**
     * Writes 1 or 0 to one category row by id, whatever its current value.
     */
    public static void updateCategorySelection(int categoryId, TravelDatabase database, boolean selected) {
        ContentValues cv = new ContentValues();
        cv.put("ZISSELECTED", selected ? 1 : 0);
        database.update("zcategory", "zidmtrip=" + categoryId, cv, null);
    }

    /**
     * Flips the main trip's categories as a group. If all are already selected, every one is
     * cleared; otherwise every one is selected.
     */
    public static void toggleMainTripCategories(TravelDatabase database) {
        boolean allSelected = allCategoriesSelectedInTrip(database);
        int selected = !allSelected ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put("ZISSELECTED", selected);
        // ZISSELECTED!= limits the write to rows not already at the target. The subject subquery
        // only requires a selected guide; it does not apply the current-period and POI conditions
        // used by allCategoriesSelectedInTrip.
        database.update("zcategory", " ZISSELECTED!="
                       + selected
                       + " and zsubject in (  SELECT           zsubject.zidmtrip    FROM zguide         LEFT JOIN         ztrip ON ztrip.zismain = 1         LEFT JOIN         ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECTCONF = ZGUIDE.ZSUBJECTCONF         LEFT JOIN         zsubject ON zsubject.zidmtrip = ZSUBJECTCONFITEM.zsubject         LEFT JOIN         ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT = zsubject.zidmtrip         LEFT JOIN         ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = ZPERIODTYPESUBJECT.ZPERIODTYpe   WHERE  ZGUIDE.ZISSELECTED = 1   group by zsubject.zidmtrip )",
                       cv, null);
    }

    /**
     * Objects that are not CategoryQueries fall back to Object identity through super.equals. Two
     * CategoryQueries are equal when rank matches and title matches ignoring case.
     */
    @Override public final boolean equals(Object object) {
        if (!(object instanceof CategoryQueries)) {
            return super.equals(object);
        }
        CategoryQueries o = (CategoryQueries) object;
        return rank == o.rank && title.equalsIgnoreCase(o.title);
    }

    @Override public final int hashCode() {
        // Multiplies rank by 31 and adds the value from app.util5.AppUtils.hashIgnoreCase for
        // title, or 0 when title is null.
        return 31 * rank + (title == null ? 0 : app.util5.AppUtils.hashIgnoreCase(title));
    }

    /**
     * Compared ignoring case in equals.
     */
    public String title;

    public double north;
    public double south;
    public double east;
    public double west;
    public double radius;
    /**
     * Together with title, decides equals and hashCode.
     */
    public int rank;
    public int level;
}
