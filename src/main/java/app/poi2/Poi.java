/*
 * Models a point of interest on top of poi.Poi and collects the SQL that reads and updates it in
 * the travel tables. Static builders assemble query text from fixed joins and
 * BaseDao/PoiQueryColumns helpers and return cursors the caller closes. The fromCursor* and load*
 * mappers read those rows by column alias, so each query and its mapper must keep the same
 * aliases. Instance methods evaluate opening hours, format hours, address and prices, and write
 * the POI to a Parcel, JSON or a map marker. Results are memoized per instance; loadRules fills
 * rules only when empty, and clearCaches drops most caches.
 */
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
import com.zentatec.ngx.SKCoordinate;
import poi.LocationRepository;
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
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import app.time.DateUtils;
import app.util5.SessionStore;
import app.util5.EventReporter;
import app.time.DateTimeUtils;
import itinerary.model.DateRangeType;
import itinerary.model.SortDirection;
import android.util.SparseArray;
import android.content.ContentValues;
import app.bridge.PoiActionListener;
import java.util.Collections;
import android.text.Spanned;
import itinerary.model.TimeSlot;
import app.trip.model3.PictureRecord;
import app.trip.model.TripItem;
import java.util.Arrays;
import java.util.Objects;
import android.os.Parcel;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import org.json.JSONException;
import org.json.JSONObject;
import time.TimeUtils;

/**
 * A point of interest, read from the travel database; its fields, coordinates and save
 * (saveAndNotify) are poi.Poi's. The static helpers return cursors that the caller owns and must
 * close.
 */
public class Poi extends poi.Poi implements Parcelable, Identifiable {
    /**
     * Set by fromCursorFull from the city-area name column (ZCITYAREA_ZNAME) and used by
     * getAddress as the part printed after the first address line; the copy constructor carries it
     * over.
     */
    public String addressLine;
    /**
     * Parsed from the ZA_MAINCOLOR text with AppUtils.parseColorOr, which yields 0 when the text
     * is missing or cannot be parsed. It is part of getIconKey and of the marker snippet.
     */
    public int mainColor;
    /**
     * Written to and read from the Parcel, and compared by equals and hashed by hashCode, so two
     * POIs with the same id but different counts are not equal.
     */
    public int visitCount;
    public int endIndex;
    public int endHour;
    /**
     * True only when the ZSHOW_RATING column equals 1; any other value, including a missing column
     * read as 0, leaves it false.
     */
    public boolean showRating;
    /**
     * Sent through the Parcel as the int 1 or 0 and decoded as "== 1", so any other int received
     * there reads as false.
     */
    public boolean favorite3;
    /**
     * Both chain fields are filled only by fromCursorFull, from the "id###code" text of the
     * accommodation sub-select; POIs without an accommodation row keep 0 and null.
     */
    public int chainCodeId;
    public String chainCode;

    /** A POI with the given row id and no location yet (-500 marks a missing coordinate). */
    public Poi(int pk) {
        // Both ids get the row key: getId returns poiId2 and equals compares poiId2 first, so a
        // POI built from a Z_PK alone is already identifiable in lists and comparisons.
        this.pk_id = pk;
        this.poiId2 = pk;
    }

    /**
     * Used by fromJson, which then sets every field it needs itself.
     */
    public Poi() {
    }

    /**
     * The point a picture is located at: its position and file name, with the ids and the name of
     * the POI it belongs to. A null picture leaves a POI with no location.
     */
    public Poi(app.poi2.PictureRecord picture, TravelDatabase db) {
        // The POI name costs one extra query when the picture points at a server POI (poiMtripId >
        // 0); getPoiNameById returns null when no row or an error occurs, so the name can end up
        // null. Otherwise the picture caption is used as the name.
        if (picture != null) {
            this.latitude = picture.latitude;
            this.longitude = picture.longitude;
            this.picture = picture.imageFileName;
            this.poiId = picture.poiMtripId;
            this.shareId = picture.poiShareId;
            this.localId = picture.poiLocalId;
            this.name = picture.poiMtripId > 0 ? getPoiNameById(picture.poiMtripId, db) : picture.caption;
        }
    }

