package app.poi2;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.guide7.CityBounds;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import androidx.work.ListenableWorker;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** Guide, download and trip settings read from the database. */
public final class AppSettings {

    private static final String SELECTED_GUIDE = "SELECT zguide.ZSKU FROM zguide WHERE zguide.zisselected=1 LIMIT 1";

    private static final String MAIN_VOYAGE = "SELECT ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM ZTI_TRIPROLE_RELATION WHERE ZTI_TRIPROLE_RELATION.ZISMAIN=1 LIMIT 1";

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmpty(String code) {
        return isBlank(code);
    }

    public static boolean isCodeEmpty(String code) {
        return isBlank(code);
    }

    public static boolean isValid(String code) {
        return isBlank(code);
    }

    public static boolean isMissing(String value) {
        return isBlank(value);
    }

    public static boolean isEmptySku(String sku) {
        return isBlank(sku);
    }

    public static boolean isMapOnly(String code) {
        return isBlank(code);
    }

    public static boolean isBasicTravelType(String travelType) {
        return !isBlank(travelType);
    }

    /** True when the sku is no guide of its own (none, or the app's base sku): the guide's map search and display options are hidden. */
    public static boolean toBoolean(String sku) {
        return isBlank(sku) || "alive_travel_app".equalsIgnoreCase(sku);
    }

