package poi;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcelable;
import android.text.Spanned;

import app.list.adapter.Identifiable;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import datetime.DateTimeUtils;
import app.database2.TravelDataHelper;
import geo.GeoPoint;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import app.locale.UserPrefs;
import text.StringUtils;
import app.trip.model.TripItem;
import app.util5.AppSettings;
import util.LocaleUtils;

/**
 * Point-of-interest record. The static methods run the POI queries and fill instances from the
 * first row they return.
 */
public class LocationRepository extends GeoPoint implements Parcelable, Identifiable {

    public boolean usedInTrip;
    public String zip;
    public String municipality;
    public String phone;
    public String homepage;
    public boolean isPrivate;
    public String description;
    public String street;
    public String houseNumber;
    public int numberOfVotes;
    public int numberOfRooms;
    /**
     * Stays 1 for instances whose loader never sets it.
     */
    public float rating = 1.0f;
    public int subjectId;
    public int categoryId;
    public boolean favorite2;
    public double distance;
    public String address2;
    public String description2;
    public int cityId;
    public int cityAreaId;
    public String email;
    public boolean reviewable;
    public boolean hasTourPass;
    public String localId;
    public boolean hasReview;
    public boolean showRating;
    public String categoryName;
    public boolean allDay;
    public boolean exclusive;
    public int numberOfPhotos;
    public String name;
    public String translatedName;
    public int poiId;
    public Spanned formattedDescription;
    public String addressLine;
    public boolean bookmarked;
    public String picture;
    public int priceRange;
    public String analyticsCategory;
    public int mainColor;
    public String symbol;
    public String subjectType;
    public String cityTitle;
    public int shareId;

    public static Cursor queryPoisInRange(int subjectId, String query, String sort, OffsetDateTime start, OffsetDateTime end, Location location, boolean useLocation, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String searchClause = "";
        final String from = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  and zsubject.zidmtrip=zpoi.zsubject   left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " + BaseDao.cityAreaTranslationJoin("ZPOI.ZCITYAREA", languageCode) + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode);
        // The range is widened to whole days in each bound's own offset. A start of 14:30 becomes
        // 00:00 that day, and an end of 09:00 becomes 23:59:59.999999999 that day.
        OffsetDateTime startOfDay = start.with(LocalTime.MIN);
        long rangeStart = DateTimeUtils.toTimestamp(startOfDay);
        OffsetDateTime endOfDay = end.with(LocalTime.MAX);
        long rangeEnd = DateTimeUtils.toTimestamp(endOfDay);
        String[] columnNames;
        if (StringUtils.isEmpty(sort)) {
            columnNames = PoiQueryColumns.subjectColumns;
        } else {
            columnNames = PoiQueryColumns.withColumn(PoiQueryColumns.baseColumns, PoiQueryColumns.nameColumn());
        }
        // With a location and useLocation, distance is added to the sort-based columns. With a
        // location but no useLocation, distance is added to the list columns and the sort-based
        // choice is dropped. Without a location, useLocation keeps the sort-based columns;
        // otherwise the plain list columns are used.
        if (location != null) {
            if (useLocation) {
                columnNames = PoiQueryColumns.withDistance(location.getLatitude(), location.getLongitude(), columnNames);
            } else {
                columnNames = PoiQueryColumns.withDistance(location.getLatitude(), location.getLongitude(), PoiQueryColumns.listColumns);
            }
        } else if (!useLocation) {
            columnNames = PoiQueryColumns.listColumns;
        }
        // POIs without opening hours always pass; the others need an opening entry inside the date range
        final String hoursClause = android.support.v4.media.a_2.s(android.support.v4.media.a_2.w("   (case when \n\n\n(select count(ZOPERATIONHOURS.zidmtrip) from ZOPERATIONHOURS where  ZOPERATIONHOURS.ZPOI = ZPOI.zidmtrip   )>0\nthen\n(select count(ZOPERATIONHOURS.zidmtrip) from ZOPERATIONHOURS where  ZOPERATIONHOURS.ZPOI = ZPOI.zidmtrip     AND ( (ZOPERATIONHOURS.zrangetype = 'all_year' AND ZOPERATIONHOURS.zstate != 'close') OR ((ZOPERATIONHOURS.zstartDate <= ", " AND ZOPERATIONHOURS.zendDate >=", rangeEnd).append(rangeStart).append("))   OR (ZOPERATIONHOURS.zondate between ")
                .append(rangeStart).append(" AND "), rangeEnd, ")) )>0 \nelse 1 end)\n=1");
        Context context = db.context;
        // The useLocation path uses the joins in from and orders by subject. The other path builds
        // a larger join set that adds pictures, the main trip and visits, and orders by the list
        // clause.
        if (useLocation) {
            StringBuilder where = new StringBuilder("zguide.zisselected=1");
            where.append(BaseDao.subjectFilter(subjectId, "ZPOI.zsubject"));
            where.append(" ");
            // A blank query leaves searchClause empty, so no text filter is added.
            if (!AppSettings.isBlank(query)) {
                searchClause = " AND " + BaseDao.searchFilter(query);
            }
            android.support.v4.media.a_2.y(searchClause, " AND zcategory.ZISSELECTED=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ", hoursClause, where);
            // Every value is inlined into the SQL text, so no selection arguments are passed.
            return db.queryJoined("zsubject", from, columnNames, where.append(PoiQueryColumns.subjectOrderClause(sort, context.getString(R.string.Others), true)).toString(), new String[0], null);
        }
        StringBuilder joins = new StringBuilder();
        joins.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        joins.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        joins.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide");
        joins.append("  left join zpoi on zpoi.zcity=city.zidmtrip  and zsubject.zidmtrip=zpoi.zsubject");
        joins.append("   left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTranslationJoins("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, joins);
        joins.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        // Requiring zpicture>0 keeps POIs whose picture id is zero or less from matching a picture
        // row. Those POIs still appear, with no picture.
        joins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        joins.append(" LEFT JOIN ztrip ON ztrip.zismain=1  and zguide.zidmtrip=ztrip.zguide ").append(BaseDao.visitJoin(false, false));
        final String listJoins = joins.toString();
        StringBuilder listWhere = new StringBuilder("zguide.zisselected=1");
        listWhere.append(BaseDao.subjectFilter(subjectId, "ZPOI.zsubject"));
        listWhere.append(" ");
        if (!AppSettings.isBlank(query)) {
            searchClause = " AND " + BaseDao.searchFilter(query);
        }
        android.support.v4.media.a_2.y(searchClause, " AND zcategory.ZISSELECTED=1  AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND ", hoursClause, listWhere);
        return db.queryJoined("zsubject", listJoins, columnNames, listWhere.append(PoiQueryColumns.listOrderClause(sort, -500.0d, -500.0d, false, context.getString(R.string.Others), false)).toString(), new String[0], null);
    }