    /** A copy of the row fields that a list item shows. */
    public Poi(Poi other) {
        // Only these row fields are copied; caches such as rules, occurrenceCache and the cached*
        // strings start empty in the copy, and fields not listed keep their defaults, so the copy
        // recomputes hours and prices on first use.
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.pk_id = other.pk_id;
        this.poiId = other.poiId;
        this.poiId2 = other.poiId2;
        this.citySku = other.citySku;
        this.priceRange = other.priceRange;
        this.rating = other.rating;
        this.name = other.name;
        this.picture = other.picture;
        this.pictureId = other.pictureId;
        this.favorite2 = other.favorite2;
        this.categoryId = other.categoryId;
        this.subjectId = other.subjectId;
        this.mainColor = other.mainColor;
        this.symbol = other.symbol;
        this.categoryName = other.categoryName;
        this.usedInTrip = other.usedInTrip;
        this.orderInPeriod = other.orderInPeriod;
        this.addressLine = other.addressLine;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public Poi(Parcel in) {
        // The read order here must match writeToParcel field by field and type by type; adding a
        // field means inserting the write and the read at the same position in both, or every
        // later value is read from the wrong bytes.
        this.name = in.readString();
        this.subjectType = in.readString();
        this.picture = in.readString();
        this.categoryName = in.readString();
        this.symbol = in.readString();
        this.poiId2 = in.readInt();
        this.subjectId = in.readInt();
        this.mainColor = in.readInt();
        this.visitCount = in.readInt();
        this.creatorId = in.readInt();
        this.colorHex = in.readString();
        // The boolean travels as an int: writeToParcel writes 1 or 0 and only 1 reads back as
        // true.
        this.favorite3 = in.readInt() == 1;
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Returns the active, visible POIs of the selected guide for a subject filter, optional name
     * search and sort key. Two FROM clauses are built: the full one feeds the list projection, the
     * shorter count one feeds the compact projection. All values are inlined into the SQL, so the
     * selection-arguments array is empty, and the ORDER BY text rides at the end of the selection
     * string.
     */
    public static Cursor queryPois(int subjectId, String search, String orderBy, boolean withTags, boolean compact, TravelDatabase db) {
        Cursor cursor;
        // With withTags the travel-tag join references ztrip.zidshare, so every FROM clause that
        // appends it must also join ztrip; the count clause below adds the ztrip join only in that
        // case for this reason.
        String visitRelationJoin = withTags
                ? " LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE=zpoi.zidshare " +
                " AND ZMODELTRAVELTAG.zmodelid=zpoi.zidmtrip AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "";
        // The user's language code drives every translation join (category, POI name, city, city
        // area), so names in the result come in that language where a translation exists.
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
        // A lighter FROM clause for the compact projection: it keeps the joins the filters and
        // compact columns need and drops the picture, visit, city translation and category
        // translation joins.
        String poiCountFromClause = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " left join zpoi on zpoi.zcity=city.zidmtrip and zsubject.zidmtrip=zpoi.zsubject " +
                " LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY " +
                (withTags ? " LEFT JOIN ztrip ON ztrip.zismain=1 " : "") +
                BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale) +
                BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", locale) +
                visitRelationJoin;
        // When subjectId equals 900001 no category-selection filter is added in the non-tag
        // branch; BaseDao.subjectFilter still receives the value unchanged.
        boolean isAllSubjects = (subjectId == 900001);
        // A blank or null search adds no name condition; otherwise BaseDao.poiNameSearch supplies
        // the condition, joined with AND.
        boolean searchEmpty = AppUtils.isBlank(search);
        // A constant empty ZCATEGORYTRANSLATION_zname column, so readers that test it for blank
        // (as fromCursorFull does) take ZCATEGORY_ZNAME instead.
        String allTitle = " ''  AS ZCATEGORYTRANSLATION_zname";
        // Base filter: selected guide, the subject filter, POIs of that subject that are active
        // and not hidden, plus the optional name search. Concatenating with "" leaves the text
        // unchanged.
        String poiWhere = android.support.v4.media.StringHelpers.concat(" zguide.zisselected=1" +
                BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip") +
                " AND ZPOI.zsubject=zsubject.zidmtrip " +
                " AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  " +
                (searchEmpty ? "" : " AND " + BaseDao.poiNameSearch(search)), "");
        // In the tag branch the category-selection filter is not added; tour subjects pass, and
        // other subjects are filtered by selected tags only when TripHelper's tag query counts
        // more than zero.
        if (withTags) {
            // Tours always pass; other subjects are filtered by selected tags only when tags exist
            poiWhere = android.support.v4.media.StringHelpers.concat(android.support.v4.media.StringHelpers.appendAndBuild(StringHelper.newBuilderPair(
                    android.support.v4.media.StringHelpers.concat(android.support.v4.media.StringHelpers.concat(poiWhere,
                            " AND case when zsubject.ztype='tour' then  1=1 "), " else  "), "  case when ("),
                    TripHelper.buildTagQuery(subjectId, -1, false, true),
                    " )>          0 then  (    (     select ZMODELTAG.zmodelid from ZMODELTAG  left join ztag on ztag.zidmtrip=zmodeltag.ztag  where   ztag.zisselected = 1  AND ZMODELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTAG.zmodeltype ='poi'  limit 1   )>0  )  else 1=1 end "),
                    " end  ");
        } else if (!isAllSubjects) {
            // Without tags and for any subject except 900001, only POIs whose category is selected
            // are kept.
            poiWhere = android.support.v4.media.StringHelpers.concat(poiWhere, " AND zcategory.ZISSELECTED=1 ");
        }
        // The ORDER BY text from orderByNoLocation is appended directly after the WHERE
        // conditions, so nothing can be appended to sortSql afterwards without landing after the
        // ORDER BY. The localized "Others" label is passed in for rows with no group name.
        String sortSql = StringUtils.newBuilderWith(poiWhere)
                .append(PoiQueryColumns.orderByNoLocation(orderBy, db.context.getString(R.string.Others), compact))
                .toString();
        if (compact) {
            // A sort key that SortKeys counts as location-based needs the distance columns even in
            // the compact projection, since the ORDER BY refers to them.
            String[] poiCountProjection = SortKeys.isLocationKey(orderBy)
                    ? PoiQueryColumns.compactDistanceColumns
                    : PoiQueryColumns.compactColumns;
            cursor = db.queryColumns("ZSUBJECT", poiCountFromClause, poiCountProjection, sortSql, new String[0], null);
        } else {
            String poiProjection = BaseDao.pictureImageSelect();
            // The full projection; its aliases are the ones fromCursorSummary reads.
            // ZA_ZUSEDINTRIP is 1 when a visit relation row exists;
            // ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD also needs the visit's day number and period to
            // equal the main trip's current ones, and fromCursorSummary stores that flag in
            // orderInPeriod.
            cursor = db.queryColumns("ZSUBJECT", poiFromClause, new String[]{
                    "ZPOI.Z_PK AS _id",
                    "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP",
                    "ZPOI.ZLATITUDE AS ZA_ZLATITUDE",
                    "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE",
                    "ZPOI.ZRATING AS ZA_ZRATING",
                    "ZPOI.ZPOPULARITYRANK AS ZA_ZPOPULARITYRANK",
                    PoiQueryColumns.poiNameColumn(),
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
     * The subject's POIs for the date sorts ("ac_date", "trip_dates"), with their distance when the
     * user location is known; the caller orders them by their first open day in the range.
     */
    public static Cursor queryPoisInRange(int subjectId, String search, String sortKey, OffsetDateTime startDate, OffsetDateTime endDate, android.location.Location userLocation, boolean compact, TravelDatabase db) {
        // The branch depends only on userLocation: without it the subject's POIs come in
        // popularityRank order, with it they come ordered by distance from that location. Tags are
        // not applied in either branch.
        return userLocation == null
                ? queryPois(subjectId, search, "popularityRank", false, compact, db)
                : queryPoisByDistance(subjectId, search, new GeoPoint(userLocation), false, compact, db);
    }

    /**
     * Returns the selected guide's active, visible POIs of the subject ordered by distance from
     * location, ascending. location must not be null: the ORDER BY reads its latitude and
     * longitude directly, even though appendProjection itself accepts null.
     */
    public static Cursor queryPoisByDistance(int subjectId, String search, GeoPoint location, boolean withTags, boolean compact, TravelDatabase db) {
        // The compact projection carries no distance column, while the full one gets one appended
        // by appendProjection for the given point.
        String[] projection = compact
                ? PoiQueryColumns.compactColumns
                : PoiQueryColumns.concatColumns(appendProjection(location, PoiQueryColumns.poiListProjection));
        String locale = UserPrefs.getLanguageCode(db.context);
        // Used only by the count clause, which has no ztrip join of its own, so it joins ztrip
        // before the travel-tag table; the full clause joins ztrip earlier and appends only the
        // tag join further down.
        String tagJoin = (withTags
                ? " LEFT JOIN ztrip ON ztrip.zismain=1  LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "");
        StringBuilder poiFromClause = new StringBuilder();
        poiFromClause.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        poiFromClause.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        poiFromClause.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        poiFromClause.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        poiFromClause.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, poiFromClause);
        poiFromClause.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        poiFromClause.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        poiFromClause.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        poiFromClause.append(BaseDao.visitJoin(false, false));
        poiFromClause.append(withTags
                ? " LEFT JOIN ZMODELTRAVELTAG ON ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' "
                : "");
        // Both FROM clauses are materialized up front; the compact flag picks one of them in the
        // final query call.
        String poiFromClauseString = poiFromClause.toString();
        StringBuilder poiCountFromClause = new StringBuilder();
        poiCountFromClause.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        poiCountFromClause.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        poiCountFromClause.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        poiCountFromClause.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        poiCountFromClause.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, poiCountFromClause);
        poiCountFromClause.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        poiCountFromClause.append(tagJoin);
        String poiCountFromClauseString = poiCountFromClause.toString();
        boolean isEmptySearch = AppUtils.isBlank(search);
        // Besides the selected guide and selected category, subjects of type 'free_text' are
        // excluded here, unlike queryPois.
        StringBuilder poiWhereClause = new StringBuilder(" zguide.zisselected=1 and zcategory.ZISSELECTED=1  AND ZPOI.zsubject=zsubject.zidmtrip ")
                .append(BaseDao.subjectFilter(subjectId, "zsubject.zidmtrip"))
                .append("  AND zsubject.ztype != 'free_text' ");
        // Search condition (if any) and the active/visible filter follow the subject filter; the
        // distance ORDER BY built by lookupOrderBy with ascending=true is appended last, so
        // nearest POIs come first.
        String poiWhere = StringUtils.newBuilderWith(android.support.v4.media.StringHelpers.concat(android.support.v4.media.StringHelpers.appendAndBuild(poiWhereClause,
                        isEmptySearch ? "" : " AND " + BaseDao.poiNameSearch(search),
                        " AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0 "), ""))
                .append(PoiQueryColumns.lookupOrderBy("distance", location.latitude, location.longitude, true, db.context.getString(R.string.Others), compact))
                .toString();
        return db.queryColumns("zsubject", compact ? poiCountFromClauseString : poiFromClauseString, projection, poiWhere
                , new String[0], null);
    }

    /**
     * Returns POIs near another POI for the main trip's current period, or null when location is
     * null, so callers must check for null before use.
     */
    public static Cursor queryPoisAroundPoint(String search, String orderBy, boolean ascending, Poi location, TravelDatabase db) {
        if (location == null) return null;
        // The search window is a latitude/longitude box around the POI sized by the arMaxDistance
        // setting, as computed by MapUtils.boundingBox.
        CityBounds bounds = MapUtils.boundingBox(location, AppSettings.getInstance(db.context).arMaxDistance);
        String[] projection = appendProjection(location, PoiQueryColumns.poiListProjection);
        Context context = db.context;
        String locale = UserPrefs.getLanguageCode(context);
        // The ZPERIODTYPESUBJECT and ZPERIODTYPE joins, filtered on the main trip's current period
        // below, keep only subjects linked to that period; the category is joined by subject here
        // and then matched to the POI's category in the WHERE clause.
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
        StringBuilder where = new StringBuilder();
        where.append("  ZPERIODTYPE.zidmtrip = ztrip.zcurrentperiod ");
        where.append(" AND ZPOI.zsubject =zcategory.zsubject");
        where.append(" AND zpoi.zcategory=zcategory.zidmtrip ");
        where.append(" AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0 ");
        where.append(AppUtils.isBlank(search) ? "" : " AND " + BaseDao.poiNameSearch(search));
        // The POI at the centre is left out of its own neighbours by Z_PK, but only when its
        // poiId2 is positive.
        String excludePoi = location.poiId2 > 0 ? " AND ZPOI.Z_PK!=" + location.poiId2 : "";
        // Builds " (ZPOI.ZLATITUDE BETWEEN minLat AND maxLat AND ZPOI.zlongitude BETWEEN minLon
        // AND maxLon)" from the bounds; BETWEEN is inclusive, so POIs on the box edge are kept.
        String bbox = android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(" (ZPOI.ZLATITUDE BETWEEN ").append(bounds.minLatitude)
                        .append(" AND ").append(bounds.maxLatitude).append(" AND ZPOI.zlongitude BETWEEN ").append(bounds.minLongitude).append(" AND "),
                bounds.maxLongitude, ")");
        String categorySearchWhere = "";
        // Appends the self-exclusion, the selected-category condition and the bounding box, in
        // that order, to the WHERE builder.
        StringUtils.appendFour(excludePoi, " AND zcategory.ZISSELECTED=1  AND ( ", bbox, " ) ", where);
        // The sort comes from orderBy with the centre POI's coordinates and the caller's ascending
        // flag, and is appended after every condition.
        String sort = PoiQueryColumns.lookupOrderBy(orderBy, location.latitude, location.longitude, ascending, context.getString(R.string.Others), false);
        where.append(!AppUtils.isBlank(categorySearchWhere) ? android.support.v4.media.StringHelpers.wrap(" AND (", categorySearchWhere, ") ") : "");
        where.append(sort);
        return db.queryColumns("zsubject", poiFrom, projection, where.toString(), new String[0], null);
    }

    // Values are joined with ___###___; returns the first one
    public static String firstValue(String column, Cursor cursor) {
        // A null or missing column becomes "" before splitting, so the method never returns null.
        String value = AppUtils.stringOrDefault(TravelDataHelper.getString(column, cursor), "");
        // A value equal to the separator alone, as produced when two blank parts are joined, gives
        // "" rather than an empty string split.
        if ("___###___".equalsIgnoreCase(value)) {
            return "";
        }
        // For "12 Main St___###___14 High St" the parts are "12 Main St" and "14 High St", and the
        // first is returned; a value starting with the separator, such as "___###___14 High St",
        // returns "".
        String[] parts = value.split("___###___");
        return parts[0];
    }

    /**
     * Returns up to ten active, visible POIs of active 'tour' subjects in the selected guide, with
     * the cheapest price of each POI in ZA_ZPRICECAT. Because of the min() aggregate the rows must
     * be grouped, so the final clause always carries a GROUP BY.
     */
    public static Cursor queryPoisByPrice(TravelDatabase db) {
        String[] projection = PoiQueryColumns.concatColumns(PoiQueryColumns.poiListProjection, "min(zpoipricecategory.zprice) AS ZA_ZPRICECAT", "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP");
        String locale = UserPrefs.getLanguageCode(db.context);
        StringBuilder from = new StringBuilder();
        from.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject");
        from.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
        from.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        from.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        from.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", locale));
        from.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", locale, "ZPOI.ZCITYAREA", locale, from);
        from.append(" LEFT JOIN zpoipricecategory ON zpoipricecategory.zpoi=zpoi.zidmtrip ");
        from.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
        from.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        from.append(BaseDao.visitJoin(false, false));
        from.append(" LEFT JOIN ZMODELTRAVELTAG ON  ZMODELTRAVELTAG.ZDESTINATIONID=ztrip.zidshare AND ZMODELTRAVELTAG.ZMODELIDSHARE = zpoi.zidshare  and ZMODELTRAVELTAG.zmodelid = zpoi.zidmtrip   AND ZMODELTRAVELTAG.zmodeltype='poi' ");
        String fromString = from.toString();
        // Default sort key of the selected guide, falling back to popularity
        String[] sortInfo;
        try {
            // Picks the default sort key: the active tour subject's default sort-key entry when it
            // has a usable id, otherwise the selected guide's default entry; DISTINCT collapses
            // duplicate rows from the joins.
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
                // Only the first row is read; with no row the key falls back to "popularityRank",
                // and a null key becomes "".
                sortInfo = (key != null && key.moveToFirst()) ? new String[]{AppUtils.stringOrDefault(key.getString(0), ""), String.valueOf(key.getInt(1))} : new String[]{"popularityRank", "1"};
                if (key != null) key.close();
            } catch (Throwable t) {
                // Closes the cursor on failure while keeping the original error and recording a
                // close failure as suppressed, the same work try-with-resources does.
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
            // Any failure of the sort-key lookup is swallowed and popularity order is used, so
            // sortInfo is always set before it is read.
            sortInfo = new String[]{"popularityRank", "1"};
        }
        // Trimmed so the startsWith test below sees "group by" even when the helper returns
        // leading spaces.
        String sort = PoiQueryColumns.orderByNoLocation(sortInfo[0], db.context.getString(R.string.Others), false).trim();
        // When the sort text already begins with a GROUP BY it is used as is; otherwise "group by
        // _id " is put in front, so the aggregate still gets one row per POI, and " LIMIT 10" is
        // wrapped on last.
        return db.queryColumns("zsubject", fromString, projection,
                android.support.v4.media.StringHelpers.wrap(" zguide.zisselected=1 AND ZPOI.zsubject=zsubject.zidmtrip " + " AND zsubject.zisactive=1 AND zsubject.ztype = 'tour'  " + " AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0 ",
                        sort.startsWith("group by") ? sort : "group by _id ".concat(sort), " LIMIT 10"),
                new String[0], null);
    }

    /**
     * Builds plain Poi objects for the visit POIs that LocationRepository returns, optionally only
     * those inside bounds. Any error is swallowed: the list holds whatever was read before the
     * failure, and an empty list comes back when the query itself fails.
     */
    public static ArrayList loadPois(boolean useBounds, boolean useTrip, CityBounds bounds, TravelDatabase db) {
        ArrayList results = new ArrayList();

        try {
            Cursor cursor = LocationRepository.queryVisitPoisOfTrip(useTrip, db);

            try {
                while (cursor != null && cursor.moveToNext()) {
                    // The row key becomes pk_id and poiId2; ZA_ZIDMTRIP is stored in shareId here,
                    // not in poiId.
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
                    // The bounds test runs after the row is mapped; it is skipped when useBounds
                    // is false or bounds is null, so both of those keep every POI.
                    if (useBounds && bounds != null && !bounds.containsPoint(poi)) {
                        continue;
                    }
                    results.add(poi);
                }
            } catch (Throwable th) {
                // Close-on-failure as try-with-resources would do; the rethrown error is then
                // swallowed by the outer catch.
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
	// ------------------------------------------------------------------------
	/* Queries the POIs of one subject that lie inside the bounding box around a point.
	 */
	public static Cursor queryPoisInArea(int poiTypeId, GeoPoint point, double areaRadius, TravelDatabase db)
	{
		// The language code is used for the translation, category and description joins; the
		// description fallback further down uses AppSettings' language tag instead.
		String language = UserPrefs.getLanguageCode(db.context);
		
		StringBuilder sb = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject"); 
		sb.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf");
		sb.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
		sb.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
		// join needed for image
		sb.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ");
		sb.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
		StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", language, "ZPOI.zcityarea", language, sb);
		sb.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", language));
		sb.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
		sb.append(BaseDao.visitJoin(false, false)).append(BaseDao.poiDescriptionJoin(language));
		// The join text is captured here before sb is replaced with a new builder for the WHERE
		// clause.
		String sqlJoin = sb.toString();

		// The box comes from MapUtils.boundingBox around point with areaRadius, in whatever unit
		// that helper takes; its edges are inclusive BETWEEN limits below.
		CityBounds box = MapUtils.boundingBox(point, areaRadius);
		// poiTypeId is compared with the subject's zidmtrip, so only POIs of that one subject in
		// the selected guide qualify.
		sb=new StringBuilder(" zsubject.zidmtrip=").append(poiTypeId);
		sb.append(" AND ZPOI.zsubject=zsubject.zidmtrip AND zguide.zisselected=1 ");
		sb.append(" AND ZPOI.ZISACTIVE=1 ");
		sb.append(" AND zpoi.ZHIDDEN  = 0 ");
		sb.append(" AND ZPOI.ZLATITUDE BETWEEN ").append(box.minLatitude).append(" AND ").append(box.maxLatitude);
		sb.append(" AND ZPOI.zlongitude BETWEEN ").append(box.minLongitude).append(" AND ").append(box.maxLongitude);
		String sqlWhere =sb.toString();
		// Includes ZDURATION, the visit comment and a description that prefers the joined
		// description and otherwise takes the first ZDESCRIPTION row matching all three POI ids in
		// the app language tag.
		String[] cols={"ZPOI.Z_PK as _id",
		"ZPOI.ZFAVORITE as ZA_ZFAVORITE",
		"ZPOI.ZUSEDINTRIP as ZA_ZUSEDINTRIP",
		"ZPOI.ZLATITUDE as ZA_ZLATITUDE",
		"ZPOI.ZLONGITUDE as ZA_ZLONGITUDE",
		"ZPOI.ZRATING as ZA_ZRATING",
		PoiQueryColumns.poiNameColumn(), 
		"ZPOI.ZDURATION as ZA_ZDURATION",	
		BaseDao.pictureImageSelect()+" as ZA_ZPICTURE",
		"ZPOI.ZCITYAREA as ZA_ZCITYAREA", 
		"ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP",
		PoiQueryColumns.categoryNameColumn(), 
		PoiQueryColumns.cityAreaNameColumn(),
		"CITYAREA.ZPARENTREGION as ZCITYAREA_ZCITY",
		"ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES",
		"ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP",
		"ZSUBJECT.ZSYMBOL as ZSYMBOL",
		"ZSUBJECT.ZCOLOR as ZA_MAINCOLOR",
		"ZPOI.ZPRICERANGE as ZA_ZPRICERANGE",
		"ZVISIT.zcomments as visit_comment ",
		" coalesce(ZDESCRIPTION.ZTEXTHTML, (select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI  AND ZDESCRIPTION .ZPOIIDSHARE = ZPOI.zidshare  AND ZDESCRIPTION .ZPOIIDLOCAL=ZPOI.zidlocal AND ZDESCRIPTION.zlanguage= '"+AppSettings.getLanguageTag(db.context)+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML ",
		" zpoi.zidmtrip as ZA_ZIDMTRIP",
		" zpoi.ZIDSHARE as ZA_ZIDSHARE",
		" zpoi.ZIDLOCAL as ZA_ZIDLOCAL"
		};
		Cursor c= db.queryColumns("zsubject", sqlJoin,cols, sqlWhere, new String[0], null);
		return c;		
	}
	
	// ------------------------------------------------------------------------
	/* Queries a single POI by row id, by ZIDMTRIP or by zidshare, in that order of preference.
	 */
	public static Cursor queryPoiById(int poiId, int poiIdShare, int poiIdLocal,  TravelDatabase db)
	{
		// The first positive id wins; poiIdShare is matched against ZIDMTRIP and poiIdLocal
		// against zidshare. With all three ids at 0 or below no query runs and null is returned.
		String condition;
		if (poiId>0)
			condition=" ZPOI.Z_PK="+poiId;
		else if (poiIdShare>0)
			condition=" ZPOI.ZIDMTRIP="+poiIdShare;
		else if (poiIdLocal>0)
			condition=" ZPOI.zidshare="+poiIdLocal;
		else 
			return null;
		
		String pictureJoin=" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ";
		
		// Returns at most one row with the columns TripItem reads; the subject is left-joined, so
		// a POI without a subject still returns a row with a null ZSUBJECT_ZTYPE.
		final String sql = " SELECT  ZPOI.Z_PK as _id "
		+ ", zpoi.zsubject as ZA_ZSUBJECT"
		+ " , zpoi.ZIDMTRIP as ZA_ZIDMTRIP"
		+ " , ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE"		
		+ " , "+BaseDao.pictureImageSelect()+" AS ZA_ZPICTURE"
		+ " FROM ZPOI "
		+ " left join zsubject on zsubject.zidmtrip=zpoi.zsubject"				
		+ pictureJoin 
		+ " WHERE "+condition
		+ " LIMIT 1";
		return db.rawQuery2(sql,null);
	}
	
	/** The TripItem of a row with the queryPoiById columns (_id, ZA_ZIDMTRIP, ZSUBJECT_ZTYPE, ZA_ZPICTURE). */
	public static TripItem readPoiListItem(Cursor cursor) {
		// The cursor must already be positioned on a row; TripItem reads from its current
		// position.
		return new TripItem(cursor);
	}

	/** The row of queryPoiById as a TripItem, or null when no POI matches. */
	public static TripItem loadPoiItem(int poiId, int poiIdShare, int poiIdLocal, TravelDatabase db) {
		// try-with-resources accepts a null resource and simply skips close, so the null from
		// queryPoiById needs no separate check before the try. Any exception is swallowed and
		// reported as null.
		try (Cursor cursor = queryPoiById(poiId, poiIdShare, poiIdLocal, db)) {
			if (cursor != null && cursor.moveToFirst()) {
				return new TripItem(cursor);
			}
		} catch (Exception e) {
		}
		return null;
	}

	// ------------------------------------------------------------------------
	/* Queries the detail row of one POI, with flags for reviews, nearby POIs,
	 * tour pass and booking info.
	 */
	public static Cursor queryPoiDetails(int poiId, int poiCurrentPeriodType, TravelDatabase db, boolean useDefaultPicture)
	{
		// poiCurrentPeriodType > 0 pins the visit comment and booking URL sub-selects to that
		// period type; 0 or less uses the main trip's current period instead.
		String language = UserPrefs.getLanguageCode(db.context);
		// Comma-joined, alphabetically sorted names of the nearby POIs in the same city, skipping
		// empty names; fromCursorFull shows this list in hoursArray when there is no metro
		// description.
		String nearByQuery = 
			" (  SELECT GROUP_CONCAT( ZA_ZNAME,',') FROM (  SELECT NBPOI.zname AS ZA_ZNAME FROM znearbypoi "
			+ BaseDao.poiTranslationJoin("znearbypoi.ZNEARBYZPOI", language)
			+ " LEFT JOIN ZPOI NBPOI ON NBPOI.ZIDMTRIP=znearbypoi.ZNEARBYZPOI WHERE "
			+ " ZPOI.zidmtrip>0 and NBPOI.zcity=city.zidmtrip "
			+ " AND znearbypoi.ZPOI=ZPOI.zidmtrip "
			+ " AND ifnull(ZA_ZNAME,'')!='' "
			+ " ORDER BY ZA_ZNAME ) )"
		+" AS ZA_TRANSPORT_INFO ";
		// Half-width of the nearby box in degrees, used as ± on latitude and longitude: an
		// arMaxDistance of 500 gives 0.005.
		final double maxDistance = AppSettings.getInstance(db.context).arMaxDistance*0.00001;
		final Context context = db.context;
		// The app language tag selects the fallback description and, with useDefaultPicture, the
		// language of the default picture.
		final String langTag = AppSettings.getLanguageTag(context);
		// One detail row. Pictures coalesce the POI's own picture with DEFAULT_ZPICTURE;
		// GROUP_CONCAT over the address makes the query an aggregate, which is what firstValue
		// later splits. The ZA_HAS_* columns hold a row id or null, and fromCursorFull reads them
		// as true when above 0. ZA_HAS_NEAR_BY looks for another active, visible POI of the
		// guide's other subjects in the same city within ±maxDistance.
		StringBuilder sb = new StringBuilder(" SELECT  POITRANSLATION.ZNAME AS  ZA_ZNAME_TRADUCTION, ")
		.append(" (select ZTEXTHTML")
		.append(" FROM ZDESCRIPTION ")
		.append(" WHERE  ZPOI.zidmtrip>0 ")
		.append(" AND ZDESCRIPTION.ZPOI=ZPOI.zidmtrip ")
		.append(" AND ZDESCRIPTION.zsubject = 'transport_metro') ")
		.append(" AS TRANSPORT_METRO , ").append(nearByQuery).append(", ")
		.append(PoiQueryColumns.coalesceEmpty("ZPICTURE.zidmtrip", "DEFAULT_ZPICTURE.zidmtrip")).append(" AS ZA_ZPICTURE_IDMTRIP, ")
		.append("ZPOI.Z_PK AS _id ,")
		.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP ,")
		.append("ZPOI.ZLATITUDE AS ZA_ZLATITUDE ,")
		.append("ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE ,")
		.append("ZPOI.ZRATING AS ZA_ZRATING ,")
		.append("ZPOI.ZNAME AS ZA_ZNAME ,")
		.append(PoiQueryColumns.coalesceEmpty("ZPICTURE.zimagefilename", "DEFAULT_ZPICTURE.zimagefilename")).append(" AS ZA_ZPICTURE,   coalesce(")
			 .append(" ZPICTURE.ZURI ,DEFAULT_ZPICTURE.ZURI,").append(" '') ")
			 .append(" AS ZA_ZPICTURE_SHARE_URL,")
		.append("ZCATEGORY.ZIDMTRIP AS ZA_ZCATEGORY_ZIDMTRIP ,")
		.append("ZPOI.ZSTREET AS ZA_ZSTREET ,")
		.append("ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER , ")
		.append(PoiQueryColumns.categoryNameColumn())
		.append(", ")
		.append(" ''  AS ZCATEGORYTRANSLATION_zname")
		.append(", ")
		.append("GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' ) ").append(" AS ZA_ZADDRESS_PATERN,")
		.append("ZPOI.ZFAVORITE AS ZA_ZFAVORITE ,")
		.append("ZPOI.ZPHONE AS ZA_ZPHONE ,")
		.append("ZPOI.ZADDRESS AS ZA_ZADDRESS,")
		.append("ZPOI.ZHOMEPAGE AS ZA_ZHOMEPAGE ,")
		.append("ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY ,")
		.append("ZPOI.ZEMAIL AS ZA_ZEMAIL ,")
		.append("ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP,")
		.append("ZPOI.ZNUMBEROFVOTES AS ZA_ZNUMBEROFVOTES ,")
		.append("ZPOI.ZNUMBEROFROOMS AS ZA_ZNUMBEROFROOMS ,")
		.append("ZPOI.ZPRICERANGE AS ZA_ZPRICERANGE ,")
		.append("CITY.ZSKU AS ZCITY_ZSKU,")
		.append("ZSUBJECT.ZSYMBOL AS ZSYMBOL , ")
		.append("zsubject.zcolor AS ZA_MAINCOLOR ,")
		.append("ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING ,")
		.append("ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE,")
		.append("ZPOI.ZIDSHARE AS ZA_ZIDSHARE ,")
		.append("ZPOI.ZDURATION AS ZA_ZDURATION , ")
		// retrieve current visit
		.append("(select zvisit.zcomments FROM zvisit WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER AND ")
		.append( (poiCurrentPeriodType>0) ? (" zvisit.ZPERIODTYPE= "+poiCurrentPeriodType)
				: " zvisit.ZPERIODTYPE=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS visit_comment , ")
		.append("(select zvisit.ZBOOKING_URL FROM zvisit WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER  and zvisit.ZISOPTIONEL=1  and ifnull(zvisit.ZBOOKING_URL,'')!='' ")
		.append( (poiCurrentPeriodType>0) ? (" AND zvisit.ZPERIODTYPE= "+poiCurrentPeriodType)				: " AND zvisit.ZPERIODTYPE=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS visit_booking_url , ")
		.append("(select zvisit.ZCREATORTYPE FROM zvisit WHERE ")
		.append(" ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS  ZVISIT_ZCREATORTYPE, ")
		.append("(select zvisit.ZCREATORID FROM zvisit WHERE ")
		.append(" ZTRIP.zisactive=1 AND ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  LIMIT 1 ) ")
		.append("AS  ZVISIT_ZCREATORID, ")
		.append("coalesce(ZDESCRIPTION.ZTEXTHTML ,(select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI  AND ZDESCRIPTION .ZPOIIDSHARE = Zpoi.zidshare  AND  ZDESCRIPTION .zpoiidlocal = Zpoi.zidlocal  AND ZDESCRIPTION.zlanguage='"+langTag+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML , (select")

		.append(" ZREVIEW.rowid FROM ZREVIEW WHERE  ZPOI.ZIDMTRIP>0  AND ZREVIEW.ZPOI=ZPOI.ZIDMTRIP AND ZREVIEW.zname!='me' LIMIT 1 )")
		.append(" AS ZA_HAS_REVIEW, ")
		.append("(select zperiodtype.zidmtrip FROM ZPERIODTYPESUBJECT LEFT JOIN zperiodtype ON zperiodtype.zidmtrip=ZPERIODTYPESUBJECT.zperiodtype WHERE  zsubject.zidmtrip=ZPERIODTYPESUBJECT.zsubject LIMIT 1) AS ZA_HAS_VALID_PERIOD, ")		
		.append("(select zvisit.Z_PK FROM zvisit LEFT JOIN ztrip ON ztrip.z_pk=zvisit.ztrip  WHERE  zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER ")
		.append(" AND zvisit.zperiodType=ztrip.ZCURRENTPERIOD ")
		.append(" AND ZTRIP.zisactive=1 AND ZTRIP.ZISTEMPLATE = 0 and ZPOI.zidmtrip=ZVISIT.ZPOI  and ZPOI.zidshare=ZVISIT.zpoiidshare  and ZPOI.zidlocal=ZVISIT.zpoiidlocal  order by ztrip.zismain DESC ")
		.append(" LIMIT 1 ) AS ZA_ZUSEDINTRIP , ")
		.append("(select POI_I.Z_PK FROM Zsubject ")
		.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
		.append(" LEFT JOIN Zpoi POI_I ON POI_I.zsubject=Zsubject.zidmtrip ")
		.append("WHERE  zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
		.append(" AND Zsubject.zisactive=1 AND Zsubject.ztype != 'advertising' AND Zsubject.ztype != 'free_text'")
		.append(" AND POI_I.Z_PK!=ZPOI.Z_PK AND POI_I.Zsubject=Zsubject.zidmtrip AND POI_I.ZISACTIVE=1 AND POI_I.zcity=city.zidmtrip ")
		.append(" AND POI_I.ZHIDDEN=0 ")
		.append(" AND (POI_I.ZLATITUDE BETWEEN ZPOI.zlatitude-").append(maxDistance).append(" AND ZPOI.zlatitude+").append(maxDistance)
		.append(" AND POI_I.zlongitude BETWEEN ZPOI.zlongitude-").append(maxDistance).append(" AND ZPOI.zlongitude+").append(maxDistance).append(") ")
		.append(" LIMIT 1 ) ")
		.append("AS ZA_HAS_NEAR_BY")
		.append(", ")
		.append("(select POI_I.Z_PK FROM zsubject ")
		.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ")
		.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ")
		.append(" left join zpoi POI_I on POI_I.zcity=city.zidmtrip ")
		.append(" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=POI_I.zidmtrip ")
		.append(" LEFT JOIN ZMODELTAG MODELTAGTO ON MODELTAGTO.zmodelid = POI_I.zidmtrip ")
		.append(" AND MODELTAGTO.ZMODELIDSHARE = POI_I.zidshare ")
		.append(" AND MODELTAGTO.zmodeltype ='poi' ")
		.append(" WHERE  zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ")
		.append(" AND zsubject.ztype='tour' AND zsubject.zisactive=1")
		.append(" AND POI_I.zsubject=zsubject.zidmtrip AND POI_I.zcity=city.zidmtrip ")
		.append(" AND ZPOIRELATION.ztopoi =ZPOI.ZIDMTRIP")
		.append(" AND (MODELTAGTO.ztag=202)")
		.append(" LIMIT 1) AS ZA_HAS_TOUR_PASS,")

		.append("( SELECT ZBOOKINGINFO.zidmtrip FROM ZBOOKINGINFO WHERE  ZPOI.zidmtrip >0 ")
		.append(" AND ZBOOKINGINFO.ZPOI=ZPOI.zidmtrip")
		.append(" AND (ifnull( ZBOOKINGINFO.ZPHONE , '') != ''  OR ifnull(ZBOOKINGINFO.ZWEBSITE , '') != ''  OR ifnull(ZBOOKINGINFO.ZEMAIL , '') != '' )")
		.append(" LIMIT 1 ) AS   ZA_HAS_BOOKING_INFO,")

		.append(PoiQueryColumns.coalesceEmpty("CITYAREATRANSLATION.ZNAME", "CITYAREA.zname")).append( " AS ZCITYAREA_ZNAME ,")
		.append("ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL ,")
		.append("ZPOI.ZUSERID AS ZA_ZUSERID ,")
		.append("ZPOI.ZISPRIVATE AS ZA_ZISPRIVATE ,")
		.append("city.zname AS ZCITY_ZNAME ,")
		.append("city.zidmtrip AS ZCITY_zidmtrip , ")
		.append("zcategory.zname as analytics_zcategory_zname , ")

		// accommodation join
		.append(" (  select ZACCOMMODATION.zidmtrip  || '###' || coalesce(NULLIF(ZACCOMMODATION.ZCHAINCODE,''),'') ")
		    .append(" from ZACCOMMODATION ")
		    .append(" where  zpoi.zidshare>0  and ZACCOMMODATION.ZPOIIDSHARE=zpoi.zidshare")
		    .append(" limit 1)  as ZACCO_ZIDMTRIP_CHAINCODE ,")

		.append( "ZPOI.zreviewable AS  ZA_REVIEWABLE")
		.append(" FROM ZPOI ");
		// The guide join is not tied to the POI; it brings the selected guide's columns that
		// ZSUBJECTCONFITEM and the tour-pass and nearby sub-selects refer to.
		sb.append(" left join zguide ON zguide.zisselected=1 ");
		sb.append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", language));
		// Supplies the CITY alias that the nearby sub-select, ZCITY_ZSKU and ZCITY_ZNAME read.
		sb.append(BaseDao.cityJoin("ZPOI.zcity", language));
		sb.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", language));
		sb.append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", language));

		sb.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ");
		// The subject's configuration row is limited to the selected guide's configuration, so
		// ZSHOW_RATING comes from the guide being viewed.
		sb.append(" left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ");
		sb.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY ");
		// Without useDefaultPicture the POI's own picture is joined and the fallback picture must
		// have an empty language; with it, BaseDao.pictureJoin picks the picture and the fallback
		// must match the app language tag. In both cases DEFAULT_ZPICTURE is joined only when no
		// zpicture row was found.
		if (!useDefaultPicture)
			sb.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip ").append(
			" LEFT JOIN zpicture DEFAULT_ZPICTURE ON ( zpicture.rowid is null or zpicture.rowid <1) "
			+" AND DEFAULT_ZPICTURE.ZLANGUAGE = ''"
			+" AND ZPOI.zidmtrip = DEFAULT_ZPICTURE.zpoi "
			+" AND ZPOI.ZIDSHARE = DEFAULT_ZPICTURE.ZPOIIDSHARE "
			+" AND ZPOI.ZIDLOCAL = DEFAULT_ZPICTURE.ZPOIIDLOCAL "
			);
		else
			sb.append(BaseDao.pictureJoin(language)).append(
			" LEFT JOIN zpicture DEFAULT_ZPICTURE ON ( zpicture.rowid is null or zpicture.rowid <1) "
			+" AND DEFAULT_ZPICTURE.ZLANGUAGE = '"+langTag+"'"
			+" AND ZPOI.zidmtrip = DEFAULT_ZPICTURE.zpoi "
			+" AND ZPOI.ZIDSHARE = DEFAULT_ZPICTURE.ZPOIIDSHARE "
			+" AND ZPOI.ZIDLOCAL = DEFAULT_ZPICTURE.ZPOIIDLOCAL "
			);
		
		sb.append(BaseDao.poiDescriptionJoin(language));
		sb.append(" LEFT JOIN ztrip ON ztrip.zismain=1 ");

		// poiId is inlined into the SQL; the returned cursor belongs to the caller.
		sb.append(" WHERE ")
		.append(" ZPOI.Z_PK=").append(poiId);

		String sql = sb.toString();	
		return db.rawQuery2(sql, null);
	}

    public String address2;
    public String address3;
    public OffsetDateTime createdAt2;
	public final HashMap<OffsetDateTime,BooleanHolder> occurrenceCache = new HashMap<OffsetDateTime,BooleanHolder>();
	public boolean favorite2;
    public ArrayList<OperationHours> rules;

	/**
	 * With a point, withDistance adds a distance column computed from its coordinates; with null
	 * the same array comes back unchanged.
	 */
	public static String[] appendProjection(geo.GeoPoint ll, String[]existingProjection){
		if(ll!=null){return PoiQueryColumns.withDistance(ll.latitude,ll.longitude, existingProjection);}else{
		return  existingProjection;
	}
	}


	public static Poi fromDetailCursor(Cursor cursor) {
		// distance is filled from ZA_ZDURATION, and subjectType is not set here, so applyCursor at
		// the end takes the description from ZDESCRIPTION_ZTEXTHTML rather than from the visit
		// comment.
		final Poi poi = new Poi(TravelDataHelper.getInt("_id",cursor));
		poi.latitude = TravelDataHelper.getDouble("ZA_ZLATITUDE",cursor);
		poi.longitude = TravelDataHelper.getDouble("ZA_ZLONGITUDE",cursor);
        poi.distance = TravelDataHelper.getDouble("ZA_ZDURATION",cursor);
        poi.rating = TravelDataHelper.getFloat("ZA_ZRATING",cursor);
		poi.name = TravelDataHelper.getString("ZA_ZNAME",cursor);
        poi.picture= TravelDataHelper.getString("ZA_ZPICTURE",cursor);
		poi.categoryId= TravelDataHelper.getInt("ZA_ZCATEGORY_ZIDMTRIP",cursor);
		poi.subjectId = TravelDataHelper.getInt("ZSUBJECT_ZIDMTRIP",cursor);
		// Falls back to 0 when the colour text is missing or unparsable.
		poi.mainColor = app.util5.AppUtils.parseColorOr(0, TravelDataHelper.getString("ZA_MAINCOLOR", cursor));
        poi.symbol= TravelDataHelper.getString("ZSYMBOL",cursor);
		poi.categoryName= TravelDataHelper.getString("ZCATEGORY_ZNAME",cursor);
		poi.usedInTrip=TravelDataHelper.getInt("ZA_ZUSEDINTRIP",cursor)==1;
        poi.numberOfVotes = TravelDataHelper.getInt("ZA_ZNUMBEROFVOTES",cursor);
        poi.priceRange = TravelDataHelper.getInt("ZA_ZPRICERANGE",cursor);
        poi.poiId = TravelDataHelper.getInt("ZA_ZIDMTRIP",cursor);
        poi.shareId = TravelDataHelper.getInt("ZA_ZIDSHARE",cursor);
        poi.localId = TravelDataHelper.getString("ZA_ZIDLOCAL",cursor);

		poi.applyCursor(cursor);

		return poi;
	}


	 /**
	  * Up to four tour POIs of the given city related to poiIdMtrip through ZPOIRELATION, with a
	  * non-empty description, most popular first. POIs carrying tag 202, or the tag picked by the
	  * zancillary CASE, are excluded. Both ids are inlined and GROUP BY Z_PK keeps one row per
	  * POI.
	  */
	 public static Cursor queryRecommendedPois(int poiIdMtrip, int cityIdMtrip, String languageCode,TravelDatabase db) {
		final String sql = " SELECT distinct (ZPOI.Z_PK) AS  _id, zpicture.zimagefilename  AS ZA_ZPICTURE,zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP,"+ PoiQueryColumns.poiNameColumn() +",zpoi.zidmtrip as ZA_ZIDMTRIP,zpoi.zsubject as ZA_ZSUBJECT FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf left join zpoi on zpoi.zcity= "+cityIdMtrip+" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip"+BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)+BaseDao.poiDescriptionJoin(languageCode)+" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  WHERE  zguide.zisselected=1  AND zsubject.zisactive=1  AND zsubject.ztype='tour' AND zpoi.zsubject=zsubject.zidmtrip AND  zdescription.ZTEXTHTML   != ''  AND ZPOIRELATION.ztopoi ="+poiIdMtrip+" AND ZPOI.zidmtrip not in( select POIMTRIP.zidmtrip FROM zmodeltag  left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip AND zmodeltag.zmodeltype='poi'  WHERE  POIMTRIP.zcity="+cityIdMtrip+" and POIMTRIP.zisactive=1  AND (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202) )  GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank desc LIMIT 4";
		return db.rawQuery(sql,null);
	}
    /** The user's own pois in the travel pack's cities that were not suggested yet, with the columns a suggestion sends. */
    public static Cursor queryPoiDetails(String travelpackSku, TravelDatabase database) {
        // The SKU is bound as a query argument. ZIDMTRIP <= 0 with ZALREADYSUGGESTED = 0 selects
        // the rows; the picture is the one with the lowest ZPOSITION and the description the first
        // matching row.
        return database.rawQuery2("SELECT ZPOI.Z_PK as _id, ZPOI.ZLATITUDE as ZA_ZLATITUDE, ZPOI.ZLONGITUDE as ZA_ZLONGITUDE, ZPOI.ZNAME as ZA_ZNAME,"
                + " (SELECT ZPICTURE.ZIMAGEFILENAME FROM ZPICTURE WHERE ZPICTURE.ZPOI=ZPOI.ZIDMTRIP AND ZPICTURE.ZPOIIDSHARE=ZPOI.ZIDSHARE AND ZPICTURE.ZPOIIDLOCAL=ZPOI.ZIDLOCAL ORDER BY ZPICTURE.ZPOSITION LIMIT 1) as ZA_ZPICTURE,"
                + " ZPOI.ZSUBJECT as ZSUBJECT_ZIDMTRIP, ZPOI.ZCATEGORY as ZCATEGORY_ZIDMTRIP,"
                + " (SELECT ZDESCRIPTION.ZTEXTHTML FROM ZDESCRIPTION WHERE ZDESCRIPTION.ZPOI=ZPOI.ZIDMTRIP AND ZDESCRIPTION.ZPOIIDSHARE=ZPOI.ZIDSHARE AND ZDESCRIPTION.ZPOIIDLOCAL=ZPOI.ZIDLOCAL LIMIT 1) as ZDESCRIPTION_ZTEXTHTML,"
                + " ZPOI.ZPHONE as ZA_ZPHONE, ZPOI.ZZIP as ZA_ZZIP, ZPOI.ZSTREET as ZA_ZSTREET, ZPOI.ZEMAIL as ZA_ZEMAIL, ZPOI.ZHOUSENO as ZA_ZHOUSE_NUMBER"
                + " FROM ZPOI WHERE ZPOI.ZIDMTRIP<=0 AND ZPOI.ZALREADYSUGGESTED=0 AND ZPOI.ZCITY IN (SELECT ZCITY.ZIDMTRIP FROM ZCITY WHERE ZCITY.ZSKU=?)",
                new String[]{travelpackSku});
    }

    /**
     * languageCode drives the joins; languageCode2 is only the language of the fallback
     * description. GROUP_CONCAT makes this an aggregate, and concatIntWith builds the WHERE so it
     * ends in " LIMIT 1 "; loadPoiFull maps the row with fromCursorFull.
     */
    public static Cursor queryPoiDetails(final int poiId, String languageCode, String languageCode2, TravelDatabase database) {
       StringBuilder mJoins=new StringBuilder(" left join zguide ON zguide.zisselected=1 ");
        mJoins.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        mJoins.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
       StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY",languageCode, "ZPOI.ZCITYAREA",languageCode, mJoins);
        mJoins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join ztrip on ztrip.zismain=1 ");
        mJoins.append(BaseDao.visitJoin(false,false)).append(BaseDao.poiDescriptionJoin(languageCode));

		return database.query("ZPOI",mJoins.toString(),new String[]{
				"ZPOI.Z_PK as _id","ZPOI.ZIDSHARE as ZA_ZIDSHARE","ZPOI.ZIDMTRIP as ZA_ZIDMTRIP","ZPOI.ZIDLOCAL as ZA_ZIDLOCAL"," case WHEN ZVISIT.z_pk>0 then 1 ELSE 0 END as ZA_ZUSEDINTRIP","ZPOI.ZLATITUDE as ZA_ZLATITUDE", "ZPOI.ZLONGITUDE as ZA_ZLONGITUDE", "ZPOI.ZRATING as ZA_ZRATING",PoiQueryColumns.poiNameColumn(),BaseDao.pictureImageSelect() + " as ZA_ZPICTURE", "ZPOI.ZCITYAREA as ZA_ZCITYAREA", "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP", "ZPOI.ZSTREET as ZA_ZSTREET", "ZPOI.ZHOUSENO as ZA_ZHOUSE_NUMBER",PoiQueryColumns.categoryNameColumn(),PoiQueryColumns.cityAreaNameColumn(),"ZPOI.ZFAVORITE as ZA_ZFAVORITE" ,"ZPOI.ZISPRIVATE as ZA_ZISPRIVATE","ZPOI.ZPHONE as ZA_ZPHONE","ZPOI.ZADDRESS as ZA_ZADDRESS","ZPOI.ZHOMEPAGE as ZA_ZHOMEPAGE","ZPOI.ZZIP as ZA_ZZIP","ZPOI.ZMUNICIPALITY as ZA_ZMUNICIPALITY","CITYAREA.ZPARENTREGION as ZCITYAREA_ZCITY","ZPOI.ZEMAIL as ZA_ZEMAIL","ZVISIT.Z_PK as ZVISIT_Z_PK","ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER","ZVISIT.zperiodType as ZVISIT_ZPERIODTYPE","ZVISIT.ZORDERINPERIOD as ZVISIT_ZORDERINPERIOD","ZVISIT.ZPOI as ZVISIT_ZPOI","ZSUBJECT.ZIDMTRIP as ZSUBJECT_ZIDMTRIP","ZPOI.ZNUMBEROFVOTES as ZA_ZNUMBEROFVOTES","ZPOI.ZNUMBEROFROOMS as ZA_ZNUMBEROFROOMS","ZPOI.ZPRICERANGE as ZA_ZPRICERANGE","ZSUBJECT.ZSYMBOL as ZSYMBOL","ZSUBJECT.ZCOLOR as ZA_MAINCOLOR","ZSUBJECTCONFITEM.ZSHOW_RATING as ZSHOW_RATING","ZPOI.ZCITY as ZA_ZCITY","ZVISIT.zcomments as visit_comment ", " coalesce(ZDESCRIPTION.ZTEXTHTML, (select ZDESCRIPTION.ZTEXTHTML  FROM ZDESCRIPTION  WHERE  ZPOI.zidmtrip = ZDESCRIPTION .ZPOI AND ZDESCRIPTION .ZPOIIDSHARE = Zpoi.zidshare AND  ZDESCRIPTION .zpoiidlocal = Zpoi.zidlocal  AND ZDESCRIPTION.zlanguage= '"+languageCode2+"' limit 1  ) ) AS ZDESCRIPTION_ZTEXTHTML "," GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' )  AS ZA_ZADDRESS_PATERN"," ''  AS ZCATEGORYTRANSLATION_zname"
				},StringHelper.concatIntWith(poiId,"ZPOI.Z_PK="," LIMIT 1 "),new String[]{},null);
	}
	public static Poi fromSummaryCursor(Cursor cursor) {
		// Reads only list fields: name, picture, subject and colour are not set, and distance
		// holds the ZA_ZDURATION value. loadPois(catIds) and loadAll build their lists with it.
		final Poi poi = new Poi( TravelDataHelper.getInt("_id",cursor));
		poi.latitude = TravelDataHelper.getDouble("ZA_ZLATITUDE", cursor);
		poi.longitude = TravelDataHelper.getDouble("ZA_ZLONGITUDE", cursor);
		poi.distance = TravelDataHelper.getDouble("ZA_ZDURATION",cursor);
		poi.rating = TravelDataHelper.getFloat("ZA_ZRATING",cursor);
		poi.categoryName= TravelDataHelper.getString("ZCATEGORY_ZNAME",cursor);
		poi.usedInTrip=TravelDataHelper.getInt("ZA_ZUSEDINTRIP",cursor)==1;
		poi.favorite2 = TravelDataHelper.getInt("ZA_ZFAVORITE", cursor)==1;
		poi.numberOfVotes = TravelDataHelper.getInt("ZA_ZNUMBEROFVOTES", cursor);
		 poi.categoryId= TravelDataHelper.getInt("ZA_ZCATEGORY_ZIDMTRIP",cursor);
		return poi;
	}


	public static void deleteVisits(int dayNum, int periodType, int tripMtripId, TravelDatabase db) {
	// Deletes the trip's visits for this period type and day number that
	// TripVisits.creatorCondition allows for the current session share id, then Trip.updateDay
	// recomputes that day; visits created by others stay.
	db.delete("zvisit",StringHelper.conditionBuilder(" zperiodType=",periodType," AND zdaynumber=", " AND ztrip=",tripMtripId).append(dayNum).append(" AND ").append(TripVisits.creatorCondition(SessionStore.getShareId(db.context))).toString(),null);
		Trip.updateDay(dayNum,db);
	}


	// Walks forward day by day from fromDate and stores the first day the POI is open in createdAt2.
	public static Poi findFirstOpenDay(double daysNumber, OffsetDateTime fromDate, OffsetDateTime toDate, boolean withDeleted, Cursor poiCursor, boolean foreignKeyStrict, TravelDatabase cacheLoader) {
		OffsetDateTime firstOpeningDay = null;
		OffsetDateTime compareDate=fromDate;
		// The POI comes from fromCursorSummary with withDeleted passed as its metricSystem
		// argument and foreignKeyStrict as its light argument; createdAt2 starts null and stays
		// null when no open day is found.
		Poi poi = fromCursorSummary(withDeleted, foreignKeyStrict, false, poiCursor, cacheLoader);
		int n =0;
		// daysNumber is a double, so 2.5 allows three tries (n = 0, 1, 2); each failed try moves
		// compareDate on by one day.
		while (n < daysNumber) {
			BooleanHolder borsa = null;
			try {
				// The cache is keyed by the exact OffsetDateTime, so the same day at another time
				// or offset is a different key; isAvailableOn writes to the same map.
				if (poi.occurrenceCache.containsKey(compareDate)) {
					borsa = poi.occurrenceCache.get(compareDate);
				} else {
					// loadRules queries only while rules is empty, so the first call's dates set
					// the rule window for every later try. With no rules the day counts as open
					// exactly when OperationHours reports no stored opening hours.
					if (poi.loadRules(compareDate,toDate, cacheLoader).isEmpty()) {
						borsa = new BooleanHolder(!OperationHours.hasOpenHours(poi.poiId, cacheLoader));
						poi.occurrenceCache.put(compareDate, borsa);
					} else {

						DayOfWeek dayOfWeekFrom = compareDate.getDayOfWeek();
						// One slot per day from compareDate up to toDate; slot i stands for
						// compareDate plus i days. A negative count throws here, and the catch
						// below then treats the day as open.
						final int datesBetweenCount = ((int) DateUtils.roundedDaysBetween(compareDate, toDate));
						final boolean[] weekDayStates = new boolean[datesBetweenCount];
						// Rules only ever switch slots on, except ON_DATE rules, which overwrite;
						// the first slot that ends up true is the answer.
						for (OperationHours oh : poi.rules) {
							// An all-year rule marks every slot whose weekday flag is 1,
							// regardless of the rule's state.
							if (oh.rangeType == DateRangeType.ALL_YEAR) {
								for (int i = 0; i < datesBetweenCount; i++) {
									switch (compareDate.plusDays(i).getDayOfWeek()) {
										case SUNDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.sunday == 1;
											break;
										case MONDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.monday == 1;
											break;
										case TUESDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.tuesday == 1;
											break;
										case WEDNESDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.wednesday == 1;
											break;
										case THURSDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.thursday == 1;
											break;
										case FRIDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.friday == 1;
											break;
										case SATURDAY:
											weekDayStates[i] = weekDayStates[i] == true ? true : oh.saturday == 1;
											break;
									}
								}
							} else if (oh.rangeType == DateRangeType.FOR_PERIOD) {
								// The rule's period is clipped to the window: lowerDate is the
								// start of the rule's first day when that lies after compareDate,
								// and the upper date is the end of the rule's last day when that
								// lies before toDate. startIndex is the first slot inside the
								// period and endIndex the number of slots cut off at the end.
								final OffsetDateTime lowerDate = compareDate.compareTo(oh.startDate) == SortDirection.LESS.id ? oh.startDate.with(LocalTime.MIN) : compareDate;
								final OffsetDateTime gretaerDate = (toDate.compareTo(oh.endDate) == SortDirection.GREATER.id ? oh.endDate.with(LocalTime.MAX) : toDate);
								int startIndex = ((int) DateUtils.roundedDaysBetween(compareDate, lowerDate));
								int endIndex = ((int) DateUtils.roundedDaysBetween(gretaerDate, toDate));
								// Fills slots from startIndex up to count - endIndex - 1: with a
								// count of 10, startIndex 2 and endIndex 5, slots 2, 3 and 4 are
								// visited, each set when its weekday flag is 1 and the rule's
								// state is 1.
								while (startIndex >= 0 && endIndex >= 0 && startIndex < (datesBetweenCount - endIndex) && (datesBetweenCount - endIndex) > 0) {
									final boolean state = oh.state == 1;
									switch (compareDate.plusDays(startIndex).getDayOfWeek()) {
										case SUNDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.sunday == 1 && state);
											break;
										case MONDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.monday == 1 && state);
											break;
										case TUESDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.tuesday == 1 && state);
											break;
										case WEDNESDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.wednesday == 1 && state);
											break;
										case THURSDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.thursday == 1 && state);
											break;
										case FRIDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.friday == 1 && state);
											break;
										case SATURDAY:
											weekDayStates[startIndex] = weekDayStates[startIndex] == true ? true : (oh.saturday == 1 && state);
											break;
									}
									startIndex++;
								}
							} else if (oh.rangeType == DateRangeType.ON_DATE) {
								// A dated rule overwrites its slot with its own state, so a closed
								// date can clear a slot an earlier rule opened, and a later rule
								// can open it again; rule order matters here.
								int index = ((int) DateUtils.roundedDaysBetween(compareDate, oh.onDate));

								if (index >= 0 && index < datesBetweenCount) {
									weekDayStates[index] = oh.state == 1;
								}
							}

						}
						// dayCount equals the index of the first open slot, so compareDate moves
						// forward by that many days; index 3 moves it three days on, and it
						// becomes the reported open day.
						int dayCount=0;
						for (int i = 0; i < datesBetweenCount; i++) {
							if(weekDayStates[i]==true){
								if(dayCount>0) {
									compareDate = compareDate.plusDays(dayCount);
								}
								borsa=new BooleanHolder(true);
								break;
							}
							dayCount++;
						}
						// No open slot in the window means this try failed; the outer loop then
						// retries from the next day with the same cached rules.
						if(borsa==null) {
							borsa = new BooleanHolder(false);
						}
					}
				}
			} catch (Exception e) {
				// Any failure while evaluating the rules counts as open, so the current
				// compareDate is reported.
				borsa = new BooleanHolder(true);
			}

            // On the first open day the date is stored in createdAt2 and the loop ends; if
            // daysNumber tries pass without one, the POI is returned with createdAt2 unchanged.
            if (borsa != null && borsa.value) {
                firstOpeningDay = compareDate;
                poi.createdAt2 = firstOpeningDay;
                break;
            }
            compareDate=compareDate.plusDays(1);
			n++;
		}
		return poi;
	}

	/**
	 * The stored position of the POI with this Z_PK, or null when there is no row or no valid
	 * coordinate.
	 */
	public static SKCoordinate loadPoiCoordinate(int poiPk, TravelDatabase db) {
		// The key is bound as an argument; null is returned for no row, a null latitude or
		// longitude, coordinates GeoPoint rejects, or any exception.
		try (Cursor cursor = db.rawQuery(" SELECT ZPOI.ZLATITUDE, ZPOI.ZLONGITUDE FROM ZPOI WHERE ZPOI.Z_PK = ? LIMIT 1",
				new String[]{String.valueOf(poiPk)})) {
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1)) {
				double latitude = cursor.getDouble(0);
				double longitude = cursor.getDouble(1);
				if (GeoPoint.isValidCoordinate(latitude, longitude)) {
					return new SKCoordinate(latitude, longitude);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Tour POIs with a description related to this one through ZPOIRELATION, the four most popular. A positive groupId keeps only
	 * the relations of that group.
	 */
	public static Cursor queryLinkedPois(int poiId, int groupId, String languageCode, TravelDatabase db) {
		// groupId is bound twice: CAST(? AS INTEGER) < 1 turns the group filter off, so groupId 0
		// returns every related tour POI, while 7 keeps only relations whose zidmtrip is 7. GROUP
		// BY Z_PK leaves one row per POI.
		String sql = " SELECT distinct ZPOI.Z_PK as _id, " + PoiQueryColumns.poiNameColumn() + ", "
				+ BaseDao.pictureImageSelect() + " as ZA_ZPICTURE, ZPOI.ZIDMTRIP as ZA_ZIDMTRIP, ZPOI.ZSUBJECT as ZA_ZSUBJECT,"
				+ " zpicture.zidmtrip AS ZA_ZPICTURE_IDMTRIP FROM ZPOIRELATION "
				+ " left join zpoi ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip "
				+ " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
				+ BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode) + BaseDao.pictureJoin(languageCode) + BaseDao.poiDescriptionJoin(languageCode)
				+ " WHERE ZPOIRELATION.ztopoi = ? AND (CAST(? AS INTEGER) < 1 OR ZPOIRELATION.zidmtrip = ?) AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN = 0 "
				// the tour places a tap on the row opens (PoiDialogFragment mode 41000), in the same order
				+ " AND zsubject.zisactive=1 AND zsubject.ztype='tour' AND zdescription.ZTEXTHTML != '' AND ZPOI.zidmtrip not in ( select POIMTRIP.zidmtrip FROM zmodeltag left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip AND zmodeltag.zmodeltype='poi'  WHERE  (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202)) GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank DESC LIMIT 4 ";
		return db.rawQuery(sql, new String[]{String.valueOf(poiId), String.valueOf(groupId), String.valueOf(groupId)});
	}

	/**
	 * The coupon POIs related to this one through ZPOIRELATION, with their subject's translated name.
	 */
	public static Cursor queryCouponPois(int poiId, String languageCode, TravelDatabase db) {
		// GROUP BY Z_PK keeps one row per coupon POI even when several relations point at it; the
		// subject name comes from the translation join in the given language.
		String sql = " SELECT distinct ZPOI.Z_PK as _id, " + PoiQueryColumns.poiNameColumn() + ", "
				+ BaseDao.pictureImageSelect() + " as ZA_ZPICTURE, " + PoiQueryColumns.subjectTranslationColumn()
				+ " FROM ZPOIRELATION left join zpoi ON ZPOIRELATION.zfrompoi=ZPOI.zidmtrip "
				+ " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
				+ BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode) + BaseDao.pictureJoin(languageCode)
				+ BaseDao.subjectTranslationJoin("zsubject.zidmtrip", languageCode)
				+ " WHERE ZPOIRELATION.ztopoi = ? AND zsubject.ztype = 'coupon' AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN = 0 "
				+ " GROUP BY ZPOI.Z_PK ";
		return db.rawQuery(sql, new String[]{String.valueOf(poiId)});
	}

	public static Cursor queryGuidePois(int selectedCategoryId,TravelDatabase db) {
		// A category id below 1 returns null without a query, so callers must handle null.
		if(selectedCategoryId<1){return null;}
		final String languageCode= UserPrefs.getLanguageCode(db.context);
			// selectedCategoryId is passed to newBuilderWithInt together with join text that ends
			// at "ZPOIRELATION.zfrompoi=", followed by the subject and category joins.
			StringBuilder joins = StringHelper.newBuilderWithInt(selectedCategoryId, " left join zcity city on city.zguide=zguide.zidmtrip  LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi="," left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
			StringHelper.appendTwoPrefixed("ZPOI.ZCATEGORY", languageCode, "ZPOI.ZCITYAREA", languageCode, joins);
			joins.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI.zidmtrip ");
			joins.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
			joins.append(" left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi'");
			// Prefixes " SELECT " with the summary columns, FROM zguide, the joins and the WHERE
			// clause. The WHERE keeps POIs of the selected guide's cities whose relation points at
			// themselves, drops the same tagged POIs as queryRecommendedPois, and returns the four
			// most popular.
			String sql = StringUtils.appendFour(PoiQueryColumns.joinColumns(PoiQueryColumns.summaryColumns), " FROM zguide ",joins.toString(),
					" WHERE zguide.zisselected=1  AND zpoi.zcity=city.zidmtrip  AND ZPOIRELATION.ztopoi =ZPOI.zidmtrip AND ZPOI.zidmtrip not in( select ZPOI.zidmtrip FROM ZPOI  LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi.zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip  AND zmodeltag.zmodeltype='poi' WHERE (zmodeltag.ztag= ( SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' WHEN zancillary.zidmtrip=55 THEN 352 ELSE -1 END FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary.zidmtrip=55 ) AND zancillary.zisactive=1 LIMIT 1 )  OR zmodeltag.ztag=202) ) GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank DESC LIMIT 4",
					new StringBuilder(" SELECT "));
		return db.rawQuery(sql, null);
	}
    /**
     * Set by fromCursorSummary to the distance from the ZA_ZDISTANCE column, or -1 when the query
     * had no such column.
     */
    public double rating2;
    /**
     * Equals the row key given to the Poi(int) constructor.
     */
    public int pk_id;
    /** Set by the detail loader when the poi has documents. */
    public boolean checked;
    public int groupId;
    public String pictureUrl;
    public long createdAt;
    public int numberOfRooms;
    /**
     * fromCursorFull sets exclusive from the booking-info flag and hasTourPass from the tour-pass
     * flag.
     */
    public boolean exclusive, hasTourPass;
    /**
     * fromCursorFull sets this from ZA_HAS_NEAR_BY, the nearby-POI flag of the detail query.
     */
    public boolean allDay;
    public boolean featured;
    public boolean hasReview;
    public boolean hasValidPeriod;
    public String label;
    /**
     * In fromCursorSummary this holds the formatted distance text, or "" when no distance column
     * was present.
     */
    public String address;
    public String cityAreaName;
    /**
     * Read from ZA_ZIDLOCAL in fromCursorDetail and sent as "iphone_poi_id" by toJsonString and as
     * "id_local" by toJson.
     */
    public String iphonePoiId;
    /**
     * A 1/0 flag in fromCursorSummary: 1 when the POI is used in the main trip's current day and
     * period.
     */
    public int orderInPeriod;
    public String cityTitle;
    public String citySku;
    /**
     * Set only for POIs with poiId below 1, from the picture share URL column of the detail query.
     */
    public String bookingUrl;
    public String bookingUrl2;
    /**
     * Holds the metro line text with its localized label, or the nearby POI names when there is no
     * metro description.
     */
    public String hoursArray;
    public String analyticsCategory;

    /**
     * Maps a list row; optional columns are looked up by name so one mapper serves several
     * projections. light stops after name, subject type, city area and picture, and showCityArea
     * gates cityAreaName and featured.
     */
    public static Poi fromCursorSummary(boolean metricSystem, boolean light, boolean showCityArea, Cursor cursor, TravelDatabase travelDatabase) {
        int _id =  TravelDataHelper.getIntColumn("_id",cursor);
        Poi poi = new Poi(_id);
        poi.poiId =  TravelDataHelper.getIntColumn("ZA_ZIDMTRIP",cursor);
        double distance = -1.0D;
        // The distance column holds an angle, which MapUtils.angleToDistance converts; without the
        // column distance stays -1.0.
        int distanceIndex = cursor.getColumnIndex("ZA_ZDISTANCE");
        if (distanceIndex != -1) {
           double angle = cursor.getDouble(distanceIndex);
           distance =  MapUtils.angleToDistance(angle);
        }
        Context context = travelDatabase.context;
        poi.address = "";
        poi.rating2 = distance;
        // Only when a distance column was read is address filled, so a distance of 0 is formatted
        // while a missing column leaves "".
        if (distance > -1) {
            poi.address = MapUtils.formatDistance(distance, metricSystem, context);
        }
        poi.name = TravelDataHelper.queryString("ZA_ZNAME",cursor);
        poi.subjectType =  TravelDataHelper.queryString("ZSUBJECT_ZTYPE",cursor);
        if (showCityArea) {
            poi.cityAreaName = TravelDataHelper.queryString("ZCITYAREA_ZNAME", cursor);
            poi.featured = 1 == TravelDataHelper.getIntColumn("ZA_ZFEATURED", cursor);
        }
        poi.picture = TravelDataHelper.getColumnText("ZA_ZPICTURE",cursor);
        if (light) {
            return poi;
        }
        int priceRange = 0;
        // A missing price column leaves priceRange at 0.
        int priceColumnFileIndex = cursor.getColumnIndex("ZA_ZPRICERANGE");
        if (priceColumnFileIndex > -1) {
            priceRange = cursor.getInt(priceColumnFileIndex);
        }
        poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING",cursor);
        poi.priceRange = priceRange;
        poi.categoryName = TravelDataHelper.queryString("ZCATEGORY_ZNAME",cursor);
        poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP",cursor);
        poi.symbol = TravelDataHelper.queryString("ZSYMBOL",cursor);
        poi.municipality =   TravelDataHelper.queryString("ZA_ZMUNICIPALITY",cursor);
        poi.usedInTrip = 1 ==  TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP",cursor);
        poi.favorite2 = 1 ==  TravelDataHelper.getIntColumn("ZA_ZFAVORITE",cursor);
        poi.citySku = TravelDataHelper.queryString("ZCITY_ZSKU",cursor);
        // bookmarked mirrors the configuration's ZSHOW_PICTURE flag, and colorHex below receives
        // the visit creator type text.
        poi.bookmarked =   1 ==  TravelDataHelper.getIntColumn("ZSHOW_PICTURE",cursor);;
        poi.pictureId =   TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP",cursor);;
        poi.mainColor =   app.util5.AppUtils.parseColorOr(0 ,    TravelDataHelper.queryString("ZA_MAINCOLOR",cursor));
        poi.orderInPeriod = 1 == TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD",cursor) ?1:0;
        poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID",cursor);
        poi.colorHex = TravelDataHelper.queryString("ZVISIT_ZCREATORTYPE",cursor);
        poi.latitude=   TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);;
        poi.longitude=  TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
        return poi;
    }


    public static Poi fromCursorDetail(Cursor cursor, TravelDatabase db) {
        // Maps the row of the detail query overload that takes two language codes; missing or null
        // columns fall back to whatever the TravelDataHelper readers return.
        Poi poi = new Poi(TravelDataHelper.getIntColumn("_id",cursor));
        poi.poiId =TravelDataHelper.getIntColumn("ZA_ZIDMTRIP",cursor);
        poi.latitude =  TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);;
        poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
        poi.zip =  TravelDataHelper.queryString("ZA_ZZIP",cursor);
        poi.street =  TravelDataHelper.queryString("ZA_ZSTREET",cursor);
        poi.houseNumber =  TravelDataHelper.queryString("ZA_ZHOUSE_NUMBER",cursor);
        poi.phone =  TravelDataHelper.queryString("ZA_ZPHONE",cursor);
        poi.rating =  TravelDataHelper.getFloatColumn("ZA_ZRATING",cursor);
        poi.name =  TravelDataHelper.queryString("ZA_ZNAME",cursor);
        poi.picture = TravelDataHelper.queryString("ZA_ZPICTURE",cursor);
        poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE",cursor)==1;
        poi.categoryId =TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP",cursor);
        poi.subjectId =  TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP",cursor);
        poi.zip = TravelDataHelper.queryString("ZA_ZZIP",cursor);
        poi.municipality =  TravelDataHelper.queryString("ZA_ZMUNICIPALITY",cursor);
        poi.categoryName =  TravelDataHelper.queryString("ZCATEGORY_ZNAME",cursor);
        poi.cityAreaId  =  TravelDataHelper.getIntColumn("ZA_ZCITYAREA",cursor);
        poi.cityId  =  TravelDataHelper.getIntColumn("ZA_ZCITY",cursor);
        poi.email =  TravelDataHelper.queryString("ZA_ZEMAIL",cursor);
        poi.usedInTrip =  1 ==TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP",cursor);
        poi.homepage =  TravelDataHelper.queryString("ZA_ZHOMEPAGE",cursor);
        poi.numberOfVotes =  TravelDataHelper.getIntColumn("ZA_ZNUMBEROFVOTES",cursor);
        poi.description =  TravelDataHelper.queryString("ZDESCRIPTION_ZTEXTHTML",cursor);
        // A POI without a city takes the city of CityBounds.findCurrent, or 1 when there is none,
        // so cityId is always at least 1 afterwards.
        if (poi.cityId <1){
            CityBounds cityBounds = CityBounds.findCurrent(db);
             if (cityBounds!=null){
                 poi.cityId = cityBounds.cityId;
             }else {
                 poi.cityId  = 1;
             }
        }
        poi.iphonePoiId =  TravelDataHelper.queryString("ZA_ZIDLOCAL",cursor);
        poi.deletedFromTrip =  TravelDataHelper.getIntColumn("ZA_ZMANUALLYDELETEDFROMTRIP",cursor)==1;
        poi.isPrivate = 1 == TravelDataHelper.getIntColumn("ZA_ZISPRIVATE",cursor);
        poi.shareId = TravelDataHelper.getIntColumn("ZA_ZIDSHARE",cursor);
        poi.alreadySuggested =  1 == TravelDataHelper.getIntColumn("ZA_ZALREADYSUGGESTED",cursor);
        // The creation time is read as an int column and widened to the long field.
        poi.createdAt = TravelDataHelper.getIntColumn("ZA_ZCREATEDAT",cursor);
        return poi;
    }

