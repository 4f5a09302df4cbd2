package poi;
import android.database.Cursor;
import android.os.Parcelable;

import com.alivetravel.app.R;
import java.util.HashMap;

import app.list.adapter.Identifiable;
import com.velbevik.dao.model.container.travel.StringHelper;
import app.database2.TravelDataHelper;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import geo.GeoPoint;
import app.locale.UserPrefs;
import time.DateUtils;
import app.trip.model.TripItem;
import util.AppUtils;

/**
 * A GeoPoint carrying POI listing fields, plus static helpers that build POI queries on the travel
 * database. Every query here inlines ids and flags into the SQL text and passes no bound
 * arguments.
 */
public class LocationRepository extends GeoPoint implements Parcelable, Identifiable {
    public int numberOfRooms;

    public String description2;

    public String keywords;

    public String houseNumber;

    public String street;

    public int priority;

    public double distance;

    public int visitCount;
    public static Cursor queryFavoritePois(final TravelDatabase database) {
        String query_String = " left join zcity city on city.zguide=zguide.zidmtrip " +
                " left join zpoi on zpoi.zcity=city.zidmtrip " +
                " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM.ZSUBJECTCONF =zguide.ZSUBJECTCONF " +
                " left join ztrip on ztrip.zismain=1 " + BaseDao.visitJoin(false, false) +
                " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip " +
                " left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " + BaseDao.categoryJoin(
                "ZPOI.ZCATEGORY",
                UserPrefs.getLanguageCode(database.context));
        // Keeps favorites of the selected guide that are active, not hidden and not manually
        // removed, that sit in a genius-favorite subject or genius category, and that have no
        // matching ZVISIT row.
        String query_Selection = "zguide.zisselected=1 AND ZPOI.ZISACTIVE=1 AND " +
                "zpoi.ZHIDDEN  = 0" + "  AND ZPOI.zfavorite=1" + " AND (" +
                "ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null" + ")" +
                " AND ( ( ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 ) OR ( zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 " +
                " ))" +
                "  AND " + "ZVISIT.z_pk is null ";
        // Empty because every value is already inlined into the selection.
        String[] queryArgs = new String[0];
        return database.queryColumns("zguide", query_String, PoiQueryColumns.poiProjection,
                query_Selection, queryArgs, null);
    }

    /**
     * Requests active, not yet notified POIs of geofence-enabled subjects in the selected guide,
     * ordered by the distance expression (descending) and limited to 49 rows.
     */
    public static Cursor queryNearbyGeofencePois(final GeoPoint location, final TravelDatabase database) {
        double latValue = location.latitude;
        double lngValue = location.longitude;

        // The coordinate aliases are the column names callers read from this cursor.
        String[] queryColumns = new String[] { " ZPOI.Z_PK AS _id", "ZPOI.zlatitude AS ZA_ZLATITUDE", " ZPOI.zlongitude AS ZA_ZLONGITUDE" };
        // The trailing comma is completed by ZSUBJECTCONFITEM.zposition in the selection below.
        // Removing that term leaves invalid SQL.
        String queryOrderBy = PoiQueryColumns.distanceExpression(latValue, lngValue) + " DESC , ";

        String query_String = " left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject " +
                "left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                "left join ZCITY CITY on zguide.zidmtrip=CITY.zguide " +
                " LEFT JOIN ZPOI ON zpoi.zcity=city.zidmtrip " +
                " left join ZBOUNDINGBOX on ZBOUNDINGBOX.zmodeltype='guide' and ZBOUNDINGBOX.zmodelid=zguide.zidmtrip ";
        String queryLimit = " LIMIT 49";
        // ORDER BY and LIMIT are written into the selection text itself, so the last queryColumns
        // argument stays null.
        String query_Selection = " zguide.zisselected=1 and " +
                "    ZSUBJECT.ZAGEOFENCEACTIVE=1  AND ZPOI.ZSUBJECT =zsubject.zidmtrip" +
                " AND ZPOI.ZGEOFENCE_NOTIFIED = 0 " +
                " AND ZPOI.ZISACTIVE=1 AND " + "zpoi.ZHIDDEN  = 0" +
                " order by " + queryOrderBy + " ZSUBJECTCONFITEM.zposition " + queryLimit;
        String[] queryArgs = null;
        return database.queryColumns("ZSUBJECT", query_String, queryColumns, query_Selection, queryArgs, null);
    }

