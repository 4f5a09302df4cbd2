package app.poi2;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcelable;
import android.util.SparseArray;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.geo.GeoPoint;
import app.guide7.CityBounds;
import app.locale.UserPrefs;
import app.list.adapter.Identifiable;
import app.util5.AppUtils;
import app.util5.MapUtils;
import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

/**
 * Point of interest built from joined cursor rows at three levels of detail (summary, detail,
 * full). Each factory fills only the fields it reads; the rest keep Java defaults, and rating
 * stays 1.0f until a factory overwrites it. Several fields carry values unrelated to their names:
 * rating2 and address hold the distance, distance holds ZA_ZDURATION, and hoursArray holds
 * transport text.
 */
@SuppressWarnings("StringBufferReplaceableByString")
public class Poi extends GeoPoint implements Parcelable, Identifiable {
    public double distance, rating2;
    public int poiId, pk_id, shareId;
    public long createdAt;
    public String name;
    public String translatedName;
    public String homepage;
    public String zip;
    public String municipality;
    public String phone;
    public float rating = 1.0f;
    public int numberOfRooms;
    public int numberOfVotes;
    public boolean isPrivate, exclusive, hasTourPass;
    public boolean allDay;
    public boolean featured;
    public boolean showRating;
    public boolean hasReview;
    public boolean hasValidPeriod;
    public boolean usedInTrip;
    public boolean reviewable;
    public String picture;
    public int pictureId;
    public boolean bookmarked;
    public boolean favorite2;
    public boolean deletedFromTrip;
    public boolean alreadySuggested;
    public int categoryId;
    public String categoryName;
    public String symbol;
    public String email;
    public int priceRange;
    public String subjectType;
    public int subjectId;
    public int mainColor;
    public int creatorId;
    public String colorHex;
    public int chainCodeId;
    public String chainCode;
    public String label;
    public String address;
    public String address2;
    public String addressLine;
    public String description;
    public String street;
    public String houseNumber;
    public String cityAreaName;
    public String localId;
    public String iphonePoiId;
    public int cityId;
    public int cityAreaId;
    public int userId;
    public int orderInPeriod;
    public String cityTitle;
    public String citySku;
    public String bookingUrl;
    public String bookingUrl2;
    public String hoursArray;
    public String analyticsCategory;

    /**
     * With light set, only the id, distance, name, subject type, optional city area and picture
     * are read, and the method returns early. Column lookups here assume the row came from a
     * projection with these aliases.
     */
    public static Poi fromCursorSummary(boolean metricSystem, boolean light, boolean showCityArea, Cursor cursor, TravelDatabase travelDatabase) {
        int _id =  TravelDataHelper.getIntColumn("_id",cursor);
        Poi poi = new Poi(_id);
        poi.poiId =  TravelDataHelper.getIntColumn("ZA_ZIDMTRIP",cursor);
        // -1 means no distance, used when the cursor has no ZA_ZDURATION-style ZA_ZDISTANCE
        // column. The raw angle is converted before use.
        double distance = -1.0D;
        int distanceIndex = cursor.getColumnIndex("ZA_ZDISTANCE");
        if (distanceIndex != -1) {
           double angle = cursor.getDouble(distanceIndex);
           distance =  MapUtils.angleToDistance(angle);
        }
        Context context = travelDatabase.context;
        poi.address = "";
        // rating2 keeps the numeric distance (or -1) and address keeps its formatted text, which
        // stays "" when there is no distance.
        poi.rating2 = distance;
        if (distance > -1) {
            poi.address = MapUtils.formatDistance(distance, metricSystem, context);
        }
        poi.name = TravelDataHelper.queryString("ZA_ZNAME",cursor);
        poi.subjectType =  TravelDataHelper.queryString("ZSUBJECT_ZTYPE",cursor);
        // The city area name and the featured flag (true only for a stored 1) are read only when
        // the caller asks for them.
        if (showCityArea) {
            poi.cityAreaName = TravelDataHelper.queryString("ZCITYAREA_ZNAME", cursor);
            poi.featured = 1 == TravelDataHelper.getIntColumn("ZA_ZFEATURED", cursor);
        }
        poi.picture = TravelDataHelper.getColumnText("ZA_ZPICTURE",cursor);
        if (light) {
            return poi;
        }
        // Stays 0 when the projection lacks ZA_ZPRICERANGE, so queries without that column still
        // load.
        int priceRange = 0;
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
        poi.bookmarked =   1 ==  TravelDataHelper.getIntColumn("ZSHOW_PICTURE",cursor);;
        poi.pictureId =   TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP",cursor);;
        poi.mainColor =   AppUtils.parseColorOr(0 ,    TravelDataHelper.queryString("ZA_MAINCOLOR",cursor));
        // Stores the flag as an int, 1 when the column holds exactly 1, otherwise 0.
        poi.orderInPeriod = 1 == TravelDataHelper.getIntColumn("ZA_ZUSEDINTRIP_IN_CURRENT_DAY_PERIOD",cursor) ?1:0;
        poi.creatorId = TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID",cursor);
        poi.colorHex = TravelDataHelper.queryString("ZVISIT_ZCREATORTYPE",cursor);
        poi.latitude=   TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", cursor);;
        poi.longitude=  TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", cursor);
        return poi;
    }