    public static Cursor queryReviews(int poiId, TravelDatabase db) {
        // Reviews of the POI with the given Z_PK, leaving out those whose name equals the
        // localized "me" string, sorted first by whether their language matches the user's
        // language code and then by newest update.
        return db.rawQuery2(StringHelper.concat(poiId,
                " SELECT ZREVIEW.rowid AS _id ,ZREVIEW.ZNAME AS ZREVIEW_ZNAME ,ZREVIEW.ZIDMTRIP AS ZREVIEW_ZIDMTRIP,ZREVIEW.ZTEXT AS ZREVIEW_ZTEXT,ZREVIEW.ZIDSHARE AS ZIDSHARE,ZREVIEW.ZCREATEDAT AS ZCREATEDAT,zsource.zsourcetype AS ZSOURCETYPE_ZIDMTRIP FROM zpoi  LEFT JOIN ZREVIEW ON zpoi.zidmtrip>0 and zpoi.zidmtrip=zreview.zpoi  LEFT JOIN zsource ON (ZSOURCE.ZMODELTYPE='review' AND ZSOURCE.ZMODELID=ZREVIEW.zidmtrip)  left join zguide ON zguide.zisselected=1  WHERE  ZPOI.Z_PK=",
                " AND ZREVIEW.zname!='").append(db.context.getString(R.string.me))
                .append("' order by (CASE WHEN ZREVIEW.ZLANGUAGE=  '").append(UserPrefs.getLanguageCode(db.context))
                .append("' THEN 0 else 1 END) DESC ,ZREVIEW.zupdatedat DESC ").toString(), null);
    }





