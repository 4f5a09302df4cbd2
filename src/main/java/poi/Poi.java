/*
 * Represents a place of interest and wraps the SQLite access around it. Static helpers build
 * joined queries over ZPOI and its related tables, map a trip's accommodation visit into a Poi,
 * export POI rows as a JSON array, and write a Poi back either as an update of its existing row or
 * as a new record through GuideStore. saveAndNotify is the higher-level write: it resolves the
 * city from the coordinates, calls savePoi, stores the description, logs an analytics event and
 * may start a background sync. Instances also serve as list items, identified by the row key
 * poiId2 and compared on a subset of their fields.
 */
package poi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Parcelable;

import app.list.adapter.Identifiable;
import app.analytics.AnalyticsEventBuilder;
import app.database.BaseDao;
import app.database.GuideStore;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.datepicker.TripUtils;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.helpers.SyncTask;
import app.locale.UserPrefs;
import app.trip.model3.PictureRecord;
import app.database2.TravelDataHelper;
import app.trip.TripQueries;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.velbevik.dao.model.container.travel.StringHelper;
import java.util.HashMap;
import org.json.JSONArray;

/**
 * Extends GeoPoint, so latitude and longitude are inherited rather than declared here; savePoi and
 * areContentsTheSame both read them.
 */
public class Poi extends GeoPoint implements Parcelable, Identifiable {
    /**
     * Server-side id, filled from the ZIDMTRIP column; savePoi writes -1 when it is not positive.
     */
    public int poiId;
    public int shareId;
    /**
     * Local row key (Z_PK). A value above 0 makes savePoi update that row instead of creating a
     * new record.
     */
    public int poiId2;
    public double distance;
    public String name;
    public String email;
    /**
     * Defaults to 1.0 until a cursor or caller overwrites it.
     */
    public float rating = 1.0F;
    public boolean bookmarked;
    public int level;
    public String description;
    public String localId;
    public String picture;
    public String phone;
    public String audioGuide;
    public String homepage;
    public String tips;
    public String keywords;
    public boolean usedInTrip;
    public boolean deletedFromTrip;
    public int pictureId;
    public int userId;
    public boolean dirty;
    public String zip;
    /**
     * Price level on a 1 to 5 scale; savePoi maps these to the texts "low" through "luxury", and
     * any other value to an empty string.
     */
    public int priceRange;
    public int numberOfVotes;
    public String subjectType;
    public boolean reviewable;
    public boolean isPrivate;
    public int categoryId;
    public String municipality;
    public String street;
    public String houseNumber;
    public int cityAreaId;
    public int cityId;
    public int creatorId;
    public boolean alreadySuggested;
    public boolean cruise;
    public int popularity;
    public String postalCode;
    public String countryCode;
    public boolean deleted;
    public int subjectId;
    public String categoryName;
    public String symbol;
    public String colorHex;
    /**
     * May be null; savePoi stores 0 in that case.
     */
    public Double utcOffset2;
    public String description2;
    public String translatedName;
    /**
     * When non-null, savePoi uses this array as is and ignores the single picture field.
     */
    public PictureRecord[] pictures;

    /**
     * Raw-typed maps; the reference is final but the contents can still change.
     */
    public final HashMap attributes = new HashMap<>();
    public final HashMap tags = new HashMap<>();