    /**
     * Builds a suggestion list of active, visible POIs of selected guides. A POI must not be
     * visited yet, not be a favorite, not be manually deleted from the trip, and be rated at least
     * 3. The most popular come first.
     */
    public static Cursor queryPoisByCategories(ArrayList categoryIds, TravelDatabase db) {
        Iterator iterator = categoryIds.iterator();
        String categoryClause = "";
        // Every id is followed by " OR ", so ids 3 and 7 give "ZCATEGORY.zidmtrip =3 OR
        // ZCATEGORY.zidmtrip =7 OR ". Each element must be an Integer, or the cast throws
        // ClassCastException.
        while (iterator.hasNext()) {
            Integer categoryId = (Integer) iterator.next();
            String separator = " OR ";
            categoryClause += "ZCATEGORY.zidmtrip =" + categoryId + separator;
        }
        // Both filters end with " AND ", so another condition must follow them in the selection.
        String baseFilter = " zguide.zisselected=1  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND ";
        // The text from the last " OR " onward is cut off before the ids are wrapped in
        // parentheses. An empty list skips this and applies no category restriction at all.
        String query = categoryIds.size() > 0 ? " zguide.zisselected=1  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND  ( " + categoryClause.substring(0, categoryClause.lastIndexOf(" OR ")) + " ) AND " : baseFilter;
        String languageCode = UserPrefs.getLanguageCode(db.context);
        String table = "zguide";
        String categoryJoin = BaseDao.categoryTranslationJoin("ZPOI.ZCATEGORY", languageCode);

        StringBuilder joins = new StringBuilder();
        joins.append(" left join zcity city on city.zguide=zguide.zidmtrip");
        joins.append("  left join zpoi on zpoi.zcity=city.zidmtrip");
        joins.append("  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        joins.append(categoryJoin);
        joins.append(" left join ztrip on ztrip.zismain=1 ");
        joins.append(BaseDao.visitJoin(false, false));
        final String joinClause = joins.toString();
        final String[] columns = PoiQueryColumns.suggestionColumns;
        StringBuilder visitFilter = new StringBuilder();
        // A null favorite flag counts as not a favorite, and a null deletion flag as not deleted.
        // A null rating fails the rating test.
        visitFilter.append(" ZVISIT.z_pk is null  AND (ZA_ZFAVORITE <> 1 OR ZA_ZFAVORITE IS NULL)");
        visitFilter.append("  AND (ZPOI.zmanuallydeletedfromtrip=0");
        visitFilter.append("  OR ZPOI.zmanuallydeletedfromtrip is Null)");
        visitFilter.append("  AND ZA_ZRATING >= 3");
        final String selection = android.support.v4.media.a_2.n(query, visitFilter.toString());
        final String[] selectionArgs = new String[0];

        String orderBy = " ZPOI.ZPOPULARITYRANK DESC";
        return db.queryJoined(table, joinClause, columns, selection, selectionArgs, orderBy);
    }

    /**
     * Looks the POI up by Z_PK, not by ZIDMTRIP. The id is inlined into the SQL, so no arguments
     * are bound.
     */
    public static Cursor queryPoiWithVisit(int poiId, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append("ZVISIT.zreservation_code as ZVISIT_ZRESERVATION_CODE,");
        sql.append("ZVISIT.ztype_of_room as ZVISIT_ZTYPE_OF_ROOM,");
        sql.append("ZVISIT.ZCOMMENTS as ZVISIT_ZCOMMENTS, ");
        sql.append("ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER , ");
        sql.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE , ");
        sql.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE , ");
        sql.append("ZPOI.ZPHONE AS ZA_ZPHONE , ");
        sql.append("ZPOI.ZSTREET AS ZA_ZSTREET , ");
        sql.append(PoiQueryColumns.nameColumn());

        StringBuilder tail = new StringBuilder();
        // The leading comma continues the select list after the name column.
        tail.append(" , ");
        tail.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP , ");
        tail.append("ZPOI.ZIDSHARE AS ZA_ZIDSHARE ");
        tail.append("FROM ZPOI left join ztrip on ztrip.zismain=1");
        tail.append("  left join zguide ON zguide.zisselected=1 ");
        tail.append(BaseDao.visitJoin(false, false));
        tail.append(BaseDao.poiTranslationJoin("Zpoi.zidmtrip", languageCode));
        tail.append(" WHERE  ZPOI.Z_PK=" + poiId);
        sql.append(tail.toString());
        return db.rawQuery(sql.toString(), null);
    }

    /**
     * Returns the first row of the lookup as a list item. It returns null when there is no row or
     * anything throws, and errors are swallowed.
     */
    public static TripItem loadPoiItem(int poiId, int shareId, int key, TravelDatabase db) {
        try {
            Cursor cursor = queryPoiById(poiId, shareId, key, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        TripItem item = readPoiListItem(cursor);
                        cursor.close();
                        return item;
                    }
                } catch (Throwable e) {
                    // On failure the cursor is closed before rethrowing, and a close error is
                    // attached as suppressed. The outer catch then turns everything into null.
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static Cursor queryVisitPoisOfTrip(boolean currentDayOnly, TravelDatabase db) {
        String languageCode = UserPrefs.getLanguageCode(db.context);
        StringBuilder columns = new StringBuilder();
        columns.append(" SELECT ");
        columns.append(" ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING,");
        columns.append("ZPOI.Z_PK AS _id,");
        columns.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP,");
        columns.append("ZPOI.ZRATING AS ZA_ZRATING, ");
        columns.append(PoiQueryColumns.nameColumn());
        columns.append(",");
        columns.append(BaseDao.pictureColumn());
        columns.append(" AS ZA_ZPICTURE,");
        columns.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE,");
        columns.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE, ");
        columns.append("  ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP,");
        columns.append("ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP,");
        columns.append("ZSUBJECT.ZSYMBOL AS ZSYMBOL,");
        columns.append("ZSUBJECT.ZCOLOR AS ZA_MAINCOLOR");
        columns.append(" FROM ztrip  left join zguide ON zguide.zisselected=1 ");
        columns.append(" left JOIN zcity city on city.zguide=zguide.zidmtrip ");
        columns.append(" left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 ");
        columns.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");
        columns.append(" left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP");

        StringBuilder visitJoins = new StringBuilder();
        // This condition belongs to the ZTI_VISIT_RELATION join begun in the first builder. It
        // ties the visit relation to the same trip role as the main role relation.
        visitJoins.append(" AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID");
        visitJoins.append(" left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK");
        visitJoins.append("  LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZVISIT.zperiodtype");
        // A POI joins only when its trip, id, share id and local id all match the visit, and it is
        // active and not hidden.
        visitJoins.append("  LEFT JOIN ZPOI ON ZVISIT.ztrip = ztrip.z_pk ");
        visitJoins.append(" AND ZPOI.ZISACTIVE=1 ");
        visitJoins.append(" AND zpoi.ZHIDDEN = 0");
        visitJoins.append(" AND ZPOI.zidmtrip=ZVISIT.ZPOI");
        visitJoins.append("  AND ZPOI.zidshare=ZVISIT.zpoiidshare");
        visitJoins.append("  AND ZPOI.zidlocal=ZVISIT.zpoiidlocal");
        visitJoins.append("  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip");
        visitJoins.append("  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");

        StringBuilder filter = new StringBuilder();
        filter.append(" ");
        filter.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        filter.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY");
        filter.append("  left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip");
        filter.append("  WHERE ");
        // These WHERE tests on left-joined tables drop every row whose join found nothing. Only
        // POIs reached through an accommodation visit of the main, non-template trip are returned.
        filter.append(" ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF");
        filter.append(" AND ztrip.ZISTEMPLATE = 0");
        filter.append(" AND ztrip.zismain=1");
        filter.append(" AND zperiodtype.ZISACCOMMODATION=1");
        // With currentDayOnly, only visits on the trip's current day are kept. A null
        // ZCURRENTDAYNUMBER counts as day 1.
        filter.append(currentDayOnly ? " AND ZVISIT.zdaynumber=ifnull(ztrip.ZCURRENTDAYNUMBER,1)" : "");
        // Grouping by ZPOI.Z_PK gives one row per POI even when it has several accommodation
        // visits. Rows are ordered by day number, then by order within the period.
        filter.append(" group BY  ZPOI.Z_PK ");
        filter.append(" order by ZVISIT.zdaynumber asc , ZVISIT.ZORDERINPERIOD asc  ");

        // visitJoins starts with " AND", which extends the ON clause of the ZTI_VISIT_RELATION
        // join at the end of the SELECT text. It has to be appended directly after that text and
        // before the filter part.
        columns.append(visitJoins.toString());
        columns.append(filter.toString());
        return db.rawQuery(columns.toString(), null);
    }

    /**
     * Exact match on zname. Returns the Z_PK of the first row, or -1 when no row matches or the
     * lookup throws, including for a null name.
     */
    public static int findPoiIdByName(String name, TravelDatabase db) {
        try {
            // Single quotes are doubled to keep the name a valid SQL literal
            Cursor cursor = db.query("ZPOI", new String[]{"ZPOI.Z_PK"}, "zname = '" + name.replaceAll("'", "''") + "'", null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int anInt = cursor.getInt(0);
                        cursor.close();
                        return anInt;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * A negative id returns null without querying. Several columns are read by position, so this
     * depends on the column order of queryPoiSummaries.
     */
    public static LocationRepository loadPoiSummary(int poiId, TravelDatabase db) {
        if (poiId < 0) {
            return null;
        }
        try {
            Cursor cursor = queryPoiSummaries(poiId, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        LocationRepository botSummary = new LocationRepository(cursor.getInt(0));
                        botSummary.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        botSummary.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                        botSummary.latitude = cursor.getDouble(1);
                        botSummary.longitude = cursor.getDouble(2);
                        botSummary.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        botSummary.rating = cursor.getFloat(5);
                        botSummary.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                        botSummary.mainColor = AppSettings.parseColorOr(0, cursor.getString(9));
                        botSummary.symbol = cursor.getString(10);
                        botSummary.subjectType = cursor.getString(11);
                        botSummary.cityId = cursor.getInt(12);
                        boolean reviewed = true;
                        botSummary.reviewable = TravelDataHelper.getIntColumn("ZA_REVIEWABLE", cursor) == 1;
                        botSummary.showRating = TravelDataHelper.getIntColumn("ZSHOW_RATING", cursor) == 1;
                        // hasReview is true only for a count above zero, while reviewable and
                        // showRating need exactly 1.
                        if (TravelDataHelper.getIntColumn("ZA_HAS_REVIEW", cursor) <= 0) {
                            reviewed = false;
                        }
                        botSummary.hasReview = reviewed;
                        cursor.close();
                        return botSummary;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Loads only the name, ids, category, translated name, address and picture. The translated
     * name falls back to the original name, and the picture to an empty string. Returns null when
     * there is no row or on any error.
     */
    public static LocationRepository loadPoiDetails(int id, TravelDatabase db) {
        try {
            Cursor cursor = queryPoiTranslated(id, db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        LocationRepository poi = new LocationRepository(id);
                        poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        poi.localId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                        poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                        poi.analyticsCategory = TravelDataHelper.getStringColumn("analytics_zcategory_zname", cursor);
                        poi.translatedName = AppSettings.stringOrDefault(TravelDataHelper.getStringColumn("ZA_ZNAME_TRADUCTION", cursor), poi.name);
                        poi.address2 = firstValue("ZA_ZADDRESS_PATERN", cursor);
                        poi.picture = AppSettings.stringOrDefault(TravelDataHelper.getStringColumn("ZPICTURE_ZIMAGEFILENAME", cursor), "");
                        cursor.close();
                        return poi;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Loads every field this class reads from the detail query in the user's language. Returns
     * null for a negative id, no row or any error.
     */
    public static LocationRepository loadPoiFull(int id, TravelDatabase db) {
        if (id < 0) {
            return null;
        }
        try {
            Cursor cursor = queryPoiDetails(id, UserPrefs.getLanguageCode(db.context), LocaleUtils.getLanguageTag(db.context), db);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        LocationRepository poi = new LocationRepository(TravelDataHelper.getIntColumn("_id", cursor));
                        poi.priceRange = TravelDataHelper.getIntColumn("ZA_ZPRICERANGE", cursor);
                        poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                        poi.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE", cursor);
                        double lat = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                        double lng_val = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                        poi.latitude = lat;
                        poi.longitude = lng_val;
                        poi.zip = TravelDataHelper.getStringColumn("ZA_ZZIP", cursor);
                        poi.street = TravelDataHelper.getStringColumn("ZA_ZSTREET", cursor);
                        poi.houseNumber = TravelDataHelper.getStringColumn("ZA_ZHOUSE_NUMBER", cursor);
                        poi.phone = TravelDataHelper.getStringColumn("ZA_ZPHONE", cursor);
                        poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
                        poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                        poi.picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor);
                        boolean inTrip = true;
                        poi.isPrivate = TravelDataHelper.getIntColumn("ZA_ZISPRIVATE", cursor) == 1;
                        poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE", cursor) == 1;
                        poi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", cursor);
                        poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                        poi.mainColor = AppSettings.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                        poi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                        poi.showRating = TravelDataHelper.getIntColumn("ZSHOW_RATING", cursor) == 1;
                        poi.zip = TravelDataHelper.getStringColumn("ZA_ZZIP", cursor);
                        poi.municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", cursor);

                        // Prefer the translated category name, fall back to the original one
                        String categoryTranslation = TravelDataHelper.getStringColumn("ZCATEGORYTRANSLATION_zname", cursor);
                        if (AppSettings.isBlank(categoryTranslation)) {
                            categoryTranslation = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                        }

                        poi.categoryName = categoryTranslation;
                        poi.cityId = TravelDataHelper.getIntColumn("ZA_ZCITY", cursor);
                        poi.cityAreaId = TravelDataHelper.getIntColumn("ZA_ZCITYAREA", cursor);
                        poi.email = TravelDataHelper.getStringColumn("ZA_ZEMAIL", cursor);
                        poi.address2 = firstValue("ZA_ZADDRESS_PATERN", cursor);
                        poi.localId = TravelDataHelper.getStringColumn("ZA_ZIDLOCAL", cursor);
                        // usedInTrip stays true only when the column is exactly 1.
                        if (TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP", cursor) != 1) {
                            inTrip = false;
                        }
                        poi.usedInTrip = inTrip;
                        poi.homepage = TravelDataHelper.getStringColumn("ZA_ZHOMEPAGE", cursor);
                        poi.numberOfVotes = TravelDataHelper.getIntColumn("ZA_ZNUMBEROFVOTES", cursor);
                        poi.numberOfRooms = TravelDataHelper.getIntColumn("ZA_ZNUMBEROFROOMS", cursor);
                        // applyCursor reads from the same row, so it must run before the cursor is
                        // closed.
                        poi.applyCursor(cursor);
                        cursor.close();
                        return poi;
                    }
                } catch (Throwable e) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