    /**
     * POIs with zidmtrip = -1 in the selected guide's cities, under a subject with a positive id,
     * that were never shared (zidShare < 1) or were updated after they were last shared. The
     * description is joined by local id in the user's language.
     */
    public static Cursor queryPois(TravelDatabase dataHelper) {
        String joinAreas = BaseDao.cityAreaRegionJoin("ZPOI.zcityarea");
        String joinPoiAndCity = BaseDao.cityRegionJoin("ZPOI.ZCITY");
        String visit =  BaseDao. visitJoin(false,false);
        String description =  " left join ZDESCRIPTION ON ZPOI.zidlocal=ZDESCRIPTION.ZPOIIDLOCAL AND ZDESCRIPTION.ZPOIIDLOCAL!='' AND zdescription.zlanguage= " + BaseDao.quote( UserPrefs.getLanguageCode(dataHelper.context));
        String joinGuide = " left join zguide ON zguide.zisselected=1 ";



        return dataHelper. query("ZPOI", joinGuide+" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " +
                        joinAreas + joinPoiAndCity+ " left join ztrip on ztrip.zismain=1 "+
                        visit + description +
                        " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "

                , PoiQueryColumns.poiDetailProjection,/*WHERE */"ZPOI.zidmtrip=-1 and CITY.zguide=zguide.zidmtrip AND ZSUBJECT.ZIDMTRIP>0 AND ( ZPOI.zidShare <1  OR (ZPOI.zidShare >0 AND ZPOI.zupdatedAt >0 AND ZPOI.zupdatedAt > ZPOI.zsharedAt))"
                , new String[]{}, "ZPOI.Z_PK");
    }