    public static Cursor queryGeniusFavorites(final TravelDatabase database) {
        String query_String =
                " left join zcity city on city.zguide=zguide.zidmtrip " +
                        " left join zpoi on zpoi.zcity=city.zidmtrip " +
                        " left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip " +
                        " LEFT JOIN ZSUBJECTCONFITEM ON ZSUBJECTCONFITEM.zsubject=zsubject.zidmtrip " +
                        " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " +
                        BaseDao.categoryJoin("ZPOI.ZCATEGORY",
                                UserPrefs.getLanguageCode(database.context)) +
                        " LEFT JOIN ZSUBJECTCONFCATEGORYITEM ON ZSUBJECTCONFCATEGORYITEM" +
                        ".ZSUBJECTCONF =zguide.ZSUBJECTCONF ";
        // Matching the conf item to the guide's conf here, in WHERE rather than in the join, drops
        // POIs whose subject has no conf item for the selected guide.
        String query_Selection = "zguide.zisselected=1 " +
                " AND zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf " +
                " AND ZPOI.ZISACTIVE=1 " +
                " AND ( ZSUBJECTCONFITEM.ZIS_IN_GENIUS_FAV=1 " +
                " OR ( zguide.zisselected=1 AND ZSUBJECTCONFCATEGORYITEM.ZIS_IN_GENIUS=1 " +
                " )) AND ZPOI.zfavorite=1 AND (" +
                "ZPOI.zmanuallydeletedfromtrip=0 OR ZPOI.zmanuallydeletedfromtrip is Null" + ")";
        String[] query_Args = new String[0];
        return database.queryColumns("zguide", query_String,
                PoiQueryColumns.poiProjection,
                query_Selection,
                query_Args, null);
    }