    public static Poi fromCursorDetail(Cursor cursor, TravelDatabase db) {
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
        // A missing or non-positive city id falls back to the current city from CityBounds, and to
        // 1 when none is found, so cityId is always at least 1 after this step.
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
        // Read as an int and widened to long.
        poi.createdAt = TravelDataHelper.getIntColumn("ZA_ZCREATEDAT",cursor);
        return poi;
    }

    /**
     * Returns reviews for the row whose Z_PK equals poiId, not the server id. Reviews whose name
     * equals the localized "me" string are left out, and the caller owns and must close the
     * cursor.
     */
    public static Cursor queryReviews(int poiId, TravelDatabase db) {
        return db.rawQuery2(StringHelper.concat(poiId,
                " SELECT ZREVIEW.rowid AS _id ,ZREVIEW.ZNAME AS ZREVIEW_ZNAME ,ZREVIEW.ZIDMTRIP AS ZREVIEW_ZIDMTRIP,ZREVIEW.ZTEXT AS ZREVIEW_ZTEXT,ZREVIEW.ZIDSHARE AS ZIDSHARE,ZREVIEW.ZCREATEDAT AS ZCREATEDAT,zsource.zsourcetype AS ZSOURCETYPE_ZIDMTRIP FROM zpoi  LEFT JOIN ZREVIEW ON zpoi.zidmtrip>0 and zpoi.zidmtrip=zreview.zpoi  LEFT JOIN zsource ON (ZSOURCE.ZMODELTYPE='review' AND ZSOURCE.ZMODELID=ZREVIEW.zidmtrip)  left join zguide ON zguide.zisselected=1  WHERE  ZPOI.Z_PK=",
                " AND ZREVIEW.zname!='").append(db.context.getString(R.string.me))
                .append("' order by (CASE WHEN ZREVIEW.ZLANGUAGE=  '").append(UserPrefs.getLanguageCode(db.context))
                .append("' THEN 0 else 1 END) DESC ,ZREVIEW.zupdatedat DESC ").toString(), null);
    }





