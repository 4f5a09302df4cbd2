package app.poi2;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;

import app.list.adapter.Identifiable;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import geo.GeoPoint;
import java.util.ArrayList;
import java.util.HashMap;
import app.locale.UserPrefs;
import app.guide7.CityBounds;
import sort.SortKeys;
import app.compat3.StringUtils;
import app.trip.support.TripHelper;
import app.util5.AppSettings;
import util.AppUtils;
import app.util5.MapUtils;

/**
 * A point of interest, read from the travel database; its coordinates come from GeoPoint. The
 * static helpers return cursors that the caller owns and must close.
 */
public class Poi extends GeoPoint implements Parcelable, Identifiable {
    public final HashMap attributes = new HashMap();
    public final HashMap tags = new HashMap();

    public int poiId;
    public int subjectId;
    public int shareId;
    public int poiId2;
    public String name;
    public String picture;
    public String description2;
    public String addressLine;
    public String symbol;
    public int mainColor;
    public int visitCount;
    public int endIndex;
    public int endHour;
    public boolean showRating;
    /**
     * Stays 1.0 until a loader assigns a value read from the row.
     */
    public float rating = 1.0f;
    public boolean favorite3;
    public int chainCodeId;
    public String chainCode;

    /**
     * Lists the POIs of a subject. Compact mode uses a lighter FROM clause and a short projection;
     * full mode joins pictures, visits and translations for list rows.
     */
    public static Cursor queryPois(int subjectId, String search, String orderBy, boolean withTags, boolean compact, TravelDatabase db) {
        Cursor cursor;
        // This join refers to ztrip.zidshare, so it must come after a ztrip join in every FROM
        // clause it is appended to.
        String visitRelationJoin = withTags
                ? " LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE=zpoi.zidshare " +
                " AND ZMODELTRAVELTAG.zmodelid=zpoi.zidmtrip AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "";
        String locale = UserPrefs.getLanguageCode(db.context);
        String poiFromClause = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " left join zpoi on zpoi.zcity=city.zidmtrip and zsubject.zidmtrip=zpoi.zsubject " +
                " LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY " +
                BaseDao.categoryJoin("ZPOI.ZCATEGORY", locale) +
                BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale) +
                BaseDao.cityTranslationJoin(locale) +
                BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", locale) +
                " LEFT JOIN ztrip ON ztrip.zismain=1 " +
                BaseDao.visitJoin(true, false) +
                " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip " +
                visitRelationJoin;
        // Count variant without picture and visit joins. ztrip is joined here only when the tag
        // join needs it, and it must come before visitRelationJoin.
        String poiCountFromClause = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " left join zpoi on zpoi.zcity=city.zidmtrip and zsubject.zidmtrip=zpoi.zsubject " +
                " LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY " +
                (withTags ? " LEFT JOIN ztrip ON ztrip.zismain=1 " : "") +
                BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale) +
                BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", locale) +
                visitRelationJoin;
        boolean isAllSubjects = (subjectId == 900001);
        boolean searchEmpty = AppUtils.isBlank(search);
        // Blank category title column, so full rows always carry this column.
        String allTitle = " ''  AS ZCATEGORYTRANSLATION_zname";
        // Every result needs a selected guide, a POI of this subject, and an active, non-hidden
        // POI. The name filter is added only when the search text is not blank.
        String poiWhere = android.support.v4.media.a_2.n(" zguide.zisselected=1" +
                BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip") +
                " AND ZPOI.zsubject=zsubject.zidmtrip " +
                " AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  " +
                (searchEmpty ? "" : " AND " + BaseDao.poiNameSearch(search)), "");
        // The tag filter and the category-selection filter are never both applied. When subjectId
        // is 900001 and tags are off, neither is applied.
        if (withTags) {
            // Tours always pass; other subjects are filtered by selected tags only when tags exist
            poiWhere = android.support.v4.media.a_2.n(android.support.v4.media.a_2.u(StringHelper.concat(
                    android.support.v4.media.a_2.n(android.support.v4.media.a_2.n(poiWhere,
                            " AND case when zsubject.ztype='tour' then  1=1 "), " else  "), "  case when ("),
                    TripHelper.tagCountQuery(subjectId, -1, false, true),
                    " )>          0 then  (    (     select ZMODELTAG.zmodelid from ZMODELTAG  left join ztag on ztag.zidmtrip=zmodeltag.ztag  where   ztag.zisselected = 1  AND ZMODELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTAG.zmodeltype ='poi'  limit 1   )>0  )  else 1=1 end "),
                    " end  ");
        } else if (!isAllSubjects) {
            poiWhere = android.support.v4.media.a_2.n(poiWhere, " AND zcategory.ZISSELECTED=1 ");
        }
        String sortSql = StringUtils.builderOf(poiWhere)
                .append(PoiQueryColumns.orderByNoLocation(orderBy, db.context.getString(R.string.Others), compact))
                .toString();
        if (compact) {
            // Location sort keys need the distance columns in the projection, or the ORDER BY
            // would refer to a missing column.
            String[] poiCountProjection = SortKeys.isLocationKey(orderBy)
                    ? PoiQueryColumns.compactDistanceColumns
                    : PoiQueryColumns.compactColumns;
            cursor = db.queryColumns("ZSUBJECT", poiCountFromClause, poiCountProjection, sortSql, new String[0], null);
        } else {
            String poiProjection = BaseDao.pictureColumn();
            cursor = db.queryColumns("ZSUBJECT", poiFromClause, new String[]{
                    "ZPOI.Z_PK AS _id",
                    "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
                    "ZPOI.ZLATITUDE AS ZA_ZLATITUDE",
                    "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE",
                    "ZPOI.ZRATING AS ZA_ZRATING",
                    "ZPOI.ZPOPULARITYRANK AS ZA_ZPOPULARITYRANK",
                    PoiQueryColumns.nameColumn(),
                    poiProjection + " AS ZA_ZPICTURE",
                    "ZPOI.ZCITYAREA AS ZA_ZCITYAREA",
                    "ZCATEGORY.ZIDMTRIP AS ZCATEGORY_ZIDMTRIP",
                    PoiQueryColumns.categoryNameColumn(),
                    "ZPOI.ZNUMBEROFVOTES AS ZA_ZNUMBEROFVOTES",
                    "ZPOI.ZPRICERANGE AS ZA_ZPRICERANGE",
                    "CITY.ZSKU AS ZCITY_ZSKU",
                    "ZPOI.ZFAVORITE AS ZA_ZFAVORITE",
                    "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP",
                    "ZPOI.ZFEATURED AS ZA_ZFEATURED",
                    "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL)  AS ZSYMBOL",
                    "ZSUBJECTCONFITEM.ZSHOW_PICTURE AS ZSHOW_PICTURE",
                    "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE",
                    "zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP",
                    "ZSUBJECT.ZCOLOR AS ZA_MAINCOLOR",
                    "coalesce(NULLIF(ZCATEGORY.ZSYMBOL,''),ZSUBJECT.ZSYMBOL) AS ZSYMBOL",
                    " CASE WHEN ZTI_VISIT_RELATION.rowid not null THEN 1 ELSE 0 END AS ZA_ZUSEDINTRIP",
                    " CASE WHEN ZTI_VISIT_RELATION.rowid not null  AND ZVISIT.zdaynumber=ztrip.ZCURRENTDAYNUMBER  AND ZVISIT.zperiodType=ztrip.ZCURRENTPERIOD THEN 1 ELSE 0  END AS ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD",
                    "ZVISIT.ZCREATORID AS ZVISIT_ZCREATORID",
                    "ZVISIT.ZCREATORTYPE as ZVISIT_ZCREATORTYPE",
                    PoiQueryColumns.cityAreaNameColumn(),
                    " ifnull( ZPOI.zmunicipality , '') AS ZA_ZMUNICIPALITY",
                    allTitle
            }, sortSql, new String[0], null);
        }
        return cursor;
    }

    /**
     * Same list, ordered by ascending distance from location. location must not be null, because
     * its coordinates are read unconditionally.
     */
    public static Cursor queryPoisByDistance(int subjectId, String search, GeoPoint location, boolean withTags, boolean compact, TravelDatabase db) {
        String[] projection = compact
                ? PoiQueryColumns.compactColumns
                : PoiQueryColumns.appendColumns(appendProjection(location, PoiQueryColumns.listColumns));
        String locale = UserPrefs.getLanguageCode(db.context);
        // Used only by the count clause, which has no ztrip join of its own. The full clause
        // already joins ztrip, so it appends only the tag join.
        String tagJoin = (withTags
                ? " LEFT JOIN ztrip ON ztrip.zismain=1  LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "");
        StringBuilder poiFromClause = new StringBuilder();
        poiFromClause.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        poiFromClause.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        poiFromClause.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        poiFromClause.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        poiFromClause.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendCategoryAndAreaJoins("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, poiFromClause);
        poiFromClause.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        poiFromClause.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        poiFromClause.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        poiFromClause.append(BaseDao.visitJoin(false, false));
        // Must stay after the ztrip join appended above, since it refers to ztrip.zidshare.
        poiFromClause.append(withTags
                ? " LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "");
        String poiFromClauseString = poiFromClause.toString();
        StringBuilder poiCountFromClause = new StringBuilder();
        poiCountFromClause.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        poiCountFromClause.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        poiCountFromClause.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        poiCountFromClause.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        poiCountFromClause.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendCategoryAndAreaJoins("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, poiCountFromClause);
        poiCountFromClause.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        poiCountFromClause.append(tagJoin);
        String poiCountFromClauseString = poiCountFromClause.toString();
        boolean isEmptySearch = AppUtils.isBlank(search);
        // Unlike queryPois, this always requires a selected category and excludes 'free_text'
        // subjects, even when tags are on.
        StringBuilder poiWhereClause = new StringBuilder(" zguide.zisselected=1 and zcategory.ZISSELECTED=1  AND ZPOI.zsubject=zsubject.zidmtrip ")
                .append(BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip"))
                .append("  AND zsubject.ztype != 'free_text' ");
        String poiWhere = StringUtils.builderOf(android.support.v4.media.a_2.n(android.support.v4.media.a_2.u(poiWhereClause,
                        isEmptySearch ? "" : " AND " + BaseDao.poiNameSearch(search),
                        " AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0 "), ""))
                .append(PoiQueryColumns.orderByWithLocation("distance", location.latitude, location.longitude, true, db.context.getString(R.string.Others), compact))
                .toString();
        return db.queryColumns("zsubject", compact ? poiCountFromClauseString : poiFromClauseString, projection, poiWhere
                , new String[0], null);
    }

    /**
     * POIs inside a box around location, with the point itself excluded. Returns null when
     * location is null.
     */
    public static Cursor queryPoisAroundPoint(String search, String orderBy, boolean ascending, Poi location, TravelDatabase db) {
        if (location == null) return null;
        // The box extends arMaxDistance around the point, so the lat/lon BETWEEN test below is a
        // cheap prefilter.
        CityBounds bounds = MapUtils.boundingBox(location, AppSettings.getInstance(db.context).arMaxDistance);
        String[] projection = appendProjection(location, PoiQueryColumns.listColumns);
        Context context = db.context;
        String locale = UserPrefs.getLanguageCode(context);
        String poiFrom = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject" +
                " left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf" +
                " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " LEFT JOIN ztrip ON ztrip.zismain = 1 " +
                "  LEFT JOIN ZPERIODTYPESUBJECT ON ZPERIODTYPESUBJECT.ZSUBJECT = zsubject.zidmtrip " +
                " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = ZPERIODTYPESUBJECT.ZPERIODTYpe  " +
                " LEFT JOIN ZCATEGORY ON ZCATEGORY.zsubject =zsubject.zidmtrip " +
                " left join zpoi on zpoi.zcity=city.zidmtrip " +
                BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale) +
                BaseDao.categoryJoin("ZPOI.ZCATEGORY", locale) +
                BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", locale) +
                " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip " +
                BaseDao.visitJoin(false, true);
        // Only rows whose period type matches the trip's current period pass, which ties results
        // to the main trip's state.
        StringBuilder where = new StringBuilder();
        where.append("  ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod ");
        where.append(" AND ZPOI.zsubject =zcategory.zsubject");
        where.append(" AND zpoi.zcategory=zcategory.zidmtrip ");
        where.append(" AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 ");
        where.append(AppUtils.isBlank(search) ? "" : " AND " + BaseDao.poiNameSearch(search));
        // Excludes the reference POI by primary key. A poiId2 of 0 or less adds no exclusion.
        String excludePoi = location.poiId2 > 0 ? " AND ZPOI.Z_PK!=" + location.poiId2 : "";
        String bbox = android.support.v4.media.a_2.q(new StringBuilder(" (ZPOI.ZLATITUDE BETWEEN ").append(bounds.minLatitude)
                        .append(" AND ").append(bounds.maxLatitude).append(" AND ZPOI.zlongitude BETWEEN ").append(bounds.minLongitude).append(" AND "),
                bounds.maxLongitude, ")");
        String categorySearchWhere = "";
        // Appends in order: the exclusion, the category-selection test and the bounding box, all
        // before the sort clause appended below.
        StringUtils.appendAll(excludePoi, " AND zcategory.ZISSELECTED=1  AND ( ", bbox, " ) ", where);
        String sort = PoiQueryColumns.orderByWithLocation(orderBy, location.latitude, location.longitude, ascending, context.getString(R.string.Others), false);
        where.append(!AppUtils.isBlank(categorySearchWhere) ? android.support.v4.media.a_2.o(" AND (", categorySearchWhere, ") ") : "");
        where.append(sort);
        return db.queryColumns("zsubject", poiFrom, projection, where.toString(), new String[0], null);
    }

    // Values are joined with ___###___; returns the first one
    public static String firstValue(String column, Cursor cursor) {
        String value = AppUtils.stringOrDefault(TravelDataHelper.getString(column, cursor), "");
        // The separator alone would make split return an empty array, and parts[0] would throw.
        // Case does not matter here because the separator has no letters.
        if ("___###___".equalsIgnoreCase(value)) {
            return "";
        }
        // For example, "Louvre___###___Museum" gives "Louvre". A value without the separator comes
        // back unchanged.
        String[] parts = value.split("___###___");
        return parts[0];
    }

    /**
     * Up to ten active POIs of active tour subjects, each carrying its lowest price category
     * price.
     */
    public static Cursor queryPoisByPrice(TravelDatabase db) {
        String[] projection = PoiQueryColumns.appendColumns(PoiQueryColumns.listColumns, "min(zpoipricecategory.zprice) AS ZA_ZPRICECAT", "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP");
        String locale = UserPrefs.getLanguageCode(db.context);
        StringBuilder from = new StringBuilder();
        from.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        from.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        from.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        from.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        from.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        from.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendCategoryAndAreaJoins("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, from);
        from.append(" LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip ");
        from.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        from.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        from.append(BaseDao.visitJoin(false, false));
        from.append(" LEFT JOIN ZMODELTRAVELTAG ON  ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' ");
        String fromString = from.toString();
        // Default sort key of the selected guide, falling back to popularity
        String[] sortInfo;
        try {
            // A subject default key is used unless its id is below 1 or null/empty; otherwise the
            // guide's default key is used.
            String sql = " SELECT distinct zsortkey.zsortkey  , CASE WHEN SUBJECTSORTKEYCONFITEM.ZIDMTRIP<1 OR ifnull( SUBJECTSORTKEYCONFITEM.ZIDMTRIP , '') = '' "
                    + " THEN SORTKEYCONFITEMDEFAULT.ZASCEND else SUBJECTSORTKEYCONFITEM.ZASCEND end "
                    + " FROM zguide "
                    + " LEFT JOIN ZSORTKEYCONFITEM SORTKEYCONFITEMDEFAULT ON SORTKEYCONFITEMDEFAULT.ZSORTKEYCONF=zguide.ZSORTKEYCONF AND SORTKEYCONFITEMDEFAULT.ZDEFAULTKEY=1 "
                    + " LEFT JOIN zsubject ON ZSUBJECT.ztype='tour' AND zsubject.zisactive=1"
                    + " LEFT JOIN ZSORTKEYCONFITEM SUBJECTSORTKEYCONFITEM ON SUBJECTSORTKEYCONFITEM.ZSORTKEYCONF=zsubject.ZSORTKEYCONF"
                    + " AND SUBJECTSORTKEYCONFITEM.ZDEFAULTKEY=1 "
                    + " LEFT JOIN zsortkey ON CASE WHEN SUBJECTSORTKEYCONFITEM.ZIDMTRIP<1 OR ifnull( SUBJECTSORTKEYCONFITEM.ZIDMTRIP"
                    + " , '') = ''  THEN zsortkey.zidmtrip=SORTKEYCONFITEMDEFAULT.ZSORTKEY "
                    + " ELSE zsortkey.zidmtrip=SUBJECTSORTKEYCONFITEM.ZSORTKEY END "
                    + " where  zguide.zisselected=1 ";
            Cursor key = db.rawQuery2(sql, null);
            try {
                sortInfo = (key != null && key.moveToFirst()) ? new String[]{AppUtils.stringOrDefault(key.getString(0), ""), String.valueOf(key.getInt(1))} : new String[]{"popularityRank", "1"};
                // The cursor is closed on both paths. A close failure during an exception is
                // attached to the original exception, not thrown in its place.
                if (key != null) key.close();
            } catch (Throwable t) {
                if (key != null) {
                    try {
                        key.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                }
                throw t;
            }
        } catch (Throwable ignored) {
            sortInfo = new String[]{"popularityRank", "1"};
        }
        // Trimmed so the startsWith check below sees "group by" at the very start.
        String sort = PoiQueryColumns.orderByNoLocation(sortInfo[0], db.context.getString(R.string.Others), false).trim();
        return db.queryColumns("zsubject", fromString, projection,
                android.support.v4.media.a_2.o(" zguide.zisselected=1 AND ZPOI.zsubject=zsubject.zidmtrip " + " AND zsubject.zisactive=1 AND zsubject.ztype = 'tour'  " + " AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0 ",
                        sort.startsWith("group by") ? sort : "group by _id ".concat(sort), " LIMIT 10"),
                new String[0], null);
    }

    /**
     * Builds map-ready POIs. Any exception stops the scan, and the POIs collected so far are
     * returned, so the result may be partial but is never null.
     */
    public static ArrayList loadPois(boolean useBounds, boolean useTrip, CityBounds bounds, TravelDatabase db) {
        ArrayList results = new ArrayList();

        try {
            Cursor cursor = queryVisitPoisOfTrip(useTrip, db);

            try {
                // A null cursor yields an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    Poi poi = new Poi(TravelDataHelper.getInt("_id", cursor));
                    poi.latitude = TravelDataHelper.getDouble("ZA_ZLATITUDE", cursor);
                    poi.longitude = TravelDataHelper.getDouble("ZA_ZLONGITUDE", cursor);
                    poi.name = TravelDataHelper.getString("ZA_ZNAME", cursor);
                    poi.shareId = TravelDataHelper.getInt("ZA_ZIDMTRIP", cursor);
                    poi.rating = TravelDataHelper.getFloat("ZA_ZRATING", cursor);
                    poi.subjectId = TravelDataHelper.getInt("ZSUBJECT_ZIDMTRIP", cursor);
                    poi.picture = TravelDataHelper.getString("ZA_ZPICTURE", cursor);
                    poi.mainColor = AppUtils.parseColorOr(0, TravelDataHelper.getString("ZA_MAINCOLOR", cursor));
                    poi.symbol = TravelDataHelper.getString("ZSYMBOL", cursor);
                    poi.showRating = TravelDataHelper.getInt("ZSHOW_RATING", cursor) == 1;
                    // Filtering happens after the row is read, and only when useBounds is set and
                    // bounds is non-null. Otherwise every row is kept.
                    if (useBounds && bounds != null && !bounds.containsPoint(poi)) {
                        continue;
                    }
                    results.add(poi);
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable ignored) {
        }
        return results;
    }
}