    /**
     * Returns the first accommodation visit of the given trip day as a Poi, or null if the trip
     * key is negative, no row matches, or any step throws.
     */
    public static Poi loadTripPoi(int dayNumber, int tripPk, TravelDatabase database) {
        // A negative trip key returns null before any query runs, so no cursor is opened.
        if (tripPk < 0) {
            return null;
        }
        Cursor cursor = null;
        String languageCode = UserPrefs.getLanguageCode(database.context);
        try {
            cursor = queryTripPoi(dayNumber, tripPk, languageCode, database);

            // Only the first row is read; the query already orders and limits the result.
            if (cursor != null && cursor.moveToNext()) {
                Poi poi = new Poi(TravelDataHelper.getIntColumn("_id", cursor));
                poi.latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);
                poi.longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
                poi.name = TravelDataHelper.getStringColumn("ZA_ZNAME", cursor);
                poi.categoryId = TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP", cursor);
                poi.categoryName = TravelDataHelper.getStringColumn("ZCATEGORY_ZNAME", cursor);
                poi.poiId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
                poi.rating = TravelDataHelper.getFloatColumn("ZA_ZRATING", cursor);
                poi.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                poi.picture = TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor);
                poi.symbol = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                poi.subjectType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
                poi.municipality = TravelDataHelper.getStringColumn("ZA_ZMUNICIPALITY", cursor);
                // Several visit columns are carried in POI fields with unrelated names: start time
                // in description2, comments in audioGuide, reservation code in postalCode, room
                // type in countryCode, the visit key in level and the creator type in colorHex.
                // Callers must read them back from these same fields.
                poi.description2 = TravelDataHelper.getStringColumn("ZVISIT_ZSTART_TIME", cursor);
                poi.audioGuide = TravelDataHelper.getStringColumn("ZVISIT_ZCOMMENTS", cursor);
                poi.postalCode = TravelDataHelper.getStringColumn("ZVISIT_ZRESERVATION_CODE", cursor);
                poi.countryCode = TravelDataHelper.getStringColumn("ZVISIT_ZTYPE_OF_ROOM", cursor);
                poi.pictureId = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP", cursor);
                poi.level = TravelDataHelper.getIntColumn("ZVISIT_Z_PK", cursor);
                poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID", cursor);
                poi.colorHex = TravelDataHelper.getStringColumn("ZVISIT_ZCREATORTYPE", cursor);
                return poi;
            }
        } catch (Throwable t) {
            // Any failure while querying or reading columns yields null; the finally block still
            // closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Builds the cursor that loadTripPoi reads. It goes from trip to visit to period type to the
     * POI, matching the POI on all three of its ids (server, share and local), then adds city,
     * guide, subject, picture, category and translation joins.
     */
    public static Cursor queryTripPoi(int dayNumber, int tripPk, String languageCode, TravelDatabase database) {
        String table = "ztrip";
        // The guide join takes the city's own guide when city.zguide is above 0, and otherwise any
        // guide of type 'app'.
        String join = " LEFT JOIN ZVISIT ON ztrip.z_pk=ZVISIT.ztrip "
                + "LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=ZVISIT.ZPERIODTYPE  "
                + "LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI "
                + "AND ZPOI.zidshare=ZVISIT.zpoiidshare "
                + "AND ZPOI.zidlocal=ZVISIT.zpoiidlocal "
                + "left join zcity city on city.zidmtrip=zpoi.zcity "
                + " left join zguide on city.zguide>0 AND city.zguide=zguide.zidmtrip "
                + "OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype ='app') "
                + " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode)
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode);

        String[] columns = PoiQueryColumns.poiVisitProjection;
        // The ids are concatenated into the SQL, so selectionArgs stays empty. For tripPk 12 and
        // dayNumber 3 the selection reads "ztrip.z_pk=12 AND zperiodtype.ZISACCOMMODATION=1 AND
        // ZVISIT.zdaynumber=3".
        String selection = "ztrip.z_pk=" + tripPk + " AND zperiodtype.ZISACCOMMODATION=1 AND ZVISIT.zdaynumber=" + dayNumber;
        String[] selectionArgs = new String[0];
        // LIMIT 1 is appended to the order clause, so the cursor holds at most one row: the visit
        // with the lowest ZORDERINPERIOD that day.
        String orderBy = "ZVISIT.zdaynumber desc , ZVISIT.ZORDERINPERIOD asc " + " LIMIT 1";

        return database.queryColumns(table, join, columns, selection, selectionArgs, orderBy);
    }


    /**
     * Selects POIs that have no server id (zidmtrip=-1), are not already suggested and are not
     * private, in cities without a SKU or with the given SKU. The description is joined in the
     * user's language.
     */
    public static Cursor queryPoiDetails(String cityLocalId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);
        String table = "ZPOI";
        // zguide is joined only on its selected flag, without a relation to the POI.
        String join = " left join zguide ON zguide.zisselected=1 "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + " LEFT JOIN zsubject ON ZCATEGORY.zsubject=zsubject.zidmtrip"
                + " left join ZDESCRIPTION ON ZPOI.zidlocal=ZDESCRIPTION.ZPOIIDLOCAL AND ZDESCRIPTION.ZPOIIDLOCAL!='' AND zdescription.zlanguage= " + BaseDao.quote(languageCode)
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                + BaseDao.cityJoin("zpoi.zcity", languageCode);
        // DISTINCT on Z_PK, aliased as _id, keeps one row per POI even when the joins match
        // several rows.
        String[] columns = new String[]{
                "distinct(ZPOI.Z_PK) AS _id",
                "ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER",
                "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL",
                "ZPOI.ZLATITUDE AS ZA_ZLATITUDE",
                "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE",
                "ZPOI.ZEMAIL AS ZA_ZEMAIL",
                "ZPOI.ZSTREET AS ZA_ZSTREET",
                "ZPOI.ZNAME AS ZA_ZNAME",
                BaseDao.pictureImageSelect() + " AS ZA_ZPICTURE",
                "ZPOI.ZZIP AS ZA_ZZIP",
                "ZDESCRIPTION.ZTEXTHTML AS ZDESCRIPTION_ZTEXTHTML",
                "ZPOI.ZPHONE AS ZA_ZPHONE",
                "ZCATEGORY.ZIDMTRIP AS ZCATEGORY_ZIDMTRIP",
                "ZSUBJECT.ZIDMTRIP AS ZSUBJECT_ZIDMTRIP",
                "ZPOI.ZSUBJECT AS ZA_ZSUBJECT"
        };
        // quotes are doubled so the SKU stays inside its SQL literal
        String selection = "(  ifnull(city.ZSKU,'')='' OR city.ZSKU = '"
                + String.valueOf(cityLocalId).replace("'", "''")
                + "') AND ZPOI.zalreadysuggested=0 AND ZPOI.zidmtrip=-1  " + "AND ZPOI.zisprivate=0 ";
        String[] selectionArgs = null;
        String orderBy = null;
        return database.queryColumns(table, join, columns, selection, selectionArgs, orderBy);
    }

    /**
     * Converts every POI row from app.poi2.Poi.queryPois into JSON, tagging each row with the
     * session's share id.
     */
    public static JSONArray toJsonArray(TravelDatabase database) {
        JSONArray result = new JSONArray();
        try (Cursor cursor = app.poi2.Poi.queryPois(database)) {
            // The share id is read once, before the loop, and reused for every row.
            int shareId = SessionStore.getShareId(database.context);
            // The null check here covers a null cursor; try-with-resources skips close for a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                result.put(app.poi2.Poi.fromCursorDetail(cursor, database).toJson(shareId));
            }
        } catch (Throwable ignored) {
        }
        // A throw on any row ends the loop silently, so the array holds only the rows converted
        // before it. An empty array means either no rows or an immediate failure.
        return result;
    }


    /**
     * Summary row for one POI by Z_PK: coordinates, names, rating, subject colour and symbol, the
     * show-rating flag and a has-review marker.
     */
    public static Cursor queryPoiSummaries(int poiId, TravelDatabase database) {

        String languageCode = UserPrefs.getLanguageCode(database.context);
        String table = "ZPOI";
        String join = " left join zguide ON zguide.zisselected=1 "
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode)
                + " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip "
                + " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ";
        // ZA_HAS_REVIEW is the rowid of some review of this POI not named 'me', or null. It is
        // looked up only when ZIDMTRIP is positive, so unsynced POIs always get null.
        String[] columns = new String[]{
                "ZPOI.Z_PK",
                "ZPOI.zlatitude",
                "ZPOI.zlongitude",
                " ZSUBJECT.ZIDMTRIP AS  ZSUBJECT_ZIDMTRIP",
                PoiQueryColumns.poiNameColumn(),
                "ZPOI.zrating",
                "ZPOI.zname",
                "ZCATEGORY.ZIDMTRIP",
                "ZPOI.ZSUBJECT AS ZA_ZSUBJECT",
                "ZSUBJECT.ZCOLOR",
                "ZSUBJECT.ZSYMBOL",
                "ZSUBJECT.ztype",
                "ZPOI.zcity",
                "ZPOI.zreviewable as ZA_REVIEWABLE",
                "ZSUBJECTCONFITEM.ZSHOW_RATING as ZSHOW_RATING",
                "  (select ZREVIEW.rowid FROM ZREVIEW "
                        + "WHERE  ZPOI.ZIDMTRIP>0  AND ZREVIEW.ZPOI=ZPOI.ZIDMTRIP AND ZREVIEW.zname!=\'me\' LIMIT 1 ) AS ZA_HAS_REVIEW",
                "ZPOI.ZIDSHARE AS ZA_ZIDSHARE",
                "ZPOI.ZIDMTRIP as ZA_ZIDMTRIP",
        };
        // The selection text ends in " LIMIT 1". This also trims duplicate rows that the
        // ZSUBJECTCONFITEM join can produce.
        String selection = StringHelper.concatIntWith(poiId, " ZPOI.Z_PK=", " LIMIT 1");
        String[] selectionArgs = new String[0];
        String orderBy = null;
        return database.queryColumns(table, join, columns, selection, selectionArgs, orderBy);
    }


    /**
     * Places the POI as an accommodation visit in the main trip. Returns false if any step throws;
     * otherwise it returns whatever addVisitAtEnd returned.
     */
    public static boolean updateVisit(int guideId, int poiId, TravelDatabase database, boolean addAtEnd) {
        boolean added;
        try {
            int tripId = app.poi2.Trip.refreshMainTrip(true, database).id;
            int period = TripUtils.getAccommodationPeriodTypeId(database);
            // Existing visits of this POI in the accommodation period of this trip are deleted
            // before the new one is added.
            app.poi2.Poi.deleteVisits(poiId, period, tripId, database);
            added = app.poi2.TripVisits.addVisitAtEnd(guideId, poiId, period, tripId, addAtEnd, database);
        } catch (Throwable ignored) {
            // Trip.current is cleared on both the failure path and the success path.
            app.poi2.Trip.current = null;
            return false;
        }
        app.poi2.Trip.current = null;
        return added;
    }

    /**
     * Builds a raw query for one POI by Z_PK with its translated name, category names, picture
     * file and address.
     */
    public static Cursor queryPoiTranslated(int z_pk, TravelDatabase database) {
        String languageId = UserPrefs.getLanguageCode(database.context);

        // GROUP_CONCAT makes this an aggregate without GROUP BY. SQLite therefore returns exactly
        // one row, with null columns when no POI matches. Each address part is trimmed "houseno
        // street": house "12" and street "Main St" give "12 Main St", and a null house number
        // gives "Main St". Parts are joined by '___###___'.
        String query = " SELECT  POITRANSLATION.ZNAME AS  ZA_ZNAME_TRADUCTION,"
                + "ZPOI.ZNAME AS ZA_ZNAME,"
                + "ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP,"
                + "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL , "
                + "zcategory.zname as analytics_zcategory_zname ,"
                + PoiQueryColumns.categoryNameColumn() + ", "
                + "GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' )  AS ZA_ZADDRESS_PATERN, "
                + BaseDao.pictureImageSelect() + " as ZPICTURE_ZIMAGEFILENAME"
                + " FROM ZPOI "
                + " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                + BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageId)
                + BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageId)
                + " left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip "
                + " WHERE  ZPOI.Z_PK=" + z_pk;
        return database.rawQuery2(query, null);
    }

    /**
     * Copies a Poi into an app.trip.model3.Poi record. When poiId2 is above 0 the existing ZPOI
     * row is updated in place; otherwise the record goes to GuideStore.saveSafely. Returns false
     * when the update touches no row or the store throws.
     */
    public static boolean savePoi(
            Poi poi,
            boolean isCreate,
            boolean replicatePoi,
            Context context) {

        app.trip.model3.Poi poiRecord = new app.trip.model3.Poi();
        poiRecord.reviewable = poi.reviewable;
        poiRecord.cruise = poi.cruise;
        // The record's share id is left at its default unless the POI has a positive one.
        if (poi.shareId > 0) {
            poiRecord.idShare = poi.shareId;
        }
        poiRecord.isPrivate = poi.isPrivate;
        // a POI without any id and without local id gets a generated local id
        if (poi.poiId2 < 1 && poi.poiId < 1 && poi.shareId < 1 && AppUtils.isBlank(poi.localId)) {
            // The generated id is a random UUID, so saving the same id-less Poi twice creates two
            // distinct local ids.
            poiRecord.idLocal = AppUtils.randomUuid();
        } else {
            poiRecord.idLocal = poi.localId;
        }

        // A positive userId is stored as mainPictureId, which later fills ZUSERID.
        if (poi.userId > 0) {
            poiRecord.mainPictureId = poi.userId;
        }

        double latitude = poi.latitude;
        double longitude = poi.longitude;

        poiRecord.name = poi.name;
        // Price level 3, for example, becomes "high" here, and the update path below turns "high"
        // back into "3".
        if (poi.priceRange == 1) {
            poiRecord.priceRange = "low";
        } else if (poi.priceRange == 2) {
            poiRecord.priceRange = "middle";
        } else if (poi.priceRange == 3) {
            poiRecord.priceRange = "high";
        } else if (poi.priceRange == 4) {
            poiRecord.priceRange = "very_high";
        } else if (poi.priceRange == 5) {
            poiRecord.priceRange = "luxury";
        } else {
            poiRecord.priceRange = "";
        }

        poiRecord.numberOfVotes = poi.numberOfVotes;
        poiRecord.categoryId = poi.categoryId;
        poiRecord.latitude = latitude;
        poiRecord.longitude = longitude;
        poiRecord.phone = poi.phone;
        poiRecord.municipality = poi.municipality;
        poiRecord.zip = poi.zip;
        // Pictures come from the explicit array if present. Otherwise a single picture file name
        // is wrapped in a one-element array carrying the POI's ids, and otherwise pictures stay
        // unset.
        if (poi.pictures != null) {
            poiRecord.pictures = poi.pictures;
        } else if (!AppUtils.isBlank(poi.picture)) {
            PictureRecord pictureRecord = new PictureRecord();
            pictureRecord.imageFileName = poi.picture;
            pictureRecord.poiId = poi.poiId;
            pictureRecord.poiIdString = poi.localId;
            pictureRecord.shareId = poi.shareId;
            poiRecord.pictures = new PictureRecord[1];
            poiRecord.pictures[0] = pictureRecord;
        }
        poiRecord.email = poi.email;
        poiRecord.houseNo = poi.houseNumber;
        // userRating takes the isCreate flag, and favorite takes alreadySuggested.
        poiRecord.userRating = isCreate;
        poiRecord.isPrivate = poi.isPrivate;
        poiRecord.favorite = poi.alreadySuggested;
        poiRecord.subject = poi.subjectId;
        // Subject id 900000 is stored as 0, which the update path then writes as -1 because it is
        // not positive.
        if (poiRecord.subject == 900000) {
            poiRecord.subject = 0;
        }

        poiRecord.categoryId = poi.categoryId;

        poiRecord.city = poi.cityId;
        poiRecord.cityAreaId = poi.cityAreaId;
        poiRecord.street = poi.street;
        poiRecord.homepage = poi.homepage;
        // A null utcOffset2 is stored as 0.
        poiRecord.utcOffset = poi.utcOffset2 == null ? 0d : poi.utcOffset2;
        // Update path: every column is rewritten from the record, with nulls replaced by empty
        // strings and non-positive ids by -1.
        if (poi.poiId2 > 0) {
            BaseDao dao = TravelDatabase.getInstance(context);
            String table = "ZPOI";
            String whereClause = "ZPOI.Z_PK=" + poi.poiId2;
            ContentValues values = new ContentValues();
            values.put(" ZFEATURED", poiRecord.featured ? 1 : 0);
            values.put("ZDURATION", poiRecord.visitDuration);
            values.put("ZNUMBEROFROOMS", poiRecord.nbRooms);
            values.put("ZMUNICIPALITY", AppUtils.stringOrDefault(poiRecord.municipality, ""));
            values.put("ZRATING", AppUtils.stringOrDefault(poiRecord.rating, ""));
            values.put("ZSTREET", AppUtils.stringOrDefault(poiRecord.street, ""));
            values.put("ZPOPULARITYRANK", poiRecord.popularity);
            values.put("ZHOUSENO", AppUtils.stringOrDefault(poiRecord.houseNo, ""));
            values.put("ZIDMTRIP ", poi.poiId > 0 ? poi.poiId : -1);
            values.put("ZIDSHARE ", poiRecord.idShare > 0 ? poiRecord.idShare : -1);
            values.put("ZIDLOCAL ", AppUtils.stringOrDefault(poiRecord.idLocal, ""));
            values.put("ZEMAIL", AppUtils.stringOrDefault(poiRecord.email, ""));
            values.put("ZLATITUDE", poiRecord.latitude);
            values.put("ZLONGITUDE", poiRecord.longitude);
            values.put("ZZIP", AppUtils.stringOrDefault(poiRecord.zip, ""));
            values.put("ZCITYAREA", poiRecord.cityAreaId);
            values.put("ZNUMBEROFVOTES", poiRecord.numberOfVotes);
            values.put("ZPHONE", AppUtils.stringOrDefault(poiRecord.phone, ""));
            values.put("ZNAME", AppUtils.stringOrDefault(poiRecord.name, ""));
            values.put("ZPRICERANGE", "low".equalsIgnoreCase(poiRecord.priceRange) ? "1" :
                    "middle".equalsIgnoreCase(poiRecord.priceRange) ? "2" :
                            "high".equalsIgnoreCase(poiRecord.priceRange) ? "3" :
                                    "very_high".equalsIgnoreCase(poiRecord.priceRange) ? "4" :
                                            "luxury".equalsIgnoreCase(poiRecord.priceRange) ? "5" :
                                                    "0");
            values.put("ZCATEGORY", poiRecord.categoryId > 0 ? poiRecord.categoryId : -1);
            values.put("ZHOMEPAGE", AppUtils.stringOrDefault(poiRecord.homepage, ""));
            values.put("ZSUBJECT", poiRecord.subject > 0 ? poiRecord.subject : -1);
            values.put("ZCITY", poiRecord.city);
            // "12" and "Main St" give "12 Main St", a blank house number gives "Main St", and a
            // blank street gives "" whatever the house number.
            values.put("ZADDRESS", !AppUtils.isBlank(poiRecord.street) ?
                    !AppUtils.isBlank(poiRecord.houseNo) ? poiRecord.houseNo + " " + poiRecord.street : poiRecord.street : "");

            // the picture with the lowest position becomes the main picture
            PictureRecord pictureRecord = null;

            // Picks the main picture. A candidate at position -1 is replaced by the next picture,
            // and a lower position replaces a higher one. Positions [-1, 5, 2] pick 2, while [5,
            // -1] pick -1. A null or empty array gives -1 for ZPICTURE.
            for (int i = 0; poiRecord.pictures != null && i < poiRecord.pictures.length; i++) {
                PictureRecord pictureRecord1 = poiRecord.pictures[i];
                if (pictureRecord1 != null) {
                    if (pictureRecord == null) {
                        pictureRecord = pictureRecord1;
                    } else if (pictureRecord.position == -1 || pictureRecord1.position < pictureRecord.position) {
                        pictureRecord = pictureRecord1;
                    }
                }
            }
            values.put("ZISACTIVE", 1);
            values.put("ZHIDDEN", 0);
            values.put("ZPICTURE", pictureRecord != null ? pictureRecord.id : -1);
            // Sine and cosine of latitude and longitude, in radians, are stored next to the raw
            // degrees and must be rewritten whenever the coordinates change, as they are here.
            double latitude1 = TripQueries.toRadians(poiRecord.latitude);
            double longitude1 = TripQueries.toRadians(poiRecord.longitude);
            values.put("ZSINLAT", Math.sin(latitude1));
            values.put("ZSINLON ", Math.sin(longitude1));
            values.put("ZCOSLAT ", Math.cos(latitude1));
            values.put("ZCOSLON", Math.cos(longitude1));
            values.put("ZNAME_NFD", AppUtils.stripAccents(poiRecord.name).toLowerCase());
            values.put("ZREVIEWABLE ", poiRecord.reviewable ? 1 : 0);
            // The record's isPrivate is checked for null, which is written as 0.
            values.put("ZISPRIVATE", poiRecord.isPrivate != null && poiRecord.isPrivate ? 1 : 0);
            values.put("ZUSERID", poiRecord.mainPictureId > 0 ? poiRecord.mainPictureId : -1);
            values.put("ZISTRACKING", poiRecord.is_tracking ? 1 : 0);
            values.put("ZISCRUISE ", poiRecord.cruise ? 1 : 0);
            values.put("ZSQUAREFOOTAGE ", poiRecord.square_footage);
            values.put("ZUTCOFFSET ", poiRecord.utcOffset);

            // A where clause matching no row returns false, even though the record was built.
            if (dao.update2(table, whereClause, values, null) <= 0) {
                return false;
            }
        } else {
            try {
                GuideStore store = GuideStore.getInstance(context);
                return store.saveSafely(poiRecord, replicatePoi);
            } catch (Exception e) {
                // Any exception from the store is reported through handleError and ends in false.
                TravelDatabase.getInstance(context).handleError();
                return false;
            }
        }
        return true;
    }


    /**
     * Returns savePoi's result. Every throwable is swallowed, and the description is saved whether
     * or not savePoi succeeded.
     */
    public static boolean saveAndNotify(
            Poi poi,
            boolean isCreate,
            boolean replicatePoi,
            boolean inGuide,
            TravelDatabase database
    ) {
        boolean saved = true;
        try {
            // A POI without a city is placed by its coordinates. A matching city area sets
            // cityAreaId and puts the parent region into cityId; a plain city sets cityId only.
            // With no match, both stay as they were.
            if (poi.cityId < 1) {
                CityBounds cityBounds = CityBounds.findForPoint(poi, database);
                if (cityBounds != null) {
                    if (cityBounds.isCityArea) {
                        poi.cityAreaId = cityBounds.cityId;
                        poi.cityId = cityBounds.parentRegionId;
                    } else {
                        poi.cityId = cityBounds.cityId;
                    }
                }
            }
            Context context = database.context;
            saved = savePoi(poi, true, isCreate, context);
            // Runs after savePoi in the same try, so a throw from it leaves the earlier save in
            // place and is swallowed.
            app.poi2.ArticleDescription.saveDescription(poi.shareId, poi.description, poi.localId, database);
            // Analytics and sync run only when the save succeeded and replicatePoi is set.
            if (saved && replicatePoi) {
                String categoryName = app.poi2.CategoryQueries.getCategoryName(poi.categoryId, database);
                AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
                eventBuilder.putString("content_type", "poi");
                eventBuilder.putString("item_category", categoryName);
                eventBuilder.putString("item_name", poi.name);
                // The event value tells private and public creations apart, based on isPrivate.
                eventBuilder.putString("value", poi.isPrivate ? "create_private_place" : "create_public_place");

                AnalyticsLogger.logCreateItem(context, eventBuilder.bundle);
                // The sync is submitted to the shared background pool and does not block this
                // call.
                if (inGuide) {
                    SyncTask syncTask = new SyncTask(context, 1);
                    BackgroundExecutor executor = BackgroundExecutor.getInstance();
                    Handler handler = executor.handler;
                    BackgroundExecutor.submit(false, false, executor.pool, handler, syncTask);
                }
            }
        } catch (Throwable ignored) {
        }
        return saved;
    }


    public Poi() {
    }

    /** A POI known by its row key (Z_PK), kept in poiId2. */
    public Poi(int poiId2) {
        this.poiId2 = poiId2;
    }

    /** A user POI as the server sends it, in the keys the upload (toJson) writes. */
    public Poi(org.json.JSONObject json) {
        // Missing coordinates default to -500.0, outside the valid range of latitude and
        // longitude. Missing string keys stay null, missing ids become -1, and category and city
        // become 0.
        super(json.optDouble("latitude", -500.0), json.optDouble("longitude", -500.0));
        this.localId = json.optString("id_local", null);
        this.shareId = json.optInt("id", -1);
        this.categoryId = json.optInt("category_id");
        this.cityId = json.optInt("city_id");
        this.name = json.optString("name", null);
        this.houseNumber = json.optString("house_number", null);
        this.street = json.optString("street", null);
        this.zip = json.optString("zip", null);
        this.phone = json.optString("phone", null);
        this.email = json.optString("email", null);
        this.isPrivate = json.optBoolean("isPrivate");
        this.usedInTrip = json.optBoolean("usedInTrip");
        this.alreadySuggested = json.optBoolean("alreadySuggested");
        this.deletedFromTrip = json.optBoolean("manuallyDeletedFromTrip");
        this.description = json.optString("description", null);
        this.userId = json.optInt("user_id", -1);
    }

    @Override
    public int getId() {
        // The list identity is the row key poiId2, not poiId.
        return this.poiId2;
    }

    @Override
    public boolean areContentsTheSame(Object o) {
        // The class must match exactly, so a subclass instance never compares as the same content.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Poi other = (Poi) o;
        // Only ids, rating, bookmark, trip use, name, picture and coordinates are compared; a
        // change in any other field reports the contents as unchanged. Float.compare and
        // Double.compare treat NaN as equal to itself and tell 0.0 from -0.0.
        return poiId == other.poiId && shareId == other.shareId && poiId2 == other.poiId2
                && Float.compare(rating, other.rating) == 0 && bookmarked == other.bookmarked
                && usedInTrip == other.usedInTrip && java.util.Objects.equals(name, other.name)
                && java.util.Objects.equals(picture, other.picture)
                && Double.compare(getLatitude(), other.getLatitude()) == 0
                && Double.compare(getLongitude(), other.getLongitude()) == 0;
    }
}