    /**
     * True when at least one favorite, active, visible POI of the selected guide, not marked as
     * manually deleted, belongs to a subject or category flagged for the genius plan; LIMIT 1
     * keeps the count at 0 or 1.
     */
    public static boolean hasGeniusFavorites(TravelDatabase dataHelper) {
        boolean exist = false;
       try{
           try (Cursor queryPoi = dataHelper.rawQuery2(" SELECT ZPOI.Z_PK AS _id FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                   + BaseDao.categoryJoin("ZPOI.ZCATEGORY", UserPrefs.getLanguageCode(dataHelper.context))
                   + " WHERE  zguide.zisselected=1 AND ZPOI.zfavorite=1  AND zpoi.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null) AND (ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 OR ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 ) LIMIT 1 ",
                   null)) {
            if (queryPoi!=null&& queryPoi.getCount()>0){
                exist = true;
            }
        }
        }catch (Throwable ee){
           // Any query failure answers false.
           return false;
       }
        return exist;

    }

    /**
     * One entry per genius-flagged category of the selected guide that has an active, visible POI
     * in the city, keyed by category id; a repeated id replaces the earlier entry. Errors stop the
     * read and return what was collected.
     */
    public static SparseArray<CategoryQueries> loadGeniusCategories( TravelDatabase db) {
        SparseArray<CategoryQueries> categories = new SparseArray<>();
        try {
            try( Cursor ccc = db.rawQuery2(" SELECT  zcategory.zname,zcategory.zidmtrip,ZSUBJECTCONFCATEGORYITEM.ZMAX_NUM_GENIUS,ZSUBJECTCONFCATEGORYITEM.ZDURATION,ZSUBJECTCONFCATEGORYITEM.ZINTENSITY_WEIGHT,(select sum(ZPOI.ZDURATION) from ZPOI  WHERE  zpoi.zcity=city.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND zpoi.ZCATEGORY=zcategory.zidmtrip AND ZPOI.zfavorite=1 AND (ZPOI.zmanuallydeletedfromtrip=0  OR ZPOI.zmanuallydeletedfromtrip is Null)) as SUM_DO_REGENERATE, (select sum(ZPOI.ZDURATION) from ZPOI  LEFT JOIN ZVISIT ON ZPOI.zidmtrip=ZVISIT.ZPOI and ZPOI.zidshare=ZVISIT.zpoiidshare and ZPOI.zidlocal=ZVISIT.zpoiidlocal  where  zpoi.zcity=city.zidmtrip  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND ZPOI.zfavorite=1  AND ( ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null)  AND ZPOI.ZCATEGORY=zcategory.zidmtrip  AND ZVISIT.z_pk is null ) as SUM_DO_NOT_REGENERATE  FROM zcategory  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.zcategory=zcategory.zidmtrip LEFT JOIN zguide ON zguide.zsubjectconf=ZSUBJECTCONFCATEGORYITEM.zsubjectconf  left join zcity city on city.zguide=zguide.zidmtrip  WHERE zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1   AND         (            SELECT ZPOI.Z_PK              FROM ZPOI             WHERE zpoi.zcity = city.zidmtrip AND                    ZPOI.ZCATEGORY = ZCATEGORY.ZIDMTRIP AND                    ZPOI.zisactive = 1 AND                    zpoi.ZHIDDEN  = 0             LIMIT 1        ) >      0 ",
                    null)) {
                while (ccc!=null && ccc.moveToNext()) {
                    CategoryQueries queries = new CategoryQueries();
                    queries.north = 0.0;
                    queries.south = 1.0;
                    queries.east = 30.0;
                    queries.level = 100;
                    // The starting values are all overwritten: title is the category name, rank
                    // its id, north the user's intensity preference (2.5 when unset), level the
                    // max count, east the duration, south the intensity weight, west and radius
                    // the two favorite duration sums.
                    queries.title = ccc.getString(0);
                    queries.rank = ccc.getInt(1);
                    // The preference key is "U_INTENSITY_" plus the category id, so category 12
                    // reads "U_INTENSITY_12".
                    queries.north =  UserPrefs.getInstance(db.context).getFloat("U_INTENSITY_" + queries.rank, 2.5f);
                    queries.level = ccc.getInt(2);
                    queries.east = ccc.getInt(3);
                    queries.south = ccc.getInt(4);
                    queries.west = ccc.getInt(5);
                    queries.radius = ccc.getInt(6);
                    categories.put(queries.rank, queries);
                }
            }
        } catch (Throwable ignored) {
        }

        return categories;
    }