    /**
     * Returns the name of the active POI with the given primary key, or an empty string.
     */
    public static String getPoiNameById(int poiId, TravelDatabase database) {
        // Try-with-resources closes the cursor on every path. Any failure, including an Error, is
        // swallowed and yields the empty string below.
        try (Cursor poiCursor =
                     database.queryColumns("ZPOI",
                             " left join zguide ON zguide.zisselected=1 " +
                                     BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP",
                                             UserPrefs.getLanguageCode(database.context)),
                             new String[] { PoiQueryColumns.poiNameColumn() },
                             StringHelper.concatIntWith(poiId,
                                     "ZPOI.Z_PK=",
                                     " AND ZPOI.ZISACTIVE=1 "),
                             null, null);) {
            if (poiCursor != null && poiCursor.moveToFirst()) {
                return AppUtils.stringOrDefault(poiCursor.getString(0), "");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * The cursor must carry the aliases _id, ZA_ZIDMTRIP, ZA_ZPICTURE and ZSUBJECT_ZTYPE. The
     * third TripItem argument is always 0, and hasImage is true only for a non-blank picture
     * value.
     */
    public static TripItem readPoiListItem(final Cursor cursor) {
        int entityId = TravelDataHelper.getIntColumn("_id", cursor);
        int categoryId = TravelDataHelper.getIntColumn("ZA_ZIDMTRIP", cursor);
        boolean hasImage = !AppUtils.isBlank(
                TravelDataHelper.getStringColumn("ZA_ZPICTURE", cursor));
        String entityType = TravelDataHelper.getStringColumn("ZSUBJECT_ZTYPE", cursor);
        return new TripItem(entityId, categoryId, 0, entityType, hasImage);
    }

    public static Cursor queryPoisByCategory(int categoryId, TravelDatabase database) {
        String query_String =
                " left join zcity city on city.zguide=zguide.zidmtrip " +
                        " left join zpoi on zpoi.zcity=city.zidmtrip " +
                        " left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY " +
                        BaseDao.categoryJoin("ZPOI.ZCATEGORY",
                                UserPrefs.getLanguageCode(database.context)) +
                        " left join ztrip on ztrip" + ".zismain=1 " +
                        BaseDao.visitJoin(false, false);
        // The ORDER-free LIMIT 0, 50 rides at the end of the selection text. ZA_ZFAVORITE and
        // ZA_ZRATING are aliases from PoiQueryColumns.poiProjection, so renaming them there breaks
        // this filter. A null rating fails "=0" and is excluded, while a null favorite flag counts
        // as not favorite.
        String query_Selection =
                StringHelper.concatIntWith(categoryId, " zguide.zisselected=1  " + "AND " +
                                "ZPOI.ZISACTIVE=1" + "  AND " +
                                "zpoi.ZHIDDEN = 0" + " AND ZCATEGORY.zidmtrip= ",
                        " AND ZVISIT.z_pk" + " is null  " + "AND " +
                                "(ZA_ZFAVORITE <> 1  OR ZA_ZFAVORITE IS NULL) " + " " +
                                "AND (ZPOI.zmanuallydeletedfromtrip=0 " + " OR ZPOI" +
                                ".zmanuallydeletedfromtrip is Null) " + " AND " +
                                "ZA_ZRATING" + " =0 " + " " + "LIMIT 0," +
                                " " + "50");
        String[] queryArgs = new String[0];
        return database.queryColumns("zguide", query_String,
                PoiQueryColumns.poiProjection, query_Selection, queryArgs, null);
    }

    /**
     * Returns a list of all sources connected to a POI.
     *
     * @param poiId    The ID of the POI.
     * @param database The database in which is searched.
     * @return A HashMap with the poi settings: name of source | url of source .
     */
    public static HashMap getPoiSourceMap(int poiId, TravelDatabase database) {
        HashMap poiSetting = new HashMap();
        // Ids below 1 return an empty map without touching the database.
        if (poiId < 1) {
            return poiSetting;
        }
        // The id is an int, so it is concatenated without quoting.
        String query = " SELECT distinct(ZSOURCETYPE.ZNAME),ZSOURCE.zurl FROM " +
                "zsource " + " LEFT JOIN ZSOURCETYPE ON zsource.ZSOURCETYPE=ZSOURCETYPE" +
                ".ZIDMTRIP" + " LEFT JOIN zguide ON zguide.zisselected=1 " +
                " LEFT JOIN ZSOURCECONFITEM ON ZGUIDE.ZSOURCECONF =ZSOURCECONFITEM" + "" +
                ".ZSOURCECONF" + "  WHERE  ZSOURCETYPE.ZISACTIVE=1 " +
                " AND ZSOURCECONFITEM.zvisible=1 " + " AND ( ZSOURCE.ZMODELTYPE='poi' " +
                " AND ZSOURCE.ZMODELID= " + poiId + ")";

        try (Cursor Cursor_source = database.rawQuery2(query, null)) {
            while (Cursor_source != null && Cursor_source.moveToNext()) {
                // The map is keyed by source name, so a later row with the same name replaces the
                // earlier url. If reading fails part-way, the rows already read are kept.
                poiSetting.put(Cursor_source.getString(0), Cursor_source.getString(1));
            }
            poiSetting.containsKey("mTrip");
        } catch (Throwable ignored) {
        }
        return poiSetting;
    }

    /**
     * Returns point of interest details, prioritizing by id.
     */
    public static Cursor queryPoiListingByIds(int poiId, int shareId, TravelDatabase database) {
        String languageCode = UserPrefs.getLanguageCode(database.context);

        StringBuilder queryBuilder = new StringBuilder(" SELECT ");
        // Correlated scalar subquery: the id of one document linked to this POI through the main
        // trip role, or NULL when there is none.
        queryBuilder.append(" (SELECT ");
        queryBuilder.append(" ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP");
        queryBuilder.append(" FROM  ZTI_TRIPROLE_RELATION");
        queryBuilder.append("  LEFT JOIN ZDOCUMENTRELATION on " +
                "ZDOCUMENTRELATION.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID and " +
                "ZDOCUMENTRELATION.ZPOIIDMTRIP=" + "ZPOI.ZIDMTRIP and " +
                "ZDOCUMENTRELATION.ZPOIIDSHARE=ZPOI.ZIDSHARE and " +
                "ZDOCUMENTRELATION.ZMODELTYPE=14");
        queryBuilder.append(" LEFT JOIN ZDOCUMENT on " +
                "ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP ");
        queryBuilder.append(" WHERE ");
        queryBuilder.append(" ZTI_TRIPROLE_RELATION.zismain=1 " +
                " and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID " +
                "and ZDOCUMENT.zidmtrip>0 ");
        queryBuilder.append(" limit 1 ");
        queryBuilder.append(" ) AS ZHAS_DOCUMENT, " +
                "POITRANSLATION.ZNAME AS  ZA_ZNAME_TRADUCTION, " +
                "ZPOI.Z_PK AS _id,");
        queryBuilder.append("ZPOI.ZIDMTRIP AS ZA_ZIDMTRIP," +
                "ZPOI.ZNAME AS ZA_ZNAME," +
                "ZPOI.ZSTREET AS ZA_ZSTREET," +
                "ZPOI.ZHOUSENO AS ZA_ZHOUSE_NUMBER, ");
        queryBuilder.append(PoiQueryColumns.categoryNameColumn() + ", " +
                PoiQueryColumns.cityAreaNameColumn());
        // GROUP_CONCAT with no GROUP BY makes the whole query an aggregate, so it always returns
        // one row. House "12" and street "Main" give "12 Main". A null house number gives "Main".
        // A null street gives "12". Several matched rows are joined with "___###___".
        queryBuilder.append(", GROUP_CONCAT( TRIM( IFNULL");
        queryBuilder.append("(");
        queryBuilder.append("ZPOI.ZHOUSENO" + " || ' ',");
        queryBuilder.append(" '') || IFNULL(" + "ZPOI.ZSTREET" + ", '')");
        queryBuilder.append(" ),'" + "___###___" + "' )  AS " +
                "ZA_ZADDRESS_PATERN" + ",");
        queryBuilder.append(BaseDao.pictureImageSelect() + " as " +
                "ZA_ZPICTURE" + ",");
        queryBuilder.append("ZPOI.ZPHONE AS ZA_ZPHONE ," + "ZPOI.ZADDRESS AS ZA_ZADDRESS," + "ZPOI.ZHOMEPAGE AS ZA_ZHOMEPAGE ," + "ZPOI.ZMUNICIPALITY AS ZA_ZMUNICIPALITY ,");

        queryBuilder.append("ZSUBJECT.ZIDMTRIP AS  " +
                "ZSUBJECT_ZIDMTRIP" + "," +
                "CITY.ZSKU AS ZCITY_ZSKU" + "," +
                "ZSUBJECT.ZSYMBOL AS ZSYMBOL" + " ," +
                " zsubject.zcolor AS ZA_MAINCOLOR" + " ," +
                "ZSUBJECTCONFITEM.ZSHOW_RATING AS ZSHOW_RATING" + " ," +
                "ZSUBJECT.ZTYPE AS ZSUBJECT_ZTYPE" + "," +
                "ZPOI.ZIDSHARE AS ZA_ZIDSHARE" + " ," +
                "ZPOI.ZDURATION AS ZA_ZDURATION" + " ," +
                "ZPOI.ZIDLOCAL AS ZA_ZIDLOCAL" + " ," +
                "ZPOI.ZUSERID AS ZA_ZUSERID" + " ," +
                "ZPOI.ZZIP as ZA_ZZIP" + "," +
                "ZPOI.ZCITY as ZA_ZCITY" + "," +
                "ZPOI.ZCITYAREA as ZA_ZCITYAREA" + "," +
                "city.zname AS ");
        queryBuilder.append("ZCITY_ZNAME" + " ," + "city.zidmtrip AS ZCITY_zidmtrip" + ", ");
        queryBuilder.append("ZCATEGORY.ZSYMBOL as  " +
                "ZCATEGORY_ZSYMBOL" + ", " +
                "ZCATEGORY.ZIDMTRIP as ZA_ZCATEGORY_ZIDMTRIP" + ", ");
        // An empty placeholder, so cursors read with this projection still find the column.
        queryBuilder.append(" '' " + "" + " AS " +
                "ZCATEGORYTRANSLATION_zname" + " " + "FROM ZPOI ");
        queryBuilder.append(" left join zguide ON zguide.zisselected=1 ");

        queryBuilder.append(BaseDao.cityAreaJoin("ZPOI.ZCITYAREA", languageCode));
        queryBuilder.append(BaseDao.cityJoin("ZPOI.zcity", languageCode));
        queryBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        queryBuilder.append(BaseDao.categoryJoin("ZPOI.ZCATEGORY", languageCode));
        queryBuilder.append(" left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip ");
        queryBuilder.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI.zpicture" +
                " = zpicture.zidmtrip ");
        queryBuilder.append(" left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM" +
                ".zsubject ");
        // This continues the ON clause of the previous join. Both conditions limit the conf item
        // to the selected guide's configuration.
        queryBuilder.append(" AND ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF ");
        queryBuilder.append(" LEFT JOIN ZCATEGORY ON ZCATEGORY.zidmtrip=ZPOI.ZCATEGORY ");

        queryBuilder.append(" WHERE ");

        // A poiId above 0 takes precedence. Otherwise the POI is matched by share id, even when
        // shareId is 0 or negative.
        if (poiId > 0) {  //prioritize with id
            queryBuilder.append(android.support.v4.media.a_2.f(poiId, " ZPOI.ZIDMTRIP="));

        } else {
            queryBuilder.append(android.support.v4.media.a_2.f(shareId, " ZPOI.ZIDSHARE="));
        }
        String query = queryBuilder.toString();
        return database.rawQuery2(query, null);

    }

    /**
     * Request the POI list within a city subject (map sorted by distance)
     */
    public static Cursor queryPoisInSubject(int subjectId, String nameSearchValue, GeoPoint location, TravelDatabase database) {

        String[] poiProjColumn = PoiQueryColumns.poiDistinctProjection;
        // poiProjColumn is reassigned, so the shared poiDistinctProjection array variable itself
        // is not written to here.
        poiProjColumn = appendProjection(location, poiProjColumn);
        String languageCode = UserPrefs.getLanguageCode(database.context);

        StringBuilder queryBuilder = new StringBuilder(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ");
        queryBuilder.append("left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ");
        queryBuilder.append("left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        queryBuilder.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        queryBuilder.append(" left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendCategoryAndCityAreaJoins("ZPOI.ZCATEGORY", languageCode,
                "ZPOI.ZCITYAREA", languageCode, queryBuilder);
        queryBuilder.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        queryBuilder.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI" +
                ".zpicture" + " = zpicture.zidmtrip ");
        queryBuilder.append(" LEFT JOIN ztrip ON ztrip.zismain=1");
        queryBuilder.append(BaseDao.visitJoin(false, false)
        );
        String query_String = queryBuilder.toString();
        queryBuilder = StringHelper.newBuilderWithInt(subjectId,
                " zguide.zisselected=1 AND ZPOI.zsubject=zsubject" +
                ".zidmtrip " + " AND ZPOI.ZISACTIVE=1 " +
                " AND " + "zpoi.ZHIDDEN  = 0" + " " +
                " AND zsubject.zidmtrip= ", " ");
        // The name filter is added only when the search value is not blank.
        queryBuilder.append(AppUtils.isBlank(nameSearchValue) ? ""
                : " AND " + BaseDao.poiNameSearch(nameSearchValue));
        queryBuilder.append(" AND zcategory.ZISSELECTED=1 ");
        // -500.0 stands for an unknown user position
        double userLatValue = location == null ? -500.0 : location.latitude;
        double userLngValue = location != null ? location.longitude :
                -500.0;
        // The ORDER BY is appended to the selection text. The localized "Others" label is handed
        // to the ordering expression.
        queryBuilder.append(PoiQueryColumns.orderByFor(
                "distance", userLatValue, userLngValue, true,
                database.context.getString(R.string.Others), false));

        String query_Selection = queryBuilder.toString();
        String[] queryArgs = new String[0];
        return database.queryColumns("zsubject", query_String, poiProjColumn, query_Selection, queryArgs, null);
    }

    /**
     * Requests up to four active coupon POIs related to the given POI.
     */
    public static Cursor queryCouponPois(int poiId, String languageCode, TravelDatabase database) {

        StringBuilder query_String = new StringBuilder(" SELECT distinct (ZPOI.Z_PK) AS _id, ");
        query_String.append(BaseDao.pictureImageSelect() + " AS " +
                "ZA_ZPICTURE" + ",");
        query_String.append(PoiQueryColumns.poiNameColumn());
        query_String.append("," + PoiQueryColumns.subjectTranslationColumn());
        query_String.append(" FROM zsubject ");

        query_String.append(" left join ZSUBJECTCONFITEM on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ");
        query_String.append(" left join zguide on zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf ");
        query_String.append(" left join ZCITY CITY on zguide.zidmtrip=CITY.zguide ");
        query_String.append(" left join zpoi on zpoi.zcity=city.zidmtrip ");
        query_String.append(" LEFT JOIN ZPOIRELATION ON ZPOIRELATION.zfrompoi=ZPOI" +
                ".zidmtrip ");
        query_String.append("left join ZCATEGORY ON ZCATEGORY.ZIDMTRIP=ZPOI.ZCATEGORY ");
        StringHelper.appendCategoryAndCityAreaJoins("ZPOI.ZCATEGORY", languageCode,
                "ZPOI.ZCITYAREA", languageCode, query_String);
        query_String.append(" LEFT JOIN ZOPERATIONHOURS ON ZOPERATIONHOURS.ZPOI=ZPOI" +
                ".zidmtrip ");
        query_String.append(BaseDao.poiTranslationJoin("ZPOI.ZIDMTRIP", languageCode));
        query_String.append(" left join zpicture ON ZPOI.zpicture>0 " + "AND ZPOI" +
                ".zpicture" + " = zpicture.zidmtrip ");
        query_String.append(BaseDao.subjectTranslationJoin("zsubject.zidmtrip", languageCode));
        query_String.append(" LEFT JOIN zmodeltag ON zmodeltag.ZMODELIDSHARE=zpoi" +
                ".zidshare AND zmodeltag.zmodelid=zpoi.zidmtrip " +
                " AND zmodeltag.zmodeltype='poi'");

        query_String.append(" WHERE ");

        query_String.append(" zsubject.ztype='coupon'");
        query_String.append(" AND zguide.zisselected=1");
        query_String.append(" AND zpoi.zsubject=zsubject.zidmtrip");
        // Coupons are found through relations pointing at the given POI. The id is inlined
        // unquoted.
        query_String.append(" AND ZPOIRELATION.ztopoi = " + poiId);
        // An end date of today or later keeps a coupon. So does a null end date, which also covers
        // a coupon with no ZOPERATIONHOURS row at all, since the LEFT JOIN then yields NULL.
        query_String.append(" AND (ZOPERATIONHOURS.zendDate >=" + DateUtils.currentDateValue() + " " +
                "OR ZOPERATIONHOURS.zendDate is null)");
        // Drops coupons in the same city that carry tag 202 or the tag picked by the inner CASE.
        // When neither ancillary row is active, the inner select yields NULL, the equality never
        // holds, and only tag 202 excludes.
        query_String.append(" AND ZPOI.zidmtrip not in" +
                "(select POIMTRIP.zidmtrip FROM zmodeltag " +
                "left join zpoi POIMTRIP ON zmodeltag.zmodelid=POIMTRIP.zidmtrip " +
                "AND zmodeltag.zmodeltype='poi'  " +
                "WHERE  POIMTRIP.zcity=city.zidmtrip  " +
                "AND ( zmodeltag.ztag= " +
                "(" +
                " SELECT CASE WHEN zancillary.zidmtrip=4 THEN '69' " +
                "WHEN zancillary.zidmtrip=55 THEN 352 " +
                "ELSE -1 " +
                "END " + "FROM zancillary WHERE  (zancillary.zidmtrip=4 OR zancillary" +
                ".zidmtrip=55 ) " + "AND zancillary.zisactive=1 LIMIT 1 " +
                ")" + "  OR zmodeltag.ztag=202" +
                ")" + " )" + " GROUP BY ZPOI.Z_PK order by ZPOI.zpopularityrank desc LIMIT 4");
        String query = query_String.toString();

        return database.rawQuery2(query, null);

    }

    /**
     * Requests the coordinates of the closest visit of the main trip's current day that lies in
     * a period before (before is true) or after (before is false) the trip's current period.
     */
    public static Cursor queryVisitCoordinates(boolean before, TravelDatabase database) {

        StringBuilder s = new StringBuilder();

        s.append("SELECT ");
        s.append("  ZPOI.zlatitude, ");
        s.append("       ZPOI.zlongitude ");

        s.append("  FROM ztrip ");

        s.append("" + " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION" +
                ".zismain=1 ");
        s.append(" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION" +
                ".ZVOYAGEID ");
        s.append("" + " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID" +
                "=ZVOYAGE.ZIDMTRIP " + "AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID");
        s.append(" left JOIN ZVISIT " + "ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK ");

        s.append(" LEFT JOIN ZPERIODTYPE " + "ON" + " ZPERIODTYPE.zidmtrip = ZVISIT.ZPERIODTYPE ");

        s.append(" LEFT JOIN ZPERIODTYPECONFITEM " + "ON" + " ZPERIODTYPECONFITEM.ZPERIODTYPE = ZPERIODTYPE.zidmtrip ");

        s.append(" LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI AND ZPOI" +
                ".zidshare=ZVISIT" + ".zpoiidshare AND ZPOI.zidlocal=ZVISIT" + ".zpoiidlocal");
        s.append(" LEFT JOIN zcity city ON city.zidmtrip = zpoi.zcity ");

        // AND binds tighter than OR, so this reads as (city has a guide id above 0 and it matches)
        // OR (city has no usable guide and the guide is the 'app' one). A city without its own
        // guide falls back to the app guide.
        s.append(" LEFT JOIN zguide ON city.zguide > 0 AND                   city.zguide = zguide.zidmtrip OR                   ( (city.zguide IS NULL OR                      city.zguide < 1) AND                     zguide.zguidetype = 'app') ");

        s.append("  WHERE ztrip.zismain = 1 ");
        // Only visits on the trip's current day count, and template trips are excluded.
        s.append(" AND ztrip.zcurrentdaynumber=ZVISIT.zdaynumber ");
        s.append(" AND ZTRIP.ZISTEMPLATE = 0");
        // Each visit's period position is compared with the position of the trip's current period.
        // If the current period has no conf item, the inner select is NULL and no row is returned.
        s.append(" AND zguide.ZPERIODTYPECONF = ZPERIODTYPECONFITEM.ZPERIODTYPECONF " +
                " " + " AND ZPERIODTYPECONFITEM.zposition " + (before ? "<" : ">") +
                "(                                            SELECT ZPERIODTYPECONFITEM.zposition                                              FROM ZPERIODTYPECONFITEM                                             WHERE ZPERIODTYPECONFITEM.ZPERIODTYPE  = ztrip.ZCURRENTPERIOD                                             LIMIT 1                                        )");
        s.append("  ORDER BY ZPERIODTYPECONFITEM.zposition,ZVISIT.zorderinperiod " +
                "" + (before ? "desc" : "asc") + "  limit 1    ");
        String query = s.toString();

        return database.rawQuery2(query, null);
    }


}