    private static String queryString(String sql, String[] args, BaseDao db) {
        try (Cursor cursor = db.rawQuery2(sql, args)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static int queryInt(String sql, String[] args, BaseDao db) {
        try (Cursor cursor = db.rawQuery2(sql, args)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static String getSelectedGuide(BaseDao db) {
        return queryString(SELECTED_GUIDE, null, db);
    }

    public static String getGuideSku(BaseDao db) {
        return getSelectedGuide(db);
    }

    public static String getTravelSku(BaseDao db) {
        return getSelectedGuide(db);
    }

    public static String getProductId(BaseDao db) {
        return getSelectedGuide(db);
    }

    public static String getGuideIdentifier(BaseDao db) {
        return queryString("SELECT ZTI_DESTINATION.ZGUIDESKU FROM ZTI_DESTINATION WHERE ZTI_DESTINATION.ZVOYAGEID=(" + MAIN_VOYAGE + ")"
                + " AND ifnull(ZTI_DESTINATION.ZGUIDESKU,'')!='' ORDER BY ZTI_DESTINATION.ZSTARTDATE LIMIT 1", null, db);
    }

    public static int getMainVoyageId(BaseDao db) {
        return queryInt(MAIN_VOYAGE, null, db);
    }

    public static String getCurrentTravelId(BaseDao db) {
        return getSelectedGuide(db);
    }

    public static boolean isRestrictedTravel(String sku) {
        return toBoolean(sku);
    }

    public static Integer getNewTripId(BaseDao db) {
        return queryInt("SELECT ifnull(max(ZTI_TRIPROLE_RELATION.ZVOYAGEID),0)+1 FROM ZTI_TRIPROLE_RELATION", null, db);
    }

    public static String getSetting(BaseDao db) {
        return getSelectedGuide(db);
    }

    public static String getCountryCode(boolean selectedOnly, BaseDao db) {
        String sql = "SELECT zcity.ZSKU FROM zguide LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip"
                + (selectedOnly ? " WHERE zguide.zisselected=1" : "") + " LIMIT 1";
        return queryString(sql, null, db);
    }

    public static String getLocation(boolean selectedOnly, BaseDao db) {
        String sql = "SELECT zguide.ZNAME FROM zguide" + (selectedOnly ? " WHERE zguide.zisselected=1" : "") + " LIMIT 1";
        String name = queryString(sql, null, db);
        return name == null ? "" : name;
    }

    public static String getWeatherCity(BaseDao db) {
        return getLocation(true, db);
    }

    public static String createSearchParams(boolean selectedOnly, BaseDao db) {
        return getLocation(!selectedOnly, db);
    }

    public static Object[] loadGuideInfo(BaseDao db) {
        try (Cursor cursor = db.rawQuery2("SELECT zguide.ZNAME, zguide.ZSKU, zguide.ZIDMTRIP FROM zguide WHERE zguide.zisselected=1 LIMIT 1", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Object[]{cursor.getString(0), cursor.getString(1), cursor.getInt(2)};
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static List<String> getLanguageCodes(BaseDao db) {
        List<String> codes = new ArrayList<>();
        try (Cursor cursor = db.rawQuery2("SELECT DISTINCT zlanguage.zcode FROM zguide"
                + " LEFT JOIN ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF"
                + " LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE"
                + " WHERE zguide.zisselected=1 AND ifnull(zlanguage.zcode,'')!=''", null)) {
            while (cursor != null && cursor.moveToNext()) {
                codes.add(cursor.getString(0));
            }
        }
        return codes;
    }

    public static long getDataTimestamp(String sku, BaseDao db) {
        String sql = "SELECT max(ZDATADOWNLOAD.ZTIMESTAMP) FROM ZDATADOWNLOAD WHERE ZDATADOWNLOAD.ZFILE='main'";
        if (sku == null) {
            sql += " AND ZDATADOWNLOAD.ZSKU=(" + SELECTED_GUIDE + ")";
            return Math.max(queryInt(sql, null, db), 0);
        }
        return Math.max(queryInt(sql + " AND ZDATADOWNLOAD.ZSKU=?", new String[]{sku}, db), 0);
    }

    public static OffsetDateTime getLastUpdate(String sku, BaseDao db) {
        int seconds = queryInt("SELECT ZDATADOWNLOAD.ZTIMESTAMP FROM ZDATADOWNLOAD WHERE ZDATADOWNLOAD.ZFILE='index' AND ZDATADOWNLOAD.ZSKU=? LIMIT 1",
                new String[]{sku}, db);
        return Instant.ofEpochSecond(Math.max(seconds, 0)).atOffset(ZoneOffset.UTC);
    }

    public static OffsetDateTime getLastUpdateDate(String sku, BaseDao db) {
        return Instant.ofEpochSecond(getDataTimestamp(sku, db)).atOffset(ZoneOffset.UTC);
    }

    public static void setLastUpdate(OffsetDateTime time, String sku, BaseDao db) {
        ContentValues values = new ContentValues();
        values.put("ZTIMESTAMP", time.toEpochSecond());
        if (db.update2("ZDATADOWNLOAD", "ZFILE='index' AND ZSKU=?", values, new String[]{sku}) < 1) {
            values.put("ZFILE", "index");
            values.put("ZSKU", sku);
            db.insert2("ZDATADOWNLOAD", values);
        }
    }

    public static ContentValues getGuideData(String sku, BaseDao db) {
        try (Cursor cursor = db.rawQuery2("SELECT ZDATADOWNLOAD.ZTIMESTAMP FROM ZDATADOWNLOAD WHERE ZDATADOWNLOAD.ZFILE='main' AND ZDATADOWNLOAD.ZSKU=? LIMIT 1",
                new String[]{sku})) {
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("ZSKU", sku);
                values.put("ZTRAVELUPDATE", cursor.getLong(0));
                return values;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isReady(String sku, boolean requireMain, boolean requireIndex, boolean anyLanguage, BaseDao db) {
        if (isBlank(sku)) {
            return false;
        }
        String language = UserPrefs.getLanguageCode(db.context);
        String languageClause = anyLanguage ? "" : " AND (ifnull(ZDATADOWNLOAD.ZLANGUAGE,'')='' OR ZDATADOWNLOAD.ZLANGUAGE=?)";
        String[] args = anyLanguage ? new String[]{sku} : new String[]{sku, language};
        if (requireMain && queryInt("SELECT count(ZFILE) FROM ZDATADOWNLOAD WHERE ZDATADOWNLOAD.ZFILE='main' AND ZDATADOWNLOAD.ZSKU=?"
                + languageClause, args, db) < 1) {
            return false;
        }
        if (requireIndex && queryInt("SELECT count(ZFILE) FROM ZDATADOWNLOAD WHERE ZDATADOWNLOAD.ZFILE='index' AND ZDATADOWNLOAD.ZSKU=?"
                + " AND ifnull(ZDATADOWNLOAD.ZTIMESTAMP,-1)!=-1", new String[]{sku}, db) < 1) {
            return false;
        }
        return queryInt("SELECT count(*) FROM zguide WHERE zguide.ZSKU=?", new String[]{sku}, db) > 0;
    }

    public static boolean checkFlag(String sku, boolean requireMain, boolean requireIndex, boolean anyLanguage, BaseDao db) {
        return isReady(sku, requireMain, requireIndex, anyLanguage, db);
    }

    public static boolean hasEntry(String sku, boolean requireMain, boolean requireIndex, boolean anyLanguage, BaseDao db) {
        return isReady(sku, requireMain, requireIndex, anyLanguage, db);
    }

    public static boolean isGuideUpToDate(String sku, boolean requireMain, boolean requireIndex, boolean anyLanguage, BaseDao db) {
        return isReady(sku, requireMain, requireIndex, anyLanguage, db)
                && getLastUpdate(sku, db).plusDays(1).isAfter(OffsetDateTime.now(ZoneOffset.UTC));
    }

    public static String describeGuideState(String sku, boolean transport, boolean isLogin, BaseDao db) {
        return " sku=" + sku + " transport=" + transport + " login=" + isLogin
                + " main=" + isReady(sku, true, false, true, db) + " index=" + isReady(sku, false, true, true, db);
    }

    public static void applyEntry(String sku, BaseDao db) {
        if (sku == null) return;
        ContentValues values = new ContentValues();
        values.put("ZISSELECTED", 0);
        db.update2("ZGUIDE", null, values, null);
        values.put("ZISSELECTED", 1);
        db.update2("ZGUIDE", "ZSKU=?", values, new String[]{sku});
    }

    public static void openDestinationTrip(String guideSku, int voyageId, int destinationId, int dayNumber, boolean keepDay, BaseDao db) {
        applyEntry(guideSku, db);
        ContentValues values = new ContentValues();
        values.put("ZCURRENT_DESTINATIONID", destinationId);
        db.update2("ZTI_TRIPROLE_RELATION", "ZVOYAGEID=?", values, new String[]{String.valueOf(voyageId)});
    }

    public static String[] getFallbackAd(BaseDao db) {
        try (Cursor cursor = db.query("zpicture",
                " left join zguide ON zguide.zisselected=1  LEFT JOIN ZPOI ON ZPOI.ZIDMTRIP>0 and ZPOI.ZIDMTRIP=ZPICTURE.ZPOI  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ",
                PoiQueryColumns.pictureColumns,
                "zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf AND zsubject.ztype= 'advertising' AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN = 0",
                null, "ZPOI.zpopularityrank asc, zpicture.zidmtrip asc")) {
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        TravelDataHelper.getString("ZA_ZIDMTRIP", cursor), cursor.getString(5)};
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void resetSyncState(ListenableWorker worker, BaseDao db) {
        ContentValues values = new ContentValues();
        values.put("ZSHOULDUPDATE", 0);
        db.update2("ZTI_TRIPROLE_RELATION", "ZISMAIN=1", values, null);
    }

    private static String[] unquote(String quotedSkus) {
        String[] skus = quotedSkus.split(",");
        for (int i = 0; i < skus.length; i++) {
            skus[i] = skus[i].trim().replace("'", "");
        }
        return skus;
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    public static void removeBySkus(String quotedSkus, BaseDao db) {
        String[] skus = unquote(quotedSkus);
        db.delete("ZDATADOWNLOAD", "ZSKU IN (" + placeholders(skus.length) + ")", skus);
    }

    public static void removeLinkedBySkus(String quotedSkus, BaseDao db) {
        String[] skus = unquote(quotedSkus);
        ContentValues values = new ContentValues();
        values.put("ZDOWNLOADSTATUS", 0);
        db.update2("ZTI_DESTINATION", "ZGUIDESKU IN (" + placeholders(skus.length) + ")", values, skus);
    }

    public static void purge(BaseDao db) {
        db.delete("ZDATADOWNLOAD", "ifnull(ZSKU,'')!='' AND ZSKU NOT IN (SELECT ZSKU FROM zguide)", null);
    }

    /** The map package of the current city, or null when there is no current city. */
    public static String getCurrentCity(TravelDatabase db) {
        CityBounds bounds = CityBounds.findCurrent(db);
        return bounds != null ? bounds.mapPackage : null;
    }

    /**
     * The scheduled notifications of a trip (of every trip for -1), one row per notification and
     * trip item it is about. SCHEDULENOTIFICATION_QUERY_TYPE names the item: 1 the trip itself, 2 a
     * destination, 3 an accommodation, 4 a flight, 5 a train, 6 a car rental, 7 a cruise; each
     * row's object picks the items it joins. Dates of types 4 to 6 are the ISO texts with offset.
     */
    public static Cursor queryVoyageNotifications(int tripId, TravelDatabase db) {
        String base = "WITH N AS ( SELECT ZSCHEDULENOTIFICATION.ZIDMTRIP as N_ID, ZTI_TRIPROLE_RELATION.ZTRIPROLEID as N_ROLE,"
                + " ZSCHEDULENOTIFICATION.ZTRIGGER as ZSCHEDULENOTIFICATION_ZTRIGGER, ZSCHEDULENOTIFICATION.ZMESSAGE as ZSCHEDULENOTIFICATION_ZMESSAGE,"
                + " ZSCHEDULENOTIFICATION.ZOBJECT as ZSCHEDULENOTIFICATION_ZOBJECT, ZSCHEDULENOTIFICATION.ZOBJECTSTATUS as ZSCHEDULENOTIFICATION_ZOBJECTSTATUS,"
                + " ZSCHEDULENOTIFICATION.ZNAME as ZSCHEDULENOTIFICATION_ZNAME, ZSCHEDULENOTIFICATION.ZACTION as ZSCHEDULENOTIFICATION_ZACTION,"
                + " ZSCHEDULENOTIFICATION.ZACTIONITEM as ZSCHEDULENOTIFICATION_ZACTIONITEM, ZSCHEDULENOTIFICATION.ZWEBLINK as ZSCHEDULENOTIFICATION_ZWEBLINK,"
                + " ZSCHEDULENOTIFICATION.ZLOCATIONDATA as ZSCHEDULENOTIFICATION_ZLOCATIONDATA, ZSCHEDULENOTIFICATION.ZGUIDEID as ZSCHEDULENOTIFICATION_ZGUIDEID,"
                + " ZSCHEDULENOTIFICATION.ZUNIT as ZSCHEDULENOTIFICATION_ZUNIT, ZSCHEDULENOTIFICATION.ZSENDAT as ZSCHEDULENOTIFICATION_ZSENDAT,"
                + " ZSCHEDULENOTIFICATION.ZOFFSET as ZSCHEDULENOTIFICATION_ZOFFSET, ZVOYAGE.ZIDMTRIP as ZVOYAGE_ZIDMTRIP, ZVOYAGE.ZNAME as ZVOYAGE_ZNAME,"
                + " ZGROUPINFO.ZNAME as ZGROUPINFO_ACCOUNT_NAME, ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_TRIPROLE_RELATION_ZSTARTDATE,"
                + " ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_TRIPROLE_RELATION_ZENDDATE"
                + " FROM ZSCHEDULENOTIFICATIONRELATION"
                + " JOIN ZSCHEDULENOTIFICATION ON ZSCHEDULENOTIFICATION.ZIDMTRIP = ZSCHEDULENOTIFICATIONRELATION.ZSCHEDULENOTIFICATION"
                + " JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP = ZSCHEDULENOTIFICATIONRELATION.ZVOYAGEID"
                + " JOIN ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.ZVOYAGEID = ZVOYAGE.ZIDMTRIP"
                + " LEFT JOIN ZGROUPINFO ON ZGROUPINFO.ZGROUPID > 0 AND ZGROUPINFO.ZGROUPID = ZVOYAGE.ZGROUPID"
                + " WHERE ZSCHEDULENOTIFICATION.ZISACTIVE = 1 AND (CAST(? AS INTEGER) = -1 OR ZSCHEDULENOTIFICATIONRELATION.ZVOYAGEID = CAST(? AS INTEGER)) ) ";
        String row = " SELECT N.*, N_ID || '_' || ZVOYAGE_ZIDMTRIP || '_' || %2$s as znotificationid, %1$d as SCHEDULENOTIFICATION_QUERY_TYPE,"
                + " %3$s as ZSCHEDULENOTIFICATION_ZSTART_DATE, %4$s as ZSCHEDULENOTIFICATION_ZENDDATE, %5$s as ZSCHEDULENOTIFICATION_DATA,"
                + " ( SELECT ZTI_USER_INFO.ZDATA FROM ZTI_USER_INFO WHERE ZTI_USER_INFO.ZTRAVELID = ZVOYAGE_ZIDMTRIP AND ZTI_USER_INFO.ZTRIPITEMID = %2$s"
                + " AND ZTI_USER_INFO.ZTRIPROLEID = N_ROLE AND ZTI_USER_INFO.ZTRIPTYPEID = %6$d LIMIT 1 ) as ZTI_USER_INFO_ZDATA FROM N ";
        String items = " ZSCHEDULENOTIFICATION_ZOBJECT = 'destination' OR ZSCHEDULENOTIFICATION_ZOBJECT LIKE 'accommodation%'"
                + " OR ZSCHEDULENOTIFICATION_ZOBJECT LIKE '%airport' OR ZSCHEDULENOTIFICATION_ZOBJECT LIKE '%train_station'"
                + " OR ZSCHEDULENOTIFICATION_ZOBJECT LIKE 'car_rental%' OR ZSCHEDULENOTIFICATION_ZOBJECT LIKE '%cruise%' ";
        String sep = " || '---###---' || ";
        String sql = base
                + String.format(row, 1, "0", "ZTI_TRIPROLE_RELATION_ZSTARTDATE", "ZTI_TRIPROLE_RELATION_ZENDDATE", "''", -1)
                + " WHERE NOT (" + items + ")"
                + " UNION ALL " + String.format(row, 2, "ZTI_DESTINATION.ZID", "ZTI_DESTINATION.ZSTARTDATE", "ZTI_DESTINATION.ZENDDATE",
                        "coalesce(ZTI_DESTINATION.ZNAME,'')" + sep + "coalesce(ZTI_DESTINATION.ZLATITUDE,'')" + sep + "coalesce(ZTI_DESTINATION.ZLONGITUDE,'')"
                        + sep + "ZTI_DESTINATION.ZID" + sep + "coalesce(ZTI_DESTINATION.ZGUIDESKU,'')" + sep
                        + "coalesce(( SELECT ZTI_ACCOMMODATION.ZID FROM ZTI_ACCOMMODATION WHERE ZTI_ACCOMMODATION.ZDESTINATIONID = ZTI_DESTINATION.ZID LIMIT 1 ),-1)"
                        + sep + "coalesce(ZTI_DESTINATION.ZRADIUS,'')" + sep + "coalesce(ZTI_DESTINATION.ZSTARTTIME,'')" + sep
                        + "coalesce(ZTI_DESTINATION.ZENDTIME,'')" + sep + "coalesce(ZTI_DESTINATION.ZGUIDEID,-1)", 17)
                + " JOIN ZTI_DESTINATION ON ZTI_DESTINATION.ZVOYAGEID = ZVOYAGE_ZIDMTRIP WHERE ZSCHEDULENOTIFICATION_ZOBJECT = 'destination'"
                + " UNION ALL " + String.format(row, 3, "ZTI_ACCOMMODATION.ZID", "ZTI_ACCOMMODATION.ZSTARTDATE", "ZTI_ACCOMMODATION.ZENDDATE",
                        "ZTI_ACCOMMODATION.ZID" + sep + "coalesce(ZACCOMMODATION.ZNAME,ZTI_ACCOMMODATION.ZNAME,'')" + sep + "coalesce(ZACCOMMODATION.ZCHECKINTIME,'')"
                        + sep + "coalesce(ZACCOMMODATION.ZCHECKOUTTIME,'')" + sep + "coalesce(ZTI_ACCOMMODATION.ZLATITUDE,'')" + sep
                        + "coalesce(ZTI_ACCOMMODATION.ZLONGITUDE,'')" + sep + "coalesce(ZACCOMMODATION.ZCANCELLATION_CONDITIONS,'')" + sep
                        + "coalesce(ZACCOMMODATION.ZBENEFITS,'')" + sep + "coalesce(ZACCOMMODATION.ZUTCOFFSET,'')", 18)
                + " JOIN ZTI_ACCOMMODATION ON ZTI_ACCOMMODATION.ZVOYAGEID = ZVOYAGE_ZIDMTRIP"
                + " LEFT JOIN ZACCOMMODATION ON ZACCOMMODATION.ZIDMTRIP = ZTI_ACCOMMODATION.ZID WHERE ZSCHEDULENOTIFICATION_ZOBJECT LIKE 'accommodation%'"
                + transportRows(row, 4, "'plane','private flight'", "'%airport'")
                + transportRows(row, 5, "'train'", "'%train_station'")
                + transportRows(row, 6, "'car'", "'car_rental%'")
                + " UNION ALL " + String.format(row, 7, "ZTI_CRUISE.ZID", "ZTI_CRUISE.ZSTARTDATE", "ZTI_CRUISE.ZENDDATE", "ZTI_CRUISE.ZDATA", 14)
                + " JOIN ZTI_CRUISE ON ZTI_CRUISE.ZVOYAGEID = ZVOYAGE_ZIDMTRIP WHERE ZSCHEDULENOTIFICATION_ZOBJECT LIKE '%cruise%'";
        return db.rawQuery2(sql, new String[]{String.valueOf(tripId), String.valueOf(tripId)});
    }

    private static String transportRows(String row, int type, String transportTypes, String objectPattern) {
        return " UNION ALL " + String.format(row, type, "ZTI_TRANSPORT.ZID", "ZTI_TRANSPORT.ZSTARTDATE_TZR", "ZTI_TRANSPORT.ZENDDATE_TZR", "ZTI_TRANSPORT.ZDATA", 12)
                + " JOIN ZTI_TRANSPORT ON ZTI_TRANSPORT.ZVOYAGEID = ZVOYAGE_ZIDMTRIP AND lower(ZTI_TRANSPORT.ZTRANSPORT_TYPE) IN (" + transportTypes + ")"
                + " WHERE ZSCHEDULENOTIFICATION_ZOBJECT LIKE " + objectPattern;
    }
}