    /**
     * Only rows with zidmtrip -1 in the selected guide's city with a positive subject are
     * returned. A shared POI (zidShare > 0) is included only when it changed after it was last
     * shared, for example updatedAt 200 against sharedAt 150. Results are ordered by Z_PK.
     */
    public static Cursor queryPois(TravelDatabase dataHelper) {
        String joinAreas = BaseDao.cityAreaRegionJoin("ZPOI.zcityarea");
        String joinPoiAndCity = BaseDao.cityRegionJoin("ZPOI.ZCITY");
        String visit =  BaseDao. visitJoin(false,false);
        // The description join matches on a non-empty local id and the user's language only.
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
     * LIMIT 1 makes this an existence check. Any error, including a failed query, is reported as
     * false, so a database failure looks the same as having no favorites.
     */
    public static boolean hasGeniusFavorites(TravelDatabase dataHelper) {
        boolean exist = false;
       try{
           try (Cursor queryPoi = dataHelper.rawQuery2(" SELECT ZPOI.Z_PK AS _id FROM zsubject  left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf  left join ZCITY CITY on zguide.zidmtrip=CITY.zguide  left join zpoi on zpoi.zcity=city.zidmtrip  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF  left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY "
                   + BaseDao.categoryTranslationJoin("ZPOI.ZCATEGORY", UserPrefs.getLanguageCode(dataHelper.context))
                   + " WHERE  zguide.zisselected=1 AND ZPOI.zfavorite=1  AND zpoi.zsubject=zsubject.zidmtrip  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND (ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null) AND (ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 OR ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 ) LIMIT 1 ",
                   null)) {
            if (queryPoi!=null&& queryPoi.getCount()>0){
                exist = true;
            }
        }
        }catch (Throwable ee){
           return false;
       }
        return exist;

    }

    /**
     * Returns CategoryQueries keyed by category id, for categories in the selected guide flagged
     * for genius that have at least one active, non-hidden POI in the guide's city. A later row
     * with the same id replaces the earlier one. Any error is swallowed, so the map can be empty
     * or hold only the rows read before the failure.
     */
    public static SparseArray loadGeniusCategories( TravelDatabase db) {
        SparseArray categories = new SparseArray();
        try {
            try( Cursor ccc = db.rawQuery2(" SELECT  zcategory.zname,zcategory.zidmtrip,ZSUBJECTCONFCATEGORYITEM.ZMAX_NUM_GENIUS,ZSUBJECTCONFCATEGORYITEM.ZDURATION,ZSUBJECTCONFCATEGORYITEM.ZINTENSITY_WEIGHT,(select sum(ZPOI.ZDURATION) from ZPOI  WHERE  zpoi.zcity=city.zidmtrip AND ZPOI.ZISACTIVE=1 AND zpoi.ZHIDDEN  = 0  AND zpoi.ZCATEGORY=zcategory.zidmtrip AND ZPOI.zfavorite=1 AND (ZPOI.zmanuallydeletedfromtrip=0  OR ZPOI.zmanuallydeletedfromtrip is Null)) as SUM_DO_REGENERATE, (select sum(ZPOI.ZDURATION) from ZPOI  LEFT JOIN ZVISIT ON ZPOI.zidmtrip=ZVISIT.ZPOI and ZPOI.zidshare=ZVISIT.zpoiidshare and ZPOI.zidlocal=ZVISIT.zpoiidlocal  where  zpoi.zcity=city.zidmtrip  AND ZPOI.ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND ZPOI.zfavorite=1  AND ( ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null)  AND ZPOI.ZCATEGORY=zcategory.zidmtrip  AND ZVISIT.z_pk is null ) as SUM_DO_NOT_REGENERATE  FROM zcategory  LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.zcategory=zcategory.zidmtrip LEFT JOIN zguide ON zguide.zsubjectconf=ZSUBJECTCONFCATEGORYITEM.zsubjectconf  left join zcity city on city.zguide=zguide.zidmtrip  WHERE zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1   AND         (            SELECT ZPOI.Z_PK              FROM ZPOI             WHERE zpoi.zcity = city.zidmtrip AND                    ZPOI.ZCATEGORY = ZCATEGORY.ZIDMTRIP AND                    ZPOI.zisactive = 1 AND                    zpoi.ZHIDDEN  = 0             LIMIT 1        ) >      0 ",
                    null)) {
                while (ccc!=null && ccc.moveToNext()) {
                    CategoryQueries queries = new CategoryQueries();
                    queries.north = 0.0;
                    queries.south = 1.0;
                    queries.east = 30.0;
                    queries.level = 100;
                    // Columns by position: 0 name, 1 category id, 2 ZMAX_NUM_GENIUS, 3 ZDURATION,
                    // 4 ZINTENSITY_WEIGHT, 5 SUM_DO_REGENERATE, 6 SUM_DO_NOT_REGENERATE.
                    // Reordering the SELECT list breaks this mapping.
                    queries.title = ccc.getString(0);
                    queries.rank = ccc.getInt(1);
                    // The per-category user intensity is read from prefs under
                    // "U_INTENSITY_<category id>", defaulting to 2.5.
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

    public static Poi fromCursorFull(Cursor cursor, TravelDatabase db) {
        // -1 is kept when the city SKU contains "_mtrip"; a null SKU counts as "" and so reads the
        // price range.
        int priceRange= -1;
        int _id = TravelDataHelper.getIntColumn("_id",cursor);
        Poi poi = new Poi(_id);
        if (!AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZCITY_ZSKU",cursor), "").contains("_mtrip")) {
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
        // Newlines are stripped so the phone number stays on one line; null becomes "".
        poi.phone =  AppUtils.stringOrDefault(TravelDataHelper.queryString("ZA_ZPHONE",cursor), "").replace("\n", "");
        poi.rating =    TravelDataHelper.getFloatColumn("ZA_ZRATING",cursor);
        poi.name =  TravelDataHelper.queryString("ZA_ZNAME",cursor);
        // Falls back to the untranslated name when no translation is present.
        poi.translatedName =   AppUtils.stringOrDefault(TravelDataHelper.queryString("ZA_ZNAME_TRADUCTION",cursor), poi.name);
        poi.picture = TravelDataHelper.queryString("ZA_ZPICTURE",cursor);
        poi. pictureId = TravelDataHelper.getIntColumn("ZA_ZPICTURE_IDMTRIP",cursor);
        // The share URL from the picture column is taken only for POIs without a positive server
        // id.
        if (poi.poiId < 1) {
            poi.bookingUrl = TravelDataHelper.queryString("ZA_ZPICTURE_SHARE_URL",cursor);
        }
        // These flags are true for any positive count, while reviewable further down requires
        // exactly 1.
        poi.hasReview =   TravelDataHelper.getIntColumn("ZA_HAS_REVIEW",cursor)>0;
        poi.favorite2 = TravelDataHelper.getIntColumn("ZA_ZFAVORITE",cursor)==1;
        poi.categoryId =TravelDataHelper.getIntColumn("ZA_ZCATEGORY_ZIDMTRIP",cursor);
        poi.subjectId =  TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP",cursor);
        poi.mainColor =   AppUtils.parseColorOr(0 ,    TravelDataHelper.queryString("ZA_MAINCOLOR",cursor));
        poi.symbol =TravelDataHelper.queryString("ZSYMBOL",cursor);
        poi.showRating =   1 == TravelDataHelper.getIntColumn("ZSHOW_RATING",cursor);
        poi.subjectType =  TravelDataHelper.queryString("ZSUBJECT_ZTYPE",cursor);
        poi.municipality =   TravelDataHelper.queryString("ZA_ZMUNICIPALITY",cursor);
        String cTranslation = TravelDataHelper.queryString("ZCATEGORYTRANSLATION_zname",cursor);
        // Prefers the translated category name and uses the base name when the translation is
        // blank.
        if (AppUtils.isBlank(cTranslation)) {
            poi.categoryName =  TravelDataHelper.queryString("ZCATEGORY_ZNAME",cursor);
        } else {
            poi.categoryName = cTranslation;
        }
        poi.email =  TravelDataHelper.queryString("ZA_ZEMAIL",cursor);
        poi.distance = TravelDataHelper.getLongColumn("ZA_ZDURATION",cursor);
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
        poi.hoursArray = "";
        // Metro text gets the localized line prefix; otherwise the general transport info is used,
        // with null read as "".
        String transportMetro =   TravelDataHelper.queryString("TRANSPORT_METRO",cursor);
        if (AppUtils.isBlank(transportMetro)) {
            poi.hoursArray = poi.hoursArray + AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZA_TRANSPORT_INFO",cursor), "");
        } else {
            poi.hoursArray = poi.hoursArray + ( db.context.getString(R.string.Line_s__tow_points_));
            poi.hoursArray = poi.hoursArray + transportMetro;
        }
        poi.applyCursor(cursor);
        poi.bookingUrl2 = AppUtils.validUrlOrEmpty(  TravelDataHelper.queryString("visit_booking_url",cursor));
        poi.colorHex =  TravelDataHelper.queryString("ZVISIT_ZCREATORTYPE",cursor);
        poi.creatorId =  TravelDataHelper.getIntColumn("ZVISIT_ZCREATORID",cursor);
        poi.analyticsCategory =  TravelDataHelper.queryString("analytics_zcategory_zname",cursor);
        String realChainCode = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZACCO_ZIDMTRIP_CHAINCODE",cursor), "");
        // stored as "<chain code id>###<chain code>"
        String[] strings = realChainCode.split("###");
        // When every split part is blank, chainCodeId and chainCode keep their defaults.
        if (!AppUtils.isAllBlank(strings)) {
            String chainCodeId = "";
            // These guards require at least one and at least two parts respectively before
            // indexing.
            if (strings != null && 0 <= strings.length - 1) {
                chainCodeId = strings[0];
                chainCodeId = AppUtils.stringOrDefault(chainCodeId != null ? chainCodeId.toString() : "", "");
            }
            poi.chainCodeId = AppUtils.parseIntObject(chainCodeId);
            String chainCode = "";
            if (strings != null && 1 <= strings.length - 1) {
                chainCode = strings[1];
                chainCode = AppUtils.stringOrDefault(chainCode != null ? chainCode.toString() : "", "");
            }
            poi.chainCode = AppUtils.stringOrDefault(chainCode, "");
        }
        poi.reviewable = TravelDataHelper.getIntColumn("ZA_REVIEWABLE",cursor) == 1;
        return poi;
    }






}