    /** The translated name of the POI with this zidmtrip; null when there is none. */
    public static String getPoiNameById(int poiIdMtrip, TravelDatabase db) {
        // The id is bound as an argument; the name column comes from PoiQueryColumns, so a
        // translation in the user's language is returned where one exists.
        String sql = " SELECT " + PoiQueryColumns.poiNameColumn() + " FROM ZPOI "
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", UserPrefs.getLanguageCode(db.context))
                + " WHERE ZPOI.ZIDMTRIP = ? LIMIT 1";
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(poiIdMtrip)})) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The Z_PK of a POI with exactly this name, or -1. */
    public static int findPoiIdByName(String name, TravelDatabase db) {
        // Matches the stored ZNAME exactly, not the translated name; with several equal names the
        // first row the database returns wins.
        try (Cursor cursor = db.rawQuery(" SELECT ZPOI.Z_PK FROM ZPOI WHERE ZPOI.ZNAME = ? LIMIT 1", new String[]{name})) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * The accommodation POI of a trip's day (its first accommodation visit by order), as
     * loadPoiSummary gives it; null when the day has none.
     */
    public static Poi loadTripPoi(int dayNumber, int tripId, TravelDatabase db) {
        // Day visits whose period type is an accommodation period, joined to their POI by all
        // three ids; the lowest ZORDERINPERIOD comes first.
        String sql = " SELECT ZPOI.Z_PK FROM zvisit LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip = zvisit.zperiodType "
                + " LEFT JOIN ZPOI ON ZPOI.zidmtrip = ZVISIT.ZPOI AND ZPOI.zidshare = ZVISIT.zpoiidshare AND ZPOI.zidlocal = ZVISIT.zpoiidlocal "
                + " WHERE zvisit.ztrip = ? AND zvisit.zdaynumber = ? AND ZPERIODTYPE.ZISACCOMMODATION = 1 AND ZPOI.Z_PK > 0 "
                + " ORDER BY ZVISIT.ZORDERINPERIOD LIMIT 1";
        int poiPk = -1;
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId), String.valueOf(dayNumber)})) {
            if (cursor != null && cursor.moveToFirst()) {
                poiPk = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        }
        // The key is then loaded with loadPoiSummary, so the result carries only summary fields.
        return poiPk > 0 ? loadPoiSummary(poiPk, db) : null;
    }

    /**
     * The POI with this Z_PK with its ids, translated name, position, city, subject and category;
     * null when there is no such row.
     */
    public static Poi loadPoiSummary(int poiId, TravelDatabase db) {
        // 0 passes this check and simply finds no row; negative ids skip the query.
        if (poiId < 0) {
            return null;
        }
        String sql = " SELECT ZPOI.Z_PK, ZPOI.ZIDMTRIP, ZPOI.ZIDSHARE, ZPOI.ZIDLOCAL, " + PoiQueryColumns.poiNameColumn()
                + ", ZPOI.ZLATITUDE, ZPOI.ZLONGITUDE, ZPOI.ZCITY, ZPOI.ZSUBJECT, ZPOI.ZCATEGORY FROM ZPOI "
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", UserPrefs.getLanguageCode(db.context))
                + " WHERE ZPOI.Z_PK = ? LIMIT 1";
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(poiId)})) {
            if (cursor != null && cursor.moveToFirst()) {
                Poi poi = new Poi(cursor.getInt(0));
                poi.poiId2 = cursor.getInt(0);
                poi.poiId = cursor.getInt(1);
                poi.shareId = cursor.getInt(2);
                poi.localId = cursor.getString(3);
                poi.name = cursor.getString(4);
                poi.latitude = cursor.getDouble(5);
                poi.longitude = cursor.getDouble(6);
                poi.cityId = cursor.getInt(7);
                poi.subjectId = cursor.getInt(8);
                poi.categoryId = cursor.getInt(9);
                return poi;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Every field of the POI from the detail query, in the user's language; null when it is missing. */
    public static Poi loadPoiFull(int poiId, TravelDatabase db) {
        // Uses the user's language code for the joins and LocaleUtils' language tag for the
        // fallback description; errors and missing rows give null.
        if (poiId < 0) {
            return null;
        }
        try (Cursor cursor = queryPoiDetails(poiId, UserPrefs.getLanguageCode(db.context), util.LocaleUtils.getLanguageTag(db.context), db)) {
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursorFull(cursor, db);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static Poi fromCursorFull(Cursor cursor, TravelDatabase db) {
        int priceRange= -1;
        int _id = TravelDataHelper.getIntColumn("_id",cursor);
        Poi poi = new Poi(_id);
        // Cities whose SKU contains the checked marker keep priceRange at -1; all others read
        // ZA_ZPRICERANGE.
        if (!app.util5.AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZCITY_ZSKU",cursor), "").contains("_mtrip")) {
            priceRange=TravelDataHelper.getIntColumn("ZA_ZPRICERANGE",cursor);
        }
        poi.priceRange = priceRange;
        poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP",cursor);
        poi.latitude =  TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE",cursor);
        poi.longitude =  TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE",cursor);
        poi.street = TravelDataHelper.queryString("ZA_ZSTREET",cursor);
        poi.userId = TravelDataHelper.getIntColumn("ZA_ZUSERID",cursor);
        poi.localId =  TravelDataHelper.queryString("ZA_ZIDLOCAL",cursor);
        poi.houseNumber =  TravelDataHelper.queryString("ZA_ZHOUSE_NUMBER",cursor);
        // Line breaks are removed from the phone, and a null phone becomes "".
        poi.phone =  app.util5.AppUtils.stringOrDefault(TravelDataHelper.queryString("ZA_ZPHONE",cursor), "").replace("\n", "");
        poi.rating =    TravelDataHelper.getFloatColumn("ZA_ZRATING",cursor);
        poi.name =  TravelDataHelper.queryString("ZA_ZNAME",cursor);
        // Falls back to the plain name when no translation is in the row.
        poi.translatedName =   app.util5.AppUtils.stringOrDefault(TravelDataHelper.queryString("ZA_ZNAME_TRADUCTION",cursor), poi.name);
        poi.picture = TravelDataHelper.queryString("ZA_ZPICTURE",cursor);
        poi. pictureId = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP",cursor);
        if (poi.poiId < 1) {
            poi.bookingUrl = TravelDataHelper.queryString("ZA_ZPICTURE_SHARE_URL",cursor);
        }
        poi.hasReview =   TravelDataHelper.getIntColumn("ZA_HAS_REVIEW",cursor)>0;
        poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE",cursor)==1;
        poi.isPrivate = 1 == TravelDataHelper.getIntColumn("ZA_ZISPRIVATE",cursor);
        poi.categoryId =TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP",cursor);
        poi.subjectId =  TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP",cursor);
        poi.mainColor =   app.util5.AppUtils.parseColorOr(0 ,    TravelDataHelper.queryString("ZA_MAINCOLOR",cursor));
        poi.symbol =TravelDataHelper.queryString("ZSYMBOL",cursor);
        poi.showRating =   1 == TravelDataHelper.getIntColumn("ZSHOW_RATING",cursor);
        poi.subjectType =  TravelDataHelper.queryString("ZSUBJECT_ZTYPE",cursor);
        poi.municipality =   TravelDataHelper.queryString("ZA_ZMUNICIPALITY",cursor);
        String cTranslation = TravelDataHelper.queryString("ZCATEGORYTRANSLATION_zname",cursor);
        // A blank translation column, as in queries that select the constant '' for it, falls back
        // to ZCATEGORY_ZNAME.
        if (app.util5.AppUtils.isBlank(cTranslation)) {
            poi.categoryName =  TravelDataHelper.queryString("ZCATEGORY_ZNAME",cursor);
        } else {
            poi.categoryName = cTranslation;
        }
        poi.email =  TravelDataHelper.queryString("ZA_ZEMAIL",cursor);
        poi.distance = TravelDataHelper.getLongColumn("ZA_ZDURATION",cursor);
        // The GROUP_CONCAT address list keeps only its first entry.
        poi.address2 = firstValue("ZA_ZADDRESS_PATERN",cursor);
        poi.hasValidPeriod =   TravelDataHelper.getIntColumn("ZA_HAS_VALID_PERIOD",cursor)>0;
        poi.homepage =   TravelDataHelper.queryString("ZA_ZHOMEPAGE",cursor);
        poi.numberOfVotes =   TravelDataHelper.getIntColumn("ZA_ZNUMBEROFVOTES",cursor);
        poi.numberOfRooms =   TravelDataHelper.getIntColumn("ZA_ZNUMBEROFROOMS",cursor);
        poi.shareId =   TravelDataHelper.getIntColumn("ZA_ZIDSHARE",cursor);
        poi.usedInTrip =   TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP",cursor)>0;
        poi.allDay =   TravelDataHelper.getIntColumn("ZA_HAS_NEAR_BY",cursor)>0;
        poi.hasTourPass =   TravelDataHelper.getIntColumn("ZA_HAS_TOUR_PASS",cursor)>0;
        poi.exclusive =   TravelDataHelper.getIntColumn("ZA_HAS_BOOKING_INFO",cursor)>0;
        poi.addressLine =   TravelDataHelper.queryString("ZCITYAREA_ZNAME",cursor);
        poi.cityTitle =   TravelDataHelper.queryString("ZCITY_ZNAME",cursor);
        poi.cityId = TravelDataHelper.getIntColumn("ZCITY_zidmtrip", cursor);
        // Starts empty so the metro text or the nearby names are appended to "" rather than to a
        // stale value.
        poi.hoursArray = "";
        String transportMetro =   TravelDataHelper.queryString("TRANSPORT_METRO",cursor);
        if (app.util5.AppUtils.isBlank(transportMetro)) {
            poi.hoursArray = poi.hoursArray + app.util5.AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZA_TRANSPORT_INFO",cursor), "");
        } else {
            poi.hoursArray = poi.hoursArray + ( db.context.getString(R.string.Line_s__tow_points_));
            poi.hoursArray = poi.hoursArray + transportMetro;
        }
        // Runs after subjectType is set, so activity POIs take their description from the visit
        // comment.
        poi.applyCursor(cursor);
        // AppUtils.validUrlOrEmpty decides which booking URLs are kept.
        poi.bookingUrl2 = app.util5.AppUtils.validUrlOrEmpty(  TravelDataHelper.queryString("visit_booking_url",cursor));
        poi.colorHex =  TravelDataHelper.queryString("ZVISIT_ZCREATORTYPE",cursor);
        poi.creatorId =  TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID",cursor);
        poi.analyticsCategory =  TravelDataHelper.queryString("analytics_zcategory_zname",cursor);
        String realChainCode = app.util5.AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZACCO_ZIDMTRIP_CHAINCODE",cursor), "");
        // stored as "<chain code id>###<chain code>"
        String[] strings = realChainCode.split("###");
        if (!app.util5.AppUtils.isAllBlank(strings)) {
            String chainCodeId = "";
            if (strings != null && 0 <= strings.length - 1) {
                chainCodeId = strings[0];
                chainCodeId = app.util5.AppUtils.stringOrDefault(chainCodeId != null ? chainCodeId.toString() : "", "");
            }
            poi.chainCodeId = app.util5.AppUtils.parseIntObject(chainCodeId);
            String chainCode = "";
            if (strings != null && 1 <= strings.length - 1) {
                chainCode = strings[1];
                chainCode = app.util5.AppUtils.stringOrDefault(chainCode != null ? chainCode.toString() : "", "");
            }
            poi.chainCode = app.util5.AppUtils.stringOrDefault(chainCode, "");
        }
        poi.reviewable = TravelDataHelper.getIntColumn("ZA_REVIEWABLE",cursor) == 1;
        return poi;
    }
    public int primaryKey;
    public String note;
    public String caption;
    public ArrayList<PriceCategoryQuery> exceptionRules = new ArrayList<>();
    public boolean isOpen;
    public String cachedOpeningHours;
    public String cachedAddressHtml;
    public String cachedPriceList;
    public boolean active;

    public boolean favorite;


    /**
     * For the selected guide's genius categories this returns three numbers: the vote total, the
     * POI count and a vote total from a sub-select limited to POIs with positive votes.
     */
    public static int[] loadVoteSummary(TravelDatabase database) {
        try {
            Cursor cursor = database.rawQuery2(

                    " select sum( ZPOI.ZNUMBEROFVOTES ) ,count(ZPOI.Z_PK) ,(  select sum( ZPOI.ZNUMBEROFVOTES ) from zpoi poi " +
                            " where  poi.zcity=city.zidmtrip AND poi.zsubject=ZSUBJECTCONFITEM.zsubject AND poi.ZISACTIVE=1 AND poi.ZHIDDEN  = 0 AND poi.ZNUMBEROFVOTES>0 )" +
                            " from zguide  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF " +
                            " left join ZSUBJECTCONFITEM on ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONFITEM=ZSUBJECTCONFITEM.zidmtrip " +
                            " left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                            " left join zpoi on zpoi.zcity=city.zidmtrip AND ZPOI.zsubject=ZSUBJECTCONFITEM.zsubject " +
                            " where  zguide.zisselected=1  AND ZPOI.ZISACTIVE=1 " +
                            " AND zpoi.ZHIDDEN  = 0 " +
                            " AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 ", null);

            // The cursor is closed in finally on both the return and the failure path; every
            // failure is swallowed.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return new int[]{0, 0};
    }

    public static boolean setFavorite(int poiId, TravelDatabase database, boolean flag) {
        // Ids below 1 return false without touching the database.
        if (poiId < 1) return false;
        ContentValues values = new ContentValues();
        values.put("zfavorite", flag ? 1 : 0);
        // Matches by Z_PK and reports true only when at least one row changed.
        return database.update2("ZPOI", "ZPOI.Z_PK=" + poiId, values, null) > 0;
    }

    /** The accommodation of the main trip's current day, with its position; null without one. */
    public static Poi findAccommodation(TravelDatabase database) {
        // Trip.findAccommodationPoiId supplies the Z_PK; 0 or less gives null without a second
        // query.
        int poiId = Trip.findAccommodationPoiId(database);
        return poiId > 0 ? loadPoi(poiId, database) : null;
    }

    /**
     * Only the key and the coordinates are loaded; every other field keeps its default.
     */
    public static Poi loadPoi(int poiId, TravelDatabase database) {
        if (poiId < 0) return null;
        try {
            String where = " ZPOI.Z_PK=" + poiId + " LIMIT 1";
            Cursor cursor = database.queryColumns("ZPOI", null, new String[]{"ZPOI.Z_PK", "ZPOI.zlatitude", "ZPOI.zlongitude"}, where, new String[]{}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        Poi poi = new Poi(cursor.getInt(0));
                        poi.latitude = cursor.getDouble(1);
                        poi.longitude = cursor.getDouble(2);
                        return poi;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }


    /**
     * Matches zidmtrip, not Z_PK, so the server id is expected here.
     */
    public static void markFavoriteById(int poiId, TravelDatabase database) {
        if (poiId < 1) return;
        ContentValues values = new ContentValues();
        values.put("zfavorite", 1);
        database.update2("ZPOI", "zidmtrip=" + poiId, values, null);
    }

    /**
     * Matches zidshare; ids below 1 do nothing.
     */
    public static void markFavoriteByShareId(int shareId, TravelDatabase database) {
        if (shareId < 1) return;
        ContentValues values = new ContentValues();
        values.put("zfavorite", 1);
        database.update2("ZPOI", "zidshare=" + shareId, values, null);
    }

    /**
     * Builds a private, dirty POI marked as already suggested. optString gives "" and optInt 0 for
     * missing keys, shareId and poiId default to -1, and optDouble gives NaN for a missing
     * coordinate.
     */
    public static Poi fromJson(org.json.JSONObject json) {
        Poi poi = new Poi();
        poi.categoryId = json.optInt("category_id");
        poi.cityId = json.optInt("city_id");
        poi.email = json.optString("email");
        poi.dirty = true;
        poi.isPrivate = true;
        poi.houseNumber = json.optString("house_no");
        poi.shareId = app.util5.AppUtils.optIntFromJson(-1, "id", json);
        poi.localId = json.optString("id_local");
        poi.latitude = json.optDouble("latitude");
        poi.longitude = json.optDouble("longitude");
        poi.name = json.optString("name");
        poi.phone = json.optString("phone");
        poi.poiId = app.util5.AppUtils.optIntFromJson(-1, "poi_id", json);
        poi.street = json.optString("street");
        poi.subjectId = json.optInt("subject_id");
        poi.zip = json.optString("zip");
        poi.description = json.optString("description");
        poi.userId = json.optInt("user_id");
        poi.alreadySuggested = true;
        return poi;
    }

    /**
     * Recomputes ZUSEDINTRIP as 1 or 0 from the visits TripVisits.poiMatchCondition matches, and
     * with selectedDelete also sets ZMANUALLYDELETEDFROMTRIP; the row is matched by Z_PK.
     */
    public static void updateUsedInTrip(int poiId, TravelDatabase database, boolean selectedDelete) {
        try {
            Cursor cursor = database.rawQuery2(" SELECT CASE WHEN count(ZVISIT.z_pk)>0 THEN 1 ELSE 0 END  FROM ZVISIT  WHERE " + TripVisits.poiMatchCondition(poiId) + " LIMIT 1 ", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int usedInTrip = cursor.getInt(0);
                        ContentValues values = new ContentValues();
                        values.put("ZUSEDINTRIP", usedInTrip);
                        if (selectedDelete)
                            values.put("ZMANUALLYDELETEDFROMTRIP", "1");
                        database.update2("ZPOI", android.support.v4.media.StringHelpers.prefixed(poiId, "ZPOI.Z_PK="), values, null);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * An empty or null id list returns an empty list without a query; failures return the POIs
     * read so far.
     */
    public static ArrayList<Poi> loadPois(ArrayList catIds, TravelDatabase database) {
        ArrayList<Poi> pois = new ArrayList<>();
        if (app.util5.AppUtils.isEmptyList(catIds)) return pois;
        try {
            Cursor cursor = LocationRepository.queryPoisByCategories(catIds, database);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        pois.add(fromSummaryCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return pois;
    }

    /**
     * Returns the local id of the first row with this share id, or "" when there is none or the
     * query fails.
     */
    public static String findLocalIdByShareId(int shareId, TravelDatabase database) {
        try {
            Cursor cursor = database.query2("ZPOI", new String[]{"ZPOI.zidlocal"}, " zidshare =  " + shareId, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    // Share and local ids are looked up from the POI row with the given zidmtrip
    public static void updateUsedInTripForPoi(int poiId, int shareId, TravelDatabase database) {
        try {
            // count() always returns one row, so ZUSEDINTRIP is written on every successful run;
            // when no POI has this zidmtrip the ifnull values 0 and '' are used, and usually no
            // visit matches.
            String query = " SELECT CASE WHEN count(ZVISIT.z_pk)>0 THEN 1 ELSE 0 END " +
                    "FROM ZVISIT  " +
                    "WHERE " + android.support.v4.media.StringHelpers.appendAndBuild(StringHelper.concat(" ZVISIT.zpoi = ifnull((select zidmtrip FROM zpoi WHERE zidmtrip=",
                    poiId, " ),0)  AND ZVISIT.zpoiidshare = ifnull((select zidshare FROM zpoi WHERE zidmtrip=",
                    " ),0)  AND ZVISIT.zpoiidlocal = ifnull((select zidlocal FROM zpoi WHERE zidmtrip=", poiId), poiId,
                    " ),'') ") + " LIMIT 1 ";
            Cursor cursor = database.rawQuery2(query, null);
            try {
                ContentValues values = new ContentValues();
                if (cursor != null && cursor.moveToFirst()) {
                    values.put("ZUSEDINTRIP", cursor.getInt(0));
                    database.update2("ZPOI", "zidmtrip=" + poiId, values, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The favorite POIs from LocationRepository, mapped with fromSummaryCursor; errors stop the
     * read silently.
     */
    public static ArrayList<Poi> loadAll(TravelDatabase database) {
        ArrayList<Poi> pois = new ArrayList<>();
        try {
            Cursor cursor = LocationRepository.queryFavoritePois(database);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        pois.add(fromSummaryCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return pois;
    }

    /** The opening hours text the detail pages show as the poi's info. */
    public final String getPoiInfo(TravelDatabase database) {
        return getOpeningHoursText(database.context, database);
    }

    /** True when the poi was created by the user with this share id. */
    public final boolean isOwnedBy(int shareId) {
        // A POI with no creator (userId 0) is never owned, even when the given shareId is 0.
        return userId > 0 && userId == shareId;
    }

    /** The visible sources of a poi, name to url (see LocationRepository.getPoiSourceMap). */
    public static HashMap getPoiSourceMap(int poiId, TravelDatabase db) {
        return LocationRepository.getPoiSourceMap(poiId, db);
    }

    public static HashMap loadSources(int poiId, TravelDatabase db) {
        return LocationRepository.getPoiSourceMap(poiId, db);
    }

    /** getOpeningHoursText with the database's own context. */
    public final String getOpeningHours(TravelDatabase database) {
        return getOpeningHoursText(database.context, database);
    }

    public final String getOpeningHoursText(Context context, TravelDatabase database) {
        // Rules are loaded with no date limits if none are held yet; the text is built once and
        // kept in cachedOpeningHours until clearCaches.
        loadRules(null, null, database);
        if (context == null || rules == null || rules.isEmpty()) return "";
        if (cachedOpeningHours != null) return cachedOpeningHours;
        try {
            StringBuilder result = new StringBuilder();
            String allYear = "";
            String dateOpening = "";
            String dateClosed = "";
            String language;
            // Rules are sorted in place, so the shared rules list changes order for every later
            // reader.
            Collections.sort(rules);

            language = UserPrefs.getLocale(context).getLanguage();
            for (int i = 0; rules != null && i < rules.size(); i++) {
                OperationHours rule = rules.get(i);
                // Coupon POIs show only a "Valid from … to …" line for open period rules; every
                // other open rule adds its summary and a line break. The coupon branch also sets
                // the static AppUtils.languageCode.
                if (rule.isOpen()) {
                    if ("coupon".equalsIgnoreCase(this.subjectType)) {
                        String line = "";
                        app.util5.AppUtils.languageCode = language;
                        if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                            OffsetDateTime s = rule.startDate;
                            OffsetDateTime e = rule.endDate;
                            if (s != null && e != null) {
                                line = context.getString(R.string.Valid_from_STRING_to_STRING, s.format(app.util5.AppUtils.getLongDateFormatter(context)), e.format(app.util5.AppUtils.getLongDateFormatter(context)));
                            }
                        }
                        result.append(line);
                    } else {
                        result.append(app.util5.AppUtils.getOpeningHoursSummary(rule, language, context) + "\n");
                    }
                } else {
                    // State 2 rules contribute their free text; closed period rules add their
                    // summary, closed dated rules go to one of two comma lists, and closed
                    // all-year rules are gathered in allYear.
                    if (rule.state == 2) {
                        if (!app.util5.AppUtils.isBlank(rule.freeText)) result.append(rule.freeText).append("\n");
                    } else if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                        result.append(app.util5.AppUtils.getOpeningHoursSummary(rule, language, context)).append("\n");
                    } else if (rule.rangeType == DateRangeType.ON_DATE) {
                        // A dated rule whose own hours text is blank is listed by date and
                        // labelled Closed; one with hours text is listed by its summary.
                        if (app.util5.AppUtils.isBlank(app.util5.AppUtils.getOpeningHoursText(database.context, rule)))
                            dateOpening += rule.onDate.format(app.util5.AppUtils.getMediumDateFormatter(context)) + ", ";
                        else
                            dateClosed += app.util5.AppUtils.getOpeningHoursSummary(rule, language, context) + ", ";
                    } else if (rule.rangeType == DateRangeType.ALL_YEAR) {
                        allYear += app.util5.AppUtils.getOpeningHoursSummary(rule, language, context);
                    }
                }
            }

            String temp = result.toString();
            int lastBr = temp.lastIndexOf("\n");
            // Drops a single trailing line break before the collected lists are appended.
            if (lastBr != -1 && lastBr == temp.length() - 1) {
                result = new StringBuilder(result.substring(0, lastBr));
            }

            if (!allYear.isEmpty()) {
                if (result.length() > 0) result.append("\n");
                result.append(allYear).append("\n");
            }

            // Removes the final ", ": with two dates "25 Dec, 1 Jan, " becomes "25 Dec, 1 Jan",
            // printed as "25 Dec, 1 Jan: Closed" on a new line (the exact date format comes from
            // the medium formatter).
            if (dateOpening.length() > 2) {
                dateOpening = dateOpening.substring(0, dateOpening.length() - 2);
            }
            if (!dateOpening.isEmpty()) {
                result.append("\n").append(dateOpening).append(": ").append(database.context.getString(R.string.Closed));
            }

            if (dateClosed.length() > 2) {
                dateClosed = dateClosed.substring(0, dateClosed.length() - 2);
            }
            if (!dateClosed.isEmpty()) {
                result.append("\n").append(dateClosed);
            }

            cachedOpeningHours = result.toString();
            return cachedOpeningHours;
        } catch (Exception e) {
            // A formatting failure caches "", so the next call returns "" without retrying.
            cachedOpeningHours = "";
            return cachedOpeningHours;
        }
    }

    /** The names the map and route screens use for isValid. */
    public final boolean hasCoordinates() {
        return isValid();
    }

    public final boolean hasValidLocation() {
        return isValid();
    }

    public final android.location.Location getLocation() {
        return toLocation();
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Joins address2, addressLine and municipality: "12 Main St", "Old Town" and "Springfield"
     * give "12 Main St<br>Old Town - Springfield"; with only address2 and municipality the result
     * is "12 Main St, Springfield". When all three are blank null is returned and nothing is
     * cached.
     */
    public final String getAddress() {
        try {
            if (cachedAddressHtml != null) return cachedAddressHtml;

            boolean streetBlank = app.util5.AppUtils.isBlank(addressLine);
            boolean muniBlank = app.util5.AppUtils.isBlank(municipality);
            String line1 = "";
            if (!app.util5.AppUtils.isBlank(address2)) {
                line1 = app.util5.AppUtils.stringOrDefault(address2, "");
            }
            if (!app.util5.AppUtils.isBlank(line1)) {
                if (!streetBlank && !muniBlank) cachedAddressHtml = line1 + "<br>" + addressLine + " - " + municipality;
                else if (!streetBlank) cachedAddressHtml = line1 + "<br>" + addressLine;
                else if (!muniBlank) cachedAddressHtml = line1 + ", " + municipality;
                else cachedAddressHtml = line1;
            } else {
                if (!streetBlank && !muniBlank) cachedAddressHtml = addressLine + " - " + municipality;
                else if (!streetBlank) cachedAddressHtml = addressLine;
                else if (!muniBlank) cachedAddressHtml = municipality;
            }
            return cachedAddressHtml;
        } catch (Exception e) {
            cachedAddressHtml = "";
            return cachedAddressHtml;
        }
    }

    /**
     * Reads the POI's highest zprice; listener must not be null, and -1 is passed to it when there
     * is no price row, the price is null, or the query fails.
     */
    public final String getPriceLabel(PoiActionListener listener, TravelDatabase database) {
        double maxPrice = -1;
        int poiId = this.poiId;
        try {
            Cursor cursor = database.rawQuery2(

                    " SELECT   zpoipricecategory.zprice  FROM zpoipricecategory " +
                            " LEFT JOIN zguide ON zguide.zisselected=1 " +
                            " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " +
                            " LEFT JOIN zcurrency ON zcurrency.zidmtrip=zcity.zcurrency " +
                            " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZPOIpricecategory.ZPOI " +
                            " WHERE  ZPOIpricecategory.ZPOI= " + poiId + " order by zpoipricecategory.zprice  DESC limit 1", null);

            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        if (cursor.getString(0) != null) {
                            maxPrice = cursor.getDouble(0);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return listener.formatPrice(maxPrice);
    }

    /**
     * A null context returns the current cache, which may be null; otherwise the list is built
     * once and cached until clearCaches.
     */
    public final String getPriceText(Context context, TravelDatabase database) {
        if (context == null) return cachedPriceList;
        if (cachedPriceList != null) return cachedPriceList;
        try {
            loadPrices(database);
            Currency2 selectedCurrency = Currency2.getSelectedCurrency(database);
            if (cachedPriceList == null) cachedPriceList = "";
            // Example: Adult 12, Child 0 and a label with price -1 give "Adult: <12 in the
            // selected currency>\nChild: Free\n" followed by the bare label; negative prices get
            // no colon and no line break.
            for (PriceCategoryQuery price : exceptionRules) {
                if (price.price < 0) {
                    cachedPriceList += price.label;
                } else if (price.price == 0) {
                    cachedPriceList += price.label;
                    cachedPriceList += ": " + context.getString(R.string.Free);
                    cachedPriceList += "\n";
                } else {
                    cachedPriceList += price.label;
                    cachedPriceList += ": " + app.util5.AppUtils.formatPrice(price.price, selectedCurrency, database);
                    cachedPriceList += "\n";
                }
            }
            return cachedPriceList;
        } catch (Exception e) {
            cachedPriceList = "";
            return cachedPriceList;
        }
    }

    public final void loadPrices(TravelDatabase database) {
        // A null exceptionRules is loaded again. A POI with no price rows stays empty and is
        // queried again on every call.
        if (exceptionRules != null && !exceptionRules.isEmpty()) return;
        int poiId = this.poiId;
        ArrayList<PriceCategoryQuery> result = new ArrayList<>();
        try {
            Cursor priceCategories = PriceCategoryQuery.queryPriceCategories(poiId, database);
            if (priceCategories != null) {
                try {
                    while (priceCategories.moveToNext()) {
                        // Column 0 is the price, column 2 the label, column 4 the subject type and
                        // column 5 the SKU; rows with blank labels are skipped.
                        String label = priceCategories.getString(2);
                        if (app.util5.AppUtils.isBlank(label)) continue;
                        PriceCategoryQuery query = new PriceCategoryQuery();
                        String priceText = priceCategories.getString(0);
                        // Outside 'tour' subjects, rows whose SKU contains the checked marker are
                        // dropped.
                        if (!"tour".equalsIgnoreCase(priceCategories.getString(4)) && app.util5.AppUtils.stringOrDefault(priceCategories.getString(5), "").contains("_mtrip"))
                            continue;
                        if (priceText != null) {
                            query.price = priceCategories.getDouble(0);
                        } else {
                            // A null price becomes -1, which getPriceText prints as the bare
                            // label.
                            query.price = -1;
                        }
                        query.label = label;
                        result.add(query);
                    }
                } finally {
                    priceCategories.close();
                }
            }
        } catch (Throwable ignored) {
        }
        // Assigned even when the query failed midway, so the list holds the rows read before the
        // failure.
        exceptionRules = result;
    }
    public int visitDuration;
    public OffsetDateTime plannedAt;
    public float scale = 1.0F;
    public boolean selected;
    public int orderIndex;
    public int dayIndex;
    public int subcategoryId;
    public boolean visited;
    public boolean hidden;
    public boolean expanded;
    public boolean highlighted;
    /**
     * isAvailableAt iterates this raw list and casts each element to OperationHours, so it must
     * only hold OperationHours.
     */
    public ArrayList operationHours;
    public int typeId;
    public String localName;
    public String city;
    public int priceLevel;
    public int reviewCount;
    public int likeCount;
    public String country;
    public boolean custom;
    public int colorIndex;
    public String category;
    public String website;
    public String facebookUrl;
    public String instagramUrl;
    public String twitterUrl;
    public String ticketUrl;
    public String shortDescription;
    public String longDescription;
    public String openingHoursText;
    public boolean hasTickets;
    public String priceText;
    public String currency;
    public String durationText;
    public double price;
    public String ratingSource;
    public boolean freeEntry;
    public String descriptionHtml;
    public Spanned formattedDescription;
    public String imageUrl;
    public String thumbnailUrl;
    public int markerType;
    public int markerColor;
    public String markerIcon;
    public long updatedAt;
    public int status;
    public boolean synced;
    public String externalId;
    public boolean wheelchairAccessible;
    public boolean petFriendly;
    public String placeId;
    public boolean familyFriendly;
    public boolean indoor;
    public String iconName;
    public int sourceType;
    public int syncState;
    public boolean bookable;
    public boolean mustSee;
    public int countryId;
    public String type;
    public boolean verified;
    public String tripId;
    public boolean shared;
    public String dayId;
    public int ownerId;
    public String createdBy;
    public String updatedBy;
    public int version;
    public String languageCode;
    public boolean hasPictures;
    public String sourceName;
    public boolean permanentlyClosed;
    public int position;
    public String timeZoneId;

    @Override
    public boolean areContentsTheSame(Object o) {
        // o must not be null, since getClass is called on it; a different runtime class is never
        // equal.
        if (getClass() != o.getClass()) {
            return false;
        }
        // super.equals is poi.Poi's version, not the id-based equals in this class.
        if (!super.equals(o)) {
            return false;
        }
        Poi other = (Poi) o;
        return typeId == other.typeId && poiId == other.poiId && Float.compare(other.scale, scale) == 0
                && countryId == other.countryId && hasTickets == other.hasTickets && verified == other.verified
                && sourceType == other.sourceType && version == other.version && markerType == other.markerType
                && priceLevel == other.priceLevel && popularity == other.popularity && selected == other.selected
                && orderIndex == other.orderIndex && Double.compare(other.price, price) == 0
                && dayIndex == other.dayIndex && freeEntry == other.freeEntry && categoryId == other.categoryId
                && subcategoryId == other.subcategoryId && colorIndex == other.colorIndex && visited == other.visited
                && favorite == other.favorite && hidden == other.hidden && visitDuration == other.visitDuration
                && Double.compare(other.rating, rating) == 0 && updatedAt == other.updatedAt
                && status == other.status && deleted == other.deleted && synced == other.synced
                && cityId == other.cityId && wheelchairAccessible == other.wheelchairAccessible
                && familyFriendly == other.familyFriendly && indoor == other.indoor
                && reviewCount == other.reviewCount && petFriendly == other.petFriendly
                && syncState == other.syncState && bookable == other.bookable && mustSee == other.mustSee
                && permanentlyClosed == other.permanentlyClosed && shared == other.shared
                && ownerId == other.ownerId && hasPictures == other.hasPictures && position == other.position
                && likeCount == other.likeCount && expanded == other.expanded && highlighted == other.highlighted
                && Objects.equals(name, other.name) && Objects.equals(country, other.country)
                && Objects.equals(type, other.type) && Objects.equals(shortDescription, other.shortDescription)
                && Objects.equals(longDescription, other.longDescription)
                && Objects.equals(openingHoursText, other.openingHoursText)
                && Objects.equals(description, other.description) && Objects.equals(address, other.address)
                && Objects.equals(priceText, other.priceText) && Objects.equals(currency, other.currency)
                && Objects.equals(durationText, other.durationText)
                && Objects.equals(ratingSource, other.ratingSource) && Objects.equals(category, other.category)
                && Objects.equals(descriptionHtml, other.descriptionHtml)
                && Objects.equals(formattedDescription, other.formattedDescription)
                && Objects.equals(note, other.note) && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(thumbnailUrl, other.thumbnailUrl) && Objects.equals(iconName, other.iconName)
                && Objects.equals(externalId, other.externalId) && Objects.equals(placeId, other.placeId)
                && Objects.equals(plannedAt, other.plannedAt) && Objects.equals(city, other.city)
                && Objects.equals(localName, other.localName) && Objects.equals(phone, other.phone)
                && Objects.equals(email, other.email) && Objects.equals(website, other.website)
                && Objects.equals(facebookUrl, other.facebookUrl) && Objects.equals(instagramUrl, other.instagramUrl)
                && Objects.equals(bookingUrl, other.bookingUrl) && Objects.equals(ticketUrl, other.ticketUrl)
                && Objects.equals(twitterUrl, other.twitterUrl) && Objects.equals(dayId, other.dayId)
                && Objects.equals(sourceName, other.sourceName) && Objects.equals(tripId, other.tripId)
                && Objects.equals(createdBy, other.createdBy) && Objects.equals(updatedBy, other.updatedBy)
                && Objects.equals(languageCode, other.languageCode) && Arrays.equals(pictures, other.pictures)
                && Objects.equals(timeZoneId, other.timeZoneId) && Objects.equals(distance, other.distance);
    }

    /**
     * Answers whether the POI is open in a time slot on start's day. A null slot or start counts
     * as open. Answers are stored in the tags map under "epochSecond_slotId", so the same day at
     * another time of day is a separate key.
     */
    public final boolean isAvailableAt(OffsetDateTime start, TimeSlot slot, TravelDatabase db) {
        if (slot == null || start == null) {
            return true;
        }

        String key = start.toEpochSecond() + "_" + slot.id;
        if (tags.containsKey(key)) {
            return (Boolean) tags.get(key);
        }

        // No rules loaded means open exactly when OperationHours reports no stored opening hours
        // for poiId.
        if (loadRules(start, start, db).isEmpty()) {
            boolean hasOpenHours = OperationHours.hasOpenHours(poiId, db);
            tags.put(start.toEpochSecond() + "_" + slot.id, !hasOpenHours);
            return !hasOpenHours;
        }

        // set once any rule opens the poi; used when no rule decides the slot
        boolean b = false;
        // Slot periods are whole hours: every test converts them to minutes with * 60 and compares
        // them with hour * 60 + minute of the rule, so a 9–12 slot spans 540–720.
        int dayMonth = start.getDayOfMonth();
        DayOfWeek dow = start.getDayOfWeek();
        int month = start.getMonthValue();

        // Rules are checked in list order and the first rule that decides the slot returns;
        // ON_DATE rules match on day and month only, so they apply in every year.
        for (OperationHours rule : (ArrayList<OperationHours>) operationHours) {
            boolean dayLevelOk = true;
            boolean monthLevelOk= true;

            if (rule.rangeType == DateRangeType.ON_DATE) {
                int ruleDayOfMonth = rule.onDate.getDayOfMonth();
                int ruleMonth = rule.onDate.getMonthValue();
                if (rule.state == 1) {
                    b = true;
                }

                if (dayMonth == ruleDayOfMonth && month == ruleMonth) {
                    if ((dayMonth == ruleDayOfMonth) && (month == ruleMonth)) {

                        // rule without times applies to the whole day
                        if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                            if (rule.state == 0) {
                                tags.put(key, false);
                                return false;

                            } else if (rule.state == 1) {
                                tags.put(key, true);
                                return true;
                            }
                            continue;
                        }

                        else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                            if (rule.state == 0) {
                                // closed from the start time on
                                int openAtHour = rule.startTimeHour;
                                int openAtMin = rule.startTimeMin;
                                // A closing that starts at or before the slot's start closes the
                                // slot; for a 9–12 slot, closing from 8:30 (510 ≤ 540) closes it.
                                if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                    tags.put(key, false);
                                    return false;
                                }
                            } else if (rule.state == 1) {
                                // open from the start time on
                                int openAtHour = rule.startTimeHour;
                                int openAtMin = rule.startTimeMin;
                                // An opening at or before the slot's end opens it; opening from
                                // 10:30 gives 630 ≤ 720, so a 9–12 slot is open.
                                if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }

                        else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                            if (rule.state == 0) {
                                // closed until the end time
                                int closeAtHour =  rule.endTimeHour;
                                int closeAtMin = rule.endTimeMin;
                                // Closed until at least the slot's end closes the slot; this path
                                // does not store the answer in tags.
                                if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                    return false;
                                }
                            } else if (rule.state == 1) {
                                // open until the end time
                                int closeAtHour =  rule.endTimeHour;
                                int closeAtMin = rule.endTimeMin;
                                // Open until at least the slot's start opens it: open until 9:00
                                // gives 540 ≥ 540 for a 9–12 slot.
                                if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }

                        else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;

                            if (rule.state == 0) {
                                // closed from start to end time
                                int openAtMinInSlotM = openAtHour*60 + openAtMin;
                                int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                                // For a closed range covering the slot, both ends are clamped to
                                // one hour outside the slot. Slot 9–12 and closed 8:00–13:00 give
                                // 480 to 780, 300 minutes, at least the (12 - 9 - 1) * 60 = 120
                                // required, so closed.
                                if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= slot.endPeriod * 60) {
                                    if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                        openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                    }

                                    if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                        closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                    }

                                    int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                    int slotDurationPadded = (slot.endPeriod - slot.startPeriod - 1) * 60;

                                    if (closedElapsedTime >= slotDurationPadded) {
                                        tags.put(key, false);
                                        return false;
                                    }
                                }

                            } else if (rule.state == 1) {
                                // open from start to end time
                                int openAtMinInSlotM = openAtHour*60 + openAtMin;
                                int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;
                                // For an overlapping open range both ends are clamped to one hour
                                // around the slot and at least 60 open minutes are needed: slot
                                // 9–12, open 11:30–18:00 gives 690 to 780, 90 minutes, so open.
                                if (openAtMinInSlotM <= slot.endPeriod * 60 && closeAtMinInSlotM >= slot.startPeriod * 60) {
                                    if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                        openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                    }

                                    if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                        closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                    }

                                    int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                    if (openElapsedTime >= 60) {
                                        tags.put(key, true);
                                        return true;
                                    }


                                }
                            }
                        }
                    }
                    continue;
                }


            } else if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                // Any open rule of this kind sets b, whether or not it matches the day.
                if (rule.state == 1) {
                    b = true;
                }
                switch (dow) {
                    case SUNDAY:
                        dayLevelOk = rule.sunday == 1;
                        break;
                    case MONDAY:
                        dayLevelOk = rule.monday == 1;
                        break;
                    case TUESDAY:
                        dayLevelOk = rule.tuesday == 1;
                        break;
                    case WEDNESDAY:
                        dayLevelOk = rule.wednesday == 1;
                        break;
                    case THURSDAY:
                        dayLevelOk = rule.thursday == 1;
                        break;
                    case FRIDAY:
                        dayLevelOk = rule.friday == 1;
                        break;
                    case SATURDAY:
                        dayLevelOk = rule.saturday == 1;
                        break;
                }

                if (rule.startDate != null && rule.endDate != null) {
                    int startDayOfMonth = rule.startDate.getDayOfMonth();
                    int startMonth = rule.startDate.getMonthValue();

                    int endDayOfMonth = rule.endDate.getDayOfMonth();
                    int endMonth = rule.endDate.getMonthValue();

                    // a period ending before it starts wraps over the turn of the year
                    if (rule.endDate.compareTo(rule.startDate) == SortDirection.LESS.id) {
                        if (month >= endMonth && (month != endMonth || dayMonth > endDayOfMonth)) {
                            if (month <= startMonth && (month != startMonth || dayMonth < startDayOfMonth)) {
                                monthLevelOk = false;
                            }
                        }
                    } else {
                        // Otherwise the day-and-month must lie between the period's ends; a date
                        // outside that still matches when it falls strictly between the two full
                        // dates, which covers periods longer than a year.
                        monthLevelOk = month > startMonth || (month == startMonth && dayMonth >= startDayOfMonth);
                        if (month > endMonth || month == endMonth && dayMonth > endDayOfMonth) {
                            monthLevelOk = false;
                        }

                        if (!monthLevelOk) {
                            if (start.isAfter(rule.startDate) && start.isBefore(rule.endDate)) monthLevelOk = true;
                        }

                    }



                } else if (rule.startDate != null) {
                    int startDayOfMonth = rule.startDate.getDayOfMonth();
                    int startMonth = rule.startDate.getMonthValue();
                    monthLevelOk = month > startMonth || (month == startMonth && dayMonth >= startDayOfMonth);
                } else if (rule.endDate != null) {
                    int endDayOfMonth = rule.endDate.getDayOfMonth();
                    int endMonth = rule.endDate.getMonthValue();
                    monthLevelOk = month < endMonth || (month == endMonth && dayMonth <= endDayOfMonth);
                }


                if (dayLevelOk && monthLevelOk) {

                    if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                        if (rule.state == 0) {
                            tags.put(key, false);
                            return false;

                        } else if (rule.state == 1) {
                            tags.put(key, true);
                            return true;
                        }
                        continue;
                    }

                    else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                        if (rule.state == 0) {
                            // closed from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                        if (rule.state == 0) {
                            // closed until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                        int openAtHour = rule.startTimeHour;
                        int openAtMin = rule.startTimeMin;
                        int closeAtHour =  rule.endTimeHour;
                        int closeAtMin = rule.endTimeMin;

                        if (rule.state == 0) {
                            // closed from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= slot.endPeriod * 60) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                // Here the required closed time is (end - start + 1) * 60: slot
                                // 9–12 closed 8:00–13:00 gives 300 ≥ 240, closed; closed
                                // 9:00–12:00 gives 180 < 240, undecided.
                                int slotDurationPadded = (slot.endPeriod - slot.startPeriod + 1) * 60;

                                if (closedElapsedTime >= slotDurationPadded) {
                                    tags.put(key, false);
                                    return false;
                                }
                            }

                        } else if (rule.state == 1) {
                            // open from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;
                            if (openAtMinInSlotM <= slot.endPeriod * 60 && closeAtMinInSlotM >= slot.startPeriod * 60) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                if (openElapsedTime >= 60) {
                                    tags.put(key, true);
                                    return true;
                                }


                            }
                        }
                    }
                }

            } else if (rule.rangeType == DateRangeType.ALL_YEAR) {
                // All-year rules check only the weekday flag before the time tests.
                switch (dow) {
                    case SUNDAY:
                        dayLevelOk = rule.sunday == 1;
                        break;
                    case MONDAY:
                        dayLevelOk = rule.monday == 1;
                        break;
                    case TUESDAY:
                        dayLevelOk = rule.tuesday == 1;
                        break;
                    case WEDNESDAY:
                        dayLevelOk = rule.wednesday == 1;
                        break;
                    case THURSDAY:
                        dayLevelOk = rule.thursday == 1;
                        break;
                    case FRIDAY:
                        dayLevelOk = rule.friday == 1;
                        break;
                    case SATURDAY:
                        dayLevelOk = rule.saturday == 1;
                        break;
                }

                if (rule.state == 1) {
                    b = true;
                }

                if (dayLevelOk) {
                    if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                        if (rule.state == 0) {
                            // This path returns closed without storing the answer in tags.
                            return false;

                        } else if (rule.state == 1) {
                            tags.put(key, true);
                            return true;
                        }
                        continue;
                    }

                    else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                        if (rule.state == 0) {
                            // closed from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                        if (rule.state == 0) {
                            // closed until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }

                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                        int openAtHour = rule.startTimeHour;
                        int openAtMin = rule.startTimeMin;
                        int closeAtHour =  rule.endTimeHour;
                        int closeAtMin = rule.endTimeMin;

                        if (rule.state == 0) {
                            // closed from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= slot.endPeriod * 60) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                int slotDurationPadded = (slot.endPeriod - slot.startPeriod + 1) * 60;

                                if (closedElapsedTime >= slotDurationPadded) {
                                    tags.put(key, false);
                                    return false;
                                }
                            }

                        } else if (rule.state == 1) {
                            // open from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            // Here an open range must contain the slot's end: open 8:00–12:00 for
                            // a 9–12 slot clamps to 480–720, 240 minutes, so open.
                            int intervalToCheck = slot.endPeriod * 60;
                            if (openAtMinInSlotM <= intervalToCheck && closeAtMinInSlotM >= intervalToCheck) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                if (openElapsedTime >= 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            } else if (openAtMinInSlotM > closeAtMinInSlotM) {
                                // opening hours run past midnight
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // No rule decided the slot: if any open rule was seen the POI counts as closed, otherwise
        // as open.
        tags.put(key, !b);
        return !b;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public int priority;
    public int sortIndex;
    public String sponsorText;
    public int cityTitleId;
    public OffsetDateTime eventStart;
    /**
     * A raw map; no method here reads or writes it.
     */
    public final HashMap lookupCache = new HashMap<>();
    public boolean hasVisitComment;
    public String webcamUrl;
    public String webcamName;
    public String eventUrl;
    public String eventTitle;
    public String timelength;
    public double averageRating;
    public boolean completed;
    public String documentDir;
    public boolean profileActivity;
    public String faxNumber;
    public boolean hasPeriod;
    public int displayOrder;
    public String header;
    public Double utcOffset;
    public String posTypes;

    /** Key of the POI's marker icon: POIs with the same symbol and colour share one bitmap. */
    public final String getIconKey() {
        return symbol + "_" + mainColor;
    }

    public final boolean hasLocation() {
        return isValid();
    }

    /** A plan made at now may change the POI's visits unless the POI was updated after now. */
    public final boolean canUpdate(long now) {
        return updatedAt <= now;
    }

    /**
     * Day-level availability without time slots, memoized in occurrenceCache by the exact
     * timestamp; findFirstOpenDay writes the same map.
     */
    public final boolean isAvailableOn(OffsetDateTime day, TravelDatabase db) {
        if (occurrenceCache.containsKey(day)) {
            return occurrenceCache.get(day).value;
        }

        // Rules come from loadRules, so the window of the first load is reused for every later
        // day.
        ArrayList<OperationHours> periods = loadRules(day, day, db);

        if (periods.isEmpty()) {
            // No rules loaded: answer from the stored opening hours
            boolean result = !OperationHours.hasOpenHours(poiId, db);
            occurrenceCache.put(day, new BooleanHolder(result));
            return result;
        }

        boolean result = false;
        boolean hasAnyOpenRule = false;

        int dayOfMonth = day.getDayOfMonth();
        DayOfWeek weekday = day.getDayOfWeek();
        int month = day.getMonthValue();

        for (OperationHours occ : periods) {
            DateRangeType rangeType = occ.rangeType;

            if (rangeType == DateRangeType.ON_DATE) {
                // Specific date rule
                if (occ.onDate == null) {
                    continue;
                }

                int ruleDay = occ.onDate.getDayOfMonth();
                int ruleMonth = occ.onDate.getMonthValue();

                // A dated rule matching day and month decides at once: open state opens; closed
                // state closes only when all four times are 0, otherwise the next rule is checked.
                if (dayOfMonth == ruleDay) {
                    if (month == ruleMonth) {
                        if (occ.state == 0) {
                            // CLOSED on this date
                            if ((occ.endTimeHour == 0) &&
                                    (occ.startTimeHour == 0) &&
                                    (occ.endTimeMin == 0) &&
                                    (occ.startTimeMin == 0)) {
                                occurrenceCache.put(day, new BooleanHolder(false));
                                return false; // hard closed
                            }
                        } else if (occ.state == 1) {
                            occurrenceCache.put(day, new BooleanHolder(true));
                            return true; // hard open
                        }
                    }

                }

                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            } else if (rangeType == DateRangeType.ALL_YEAR) {
                boolean dayMatch = false;
                switch (weekday) {
                    case MONDAY:
                        if (occ.monday == 1) dayMatch = true;
                        break;
                    case TUESDAY:
                        if (occ.tuesday == 1) dayMatch = true;
                        break;
                    case WEDNESDAY:
                        if (occ.wednesday == 1) dayMatch = true;
                        break;
                    case THURSDAY:
                        if (occ.thursday == 1) dayMatch = true;
                        break;
                    case FRIDAY:
                        if (occ.friday == 1) dayMatch = true;
                        break;
                    case SATURDAY:
                        if (occ.saturday == 1) dayMatch = true;
                        break;
                    case SUNDAY:
                        if (occ.sunday == 1) dayMatch = true;
                        break;
                }

                // A matching weekday with open state sets result but does not stop the loop; only
                // a closed rule with all times 0 returns closed immediately.
                if (dayMatch) {
                    if (occ.state == 1) {
                        result = true;
                    } else if (occ.state == 0) {
                        if ((occ.endTimeHour == 0) &&
                                (occ.startTimeHour == 0) &&
                                (occ.endTimeMin == 0) &&
                                (occ.startTimeMin == 0)) {
                            occurrenceCache.put(day, new BooleanHolder(false));
                            return false;
                        }
                    }
                }

                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            } else if (rangeType == DateRangeType.FOR_PERIOD) {
                // Day-of-week check
                boolean dayMatch = false;
                switch (weekday) {
                    case MONDAY:
                        if (occ.monday == 1) dayMatch = true;
                        break;
                    case TUESDAY:
                        if (occ.tuesday == 1) dayMatch = true;
                        break;
                    case WEDNESDAY:
                        if (occ.wednesday == 1) dayMatch = true;
                        break;
                    case THURSDAY:
                        if (occ.thursday == 1) dayMatch = true;
                        break;
                    case FRIDAY:
                        if (occ.friday == 1) dayMatch = true;
                        break;
                    case SATURDAY:
                        if (occ.saturday == 1) dayMatch = true;
                        break;
                    case SUNDAY:
                        if (occ.sunday == 1) dayMatch = true;
                        break;
                }

                boolean dateMatch;

                if ((occ.startDate != null) && (occ.endDate != null)) {
                    int startDay = occ.startDate.getDayOfMonth();
                    int startMonth = occ.startDate.getMonthValue();
                    int endDay = occ.endDate.getDayOfMonth();
                    int endMonth = occ.endDate.getMonthValue();

                    // Wrapped periods match when the date is after the start or before the end in
                    // month-day terms: for 1 Nov to 31 Mar, 15 Dec matches (12 > 11) and 15 Jun
                    // does not.
                    if (occ.endDate.compareTo(occ.startDate) == SortDirection.LESS.id) {
                        dateMatch = false;

                        if (month > startMonth ||
                                (month == startMonth && dayOfMonth >= startDay) ||
                                (month < endMonth) ||
                                (month == endMonth && dayOfMonth <= endDay)) {
                            dateMatch = true;
                        }
                    } else {
                        dateMatch = false;
                        if ((month > startMonth || (month == startMonth && dayOfMonth >= startDay)) &&
                                (month < endMonth || (month == endMonth && dayOfMonth <= endDay))) {
                            dateMatch = true;
                        }

                        if (!dateMatch) {
                            // A date outside the month-day window still matches when it lies
                            // strictly between the full start and end dates.
                            if ((day.isAfter(occ.startDate)) && (day.isBefore(occ.endDate))) {
                                dateMatch = true;
                            }
                        }
                    }
                } else if (occ.startDate != null) {
                    int startDay = occ.startDate.getDayOfMonth();
                    int startMonth = occ.startDate.getMonthValue();

                    dateMatch = false;
                    if (month > startMonth ||
                            (month == startMonth && dayOfMonth >= startDay)) {
                        dateMatch = true;
                    }
                } else if (occ.endDate != null) {
                    int endDay = occ.endDate.getDayOfMonth();
                    int endMonth = occ.endDate.getMonthValue();

                    dateMatch = false;
                    if (month < endMonth ||
                            (month == endMonth && dayOfMonth <= endDay)) {
                        dateMatch = true;
                    }
                } else {
                    // No date bounds specified; treat as date match
                    dateMatch = true;
                }

                if (dayMatch && dateMatch) {
                    if (occ.state == 1) {
                        result = true;
                    } else if (occ.state == 0) {
                        if ((occ.endTimeHour == 0) &&
                                (occ.startTimeHour == 0) &&
                                (occ.endTimeMin == 0) &&
                                (occ.startTimeMin == 0)) {
                            occurrenceCache.put(day, new BooleanHolder(false));
                            return false;
                        }
                    }
                }

                if (occ.state == 1) {
                    hasAnyOpenRule = true;
                }
            }
        }

        // If there were no open rules at all → default open
        if (!hasAnyOpenRule) {
            occurrenceCache.put(day, new BooleanHolder(true));
            return true;
        }

        occurrenceCache.put(day, new BooleanHolder(result));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Poi) {
            Poi poi1 = (Poi) obj;
            // Identity holds when any one of the four ids is set on this POI and equal on the
            // other, checked in the order poiId2, poiId, shareId, then localId ignoring case;
            // active and visitCount must then also match. Two POIs with poiId2 0 but poiId 15 are
            // the same, unless active differs.
            boolean sameIdentity = ((this.poiId2 > 0 && (this.poiId2 == poi1.poiId2))
                    || (this.poiId > 0 && (this.poiId == poi1.poiId))
                    || (this.shareId > 0 && (this.shareId == poi1.shareId))
                    || (!AppUtils.isBlank(this.localId) && (this.localId.equalsIgnoreCase(poi1.localId))));

            return (sameIdentity && (this.active == poi1.active) && (this.visitCount == poi1.visitCount));
        }

        return false;
    }

    /**
     * Clears rules, prices and the cached texts so the next call queries again; description is
     * cleared too and comes back only through applyCursor, and occurrenceCache and the tags
     * answers are kept.
     */
    public final void clearCaches() {
        if (this.rules != null) {
            this.rules.clear();
            this.rules = null;
        }

        if (this.exceptionRules != null) {
            this.exceptionRules.clear();
            this.exceptionRules = null;
        }

        this.description = null;
        this.cachedAddressHtml = null;
        this.hoursArray = null;
        this.cachedPriceList = null;
        this.cachedOpeningHours = null;
    }

    public final ArrayList<OperationHours> loadRules(OffsetDateTime dayLowerLimit, OffsetDateTime dayHigherLimit, TravelDatabase db) {
        // The date limits matter only on the call that actually queries; later calls return the
        // same list object whatever limits they pass, until the list is cleared or emptied.
        if (this.rules == null || this.rules.isEmpty()) {
            this.rules = OperationHours.loadOperationHours(poiId, dayLowerLimit, dayHigherLimit, db);
        }

        return this.rules;
    }

    @Override
    public int getId() {
        // The row key (Z_PK) set by the Poi(int) constructor.
        return this.poiId2;
    }

    @Override
    public int hashCode() {
        // equals may match on any one of several ids, so only the fields it always compares are
        // hashed.
        return Objects.hash(active, visitCount);
    }

    public final void applyCursor(Cursor cursor) {
        // Activity POIs take the visit comment as description and set hasVisitComment; an empty
        // comment then falls back to ZDESCRIPTION_ZTEXTHTML below.
        if ("activity".equalsIgnoreCase(this.subjectType)) {
            this.description = TravelDataHelper.getStringColumn("visit_comment", cursor);
            this.hasVisitComment = true;
        }

        if (AppUtils.isBlank(this.description)) {
            this.description = TravelDataHelper.getStringColumn("ZDESCRIPTION_ZTEXTHTML", cursor);
        }
    }

    public final Object[] toValues() {
        // The values are positional, so readers use their index; inserting or moving an entry
        // shifts every later one. Booleans are stored as Integer 1 or 0.
        return new Object[]{
                poiId2, (Object) this.name, rating,
                picture, priceRange, categoryName, address2,
                (usedInTrip ? Integer.valueOf(1) : Integer.valueOf(0)),
                subjectId, poiId, (favorite ? Integer.valueOf(1) : Integer.valueOf(0)),
                cityAreaName, municipality,
                (deleted ? Integer.valueOf(1) : Integer.valueOf(0)),
                symbol, (bookmarked ? Integer.valueOf(1) : Integer.valueOf(0)),
                subjectType, pictureId,
                orderInPeriod, mainColor, posTypes,
                (active ? Integer.valueOf(1) : Integer.valueOf(0)), sortIndex, sponsorText,
                cityTitleId, latitude, longitude
        };
    }

    public final String toJsonString() {
        JSONObject poiJson = new JSONObject();
        // JSONObject.put throws for NaN or infinite doubles, so a POI built by fromJson without
        // coordinates yields null here.
        try {
            poiJson.put("iphone_poi_id", iphonePoiId);
            poiJson.put("subject_id", subjectId);
            poiJson.put("category_id", categoryId);
            poiJson.put("latitude", latitude);
            poiJson.put("longitude", longitude);
            poiJson.put("name", name);
            poiJson.put("description", description);
            poiJson.put("phone", phone);
            poiJson.put("zip", zip);
            poiJson.put("street", street);
            poiJson.put("email", email);
            poiJson.put("house_no", houseNumber);
        } catch (Exception error) {
            return null;
        }

        return poiJson.toString();
    }

    public final JSONObject toJson(int userId) {
        JSONObject json = new JSONObject();

        try {
            // Basic identifiers
            json.put("id_local", iphonePoiId);
            // The server id is sent only when it is positive; user_id is taken from the argument,
            // not from the userId field.
            if (this.shareId > 0) {
                json.put("id", this.shareId);
            }
            json.put("subject_id", subjectId);
            json.put("category_id", categoryId);

            // Creation timestamp
            long createdTs = this.createdAt;
            // Missing creation times (0 or below) are sent as the current time in epoch seconds.
            if (createdTs <= 0) {
                // Fall back to the current time when none is stored
                createdTs = TimeUtils.currentEpochSeconds();
            }
            json.put("created_at", createdTs);

            // Location and address
            json.put("city_id", cityId);
            json.put("name", name);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("house_number", houseNumber);
            json.put("street", street);
            json.put("zip", zip);
            json.put("phone", phone);
            json.put("email", email);

            json.put("isPrivate", isPrivate);
            json.put("usedInTrip", usedInTrip);
            json.put("alreadySuggested", alreadySuggested);
            json.put("manuallyDeletedFromTrip", deletedFromTrip);

            json.put("description", description);
            json.put("user_id", userId);
        } catch (JSONException error) {
            return null;
        }

        return json;
    }


    public final boolean matchesFilter(int categoryId) {
        // Passes when the POI has no creator, when the filter is below 1, or when they are equal:
        // creatorId 0 passes any filter, creatorId 5 passes 0 and 5 but not 6.
        return this.creatorId < 1 || categoryId < 1 || this.creatorId == categoryId;
    }

    public final String buildDescription(TravelDatabase db) {
        final String lineBreak = "\n";
        String plainText;
        boolean endsWithBreak;
        try {
            StringBuilder descriptionSb = new StringBuilder();

            // Uses the opening hours text, so description text is not part of the result; no hours
            // text returns null.
            String htmlDescription = getOpeningHoursText(db.context, db);
            if (htmlDescription != null && !htmlDescription.isEmpty()) {
                descriptionSb.append(htmlDescription.trim());
            } else {
                return null;
            }

            if (AppUtils.isBlank(descriptionSb.toString())) {
                plainText = "";
            } else {
                plainText = descriptionSb.toString();
            }

            endsWithBreak = descriptionSb.toString().endsWith("\n");
        } catch (Exception error) {
            return null;
        }

        if (endsWithBreak) {
            try {
                plainText = plainText.substring(0, plainText.lastIndexOf(lineBreak));
            } catch (Exception ignored) {
            }
        }

        return plainText;
    }

    public final MarkerOptions buildMarker(BitmapDescriptor icon, boolean mapView) {
        // The snippet is comma-separated: poiId2, rating, subjectId, mainColor, symbol, -1, then
        // the picture on the map view or the name otherwise, then poiId, for example
        // "42,4.5,7,-16776961,museum,-1,img.jpg,1001". A picture or name that contains a comma
        // adds extra fields.
        String description =
                String.valueOf(this.poiId2) + "," + this.rating + "," + this.subjectId
                        + "," + this.mainColor + "," + this.symbol + ",-1,"
                        + (mapView ? this.picture : this.name) + "," + this.poiId;
        return this.buildMarkerOptions(icon).snippet(description).title(this.name);
    }

    /** The name the itinerary map uses for buildMarker. */
    public final MarkerOptions toMarkerOptions(BitmapDescriptor icon, boolean mapView) {
        return buildMarker(icon, mapView);
    }

    public final LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public final MarkerOptions buildMarkerOptions(BitmapDescriptor ico) {
        // The icon is anchored at its centre, so the marker sits centred on the coordinate.
        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(ico).anchor(0.5f, 0.5f);
    }

    public final double distanceFromBase(GeoPoint center) {
        // A null centre gives 0; otherwise MapUtils.distanceMeters between the two points.
        return center == null ? 0
                : (MapUtils.distanceMeters(latitude, longitude,
                center.latitude, center.longitude));
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public final double distanceFromPoi(Poi poi) {
        // poi must not be null.
        return (MapUtils.distanceMeters(latitude, longitude, poi.latitude, poi.longitude));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor; both must change together.
        dest.writeString(this.name);
        dest.writeString(this.subjectType);
        dest.writeString(this.picture);
        dest.writeString(this.categoryName);
        dest.writeString(this.symbol);
        dest.writeInt(this.poiId2);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.mainColor);
        dest.writeInt(this.visitCount);
        dest.writeInt(this.creatorId);
        dest.writeString(this.colorHex);
        dest.writeInt((this.favorite3 ? 1 : 0));
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}
