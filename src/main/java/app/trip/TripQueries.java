package app.trip;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.alivetravel.app.R;
import com.google.android.gms.samples.vision.barcodereader.BarcodeCaptureActivity;
import com.velbevik.ar.AugmentedRealityActivity;
import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.osm.views.MarkerItineraryVector;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.more.search.MoreSearchPoiListActivity;

import itinerary.model.PoiSourceScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import app.guide.GuideInfoPanelFragment;
import app.executor2.BackgroundExecutor;
import app.flight2.FlightDetailFragment;
import app.flight2.TransportDetailFragment;
import app.flight2.TransportTripFragment;
import app.core.MultiSourceCache;
import app.links.SourceRef;
import app.links.TripDetails;
import app.poi2.TravelGroup;
import app.poi2.TravelGroupDetails;
import app.reminder.RouteLoadTask;
import app.travel.util.TravelUtils;
import app.links.TripSchedule;

/**
 * Queries and updates of the voyages (ZVOYAGE, ZTI_TRIPROLE_RELATION), the trip files, and the
 * marker views drawn for trips on the maps.
 */
public class TripQueries {

    private static final String MAIN_VOYAGE =
            " FROM ZTI_TRIPROLE_RELATION LEFT JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID WHERE ZTI_TRIPROLE_RELATION.zismain=1 ";

    public static final class TripSettings {
        public boolean reviewsEnabled;
    }

    protected TripQueries() {
    }

    // ---- cursor helpers ----

    private static int queryInt(TravelDatabase db, String sql, String[] args, int fallback) {
        try (Cursor c = db.rawQuery2(sql, args)) {
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String queryString(TravelDatabase db, String sql, String[] args) {
        try (Cursor c = db.rawQuery2(sql, args)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalDateTime toDateTime(long epochSeconds) {
        return epochSeconds <= 0 ? null : LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault());
    }

    private static LocalDateTime[] queryDates(TravelDatabase db, String sql) {
        try (Cursor c = db.rawQuery2(sql, null)) {
            if (c != null && c.moveToFirst()) {
                LocalDateTime start = toDateTime(c.getLong(0));
                LocalDateTime end = toDateTime(c.getLong(1));
                // A trip without dates has none: callers read both ends once the array is there.
                return start == null || end == null ? null : new LocalDateTime[]{start, end};
            }
        } catch (Exception e) {
            // no main trip
        }
        return null;
    }

    // ---- main trip ----

    public static int getFirstVoyageId(TravelDatabase db) {
        return queryInt(db, "SELECT ZTI_TRIPROLE_RELATION.ZVOYAGEID" + MAIN_VOYAGE + "LIMIT 1", null, -1);
    }

    public static int getMainTripId(TravelDatabase db) {
        return getFirstVoyageId(db);
    }

    public static int getMainVoyageId(TravelDatabase db) {
        return getFirstVoyageId(db);
    }

    public static int getCurrentVoyageId(TravelDatabase db) {
        return getFirstVoyageId(db);
    }

    public static int getCurrentTripId(TravelDatabase db) {
        return getFirstVoyageId(db);
    }

    public static int getCurrentDestinationId(TravelDatabase db) {
        return queryInt(db, "SELECT ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID" + MAIN_VOYAGE + "LIMIT 1", null, -1);
    }

    public static String getMainVoyageName(TravelDatabase db) {
        return queryString(db, "SELECT ZVOYAGE.ZNAME" + MAIN_VOYAGE + "LIMIT 1", null);
    }

    public static String getVoyageIdentifier(TravelDatabase db) {
        return queryString(db, "SELECT ZVOYAGE.ZIDENTIFIER" + MAIN_VOYAGE + "LIMIT 1", null);
    }

    public static JSONObject getMainVoyageJson(TravelDatabase db) {
        String json = queryString(db, "SELECT ZVOYAGE.zjson" + MAIN_VOYAGE + "LIMIT 1", null);
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONObject getItineraryPrivileges(TravelDatabase db) {
        return getMainVoyageJson(db).optJSONObject("itinerary_privileges");
    }

    public static TripSettings getTripSettings(TravelDatabase db) {
        JSONObject voyage = getMainVoyageJson(db);
        if (voyage.length() == 0) {
            return null;
        }
        TripSettings settings = new TripSettings();
        settings.reviewsEnabled = voyage.optBoolean("reviews_enabled", false);
        return settings;
    }

    public static TripRole getMainRole(TravelDatabase db) {
        return TripRole.getRoleById(queryInt(db, "SELECT ZTI_TRIPROLE_RELATION.ZTRIPROLEID" + MAIN_VOYAGE + "LIMIT 1", null,
                TripRole.ROLE_TRAVELER.getId()));
    }

    public static TripRole getRoleForVoyage(int voyageId, TravelDatabase db) {
        int roleId = queryInt(db, "SELECT ZTRIPROLEID FROM ZTI_TRIPROLE_RELATION WHERE ZVOYAGEID=? LIMIT 1",
                new String[]{String.valueOf(voyageId)}, -1);
        return roleId < 0 ? null : TripRole.getRoleById(roleId);
    }

    public static int getTravelType(int voyageId, TravelDatabase db) {
        return queryInt(db, "SELECT ZTRAVELTYPE FROM ZTI_TRIPROLE_RELATION WHERE ZVOYAGEID=? LIMIT 1",
                new String[]{String.valueOf(voyageId)}, -1);
    }

    public static Integer getGuideId(TravelDatabase db) {
        int id = queryInt(db, "SELECT ZIDMTRIP FROM ZGUIDE WHERE ZISSELECTED=1 LIMIT 1", null, -1);
        return id < 0 ? null : id;
    }

    public static int getTripId(Object trip) {
        if (trip instanceof JSONObject) {
            return ((JSONObject) trip).optInt("voyage_id", ((JSONObject) trip).optInt("id", -1));
        }
        return trip instanceof Number ? ((Number) trip).intValue() : -1;
    }

    public static LocalDateTime[] getMainTripDates(TravelDatabase db) {
        return queryDates(db, "SELECT ZTI_TRIPROLE_RELATION.ZSTARTDATE, ZTI_TRIPROLE_RELATION.ZENDDATE" + MAIN_VOYAGE + "LIMIT 1");
    }

    public static LocalDateTime[] getMainTripTimes(TravelDatabase db) {
        return queryDates(db, "SELECT ZVOYAGE.ZMAIN_STARTDATE, ZVOYAGE.ZMAIN_ENDDATE" + MAIN_VOYAGE + "LIMIT 1");
    }

    public static LocalDateTime[] getTripDates(TravelDatabase db) {
        return getMainTripDates(db);
    }

    /** Flag 0: the main trip was synced within the day; flag 1: it asks for an update. */
    public static Boolean[] getTripSyncFlags(TravelDatabase db) {
        try (Cursor c = db.rawQuery2("SELECT ZTI_TRIPROLE_RELATION.ZTIMESTAMP, ZTI_TRIPROLE_RELATION.ZSHOULDUPDATE" + MAIN_VOYAGE + "LIMIT 1", null)) {
            if (c != null && c.moveToFirst()) {
                long synced = c.getLong(0);
                return new Boolean[]{synced > 0 && System.currentTimeMillis() / 1000L - synced < 86400L, c.getInt(1) == 1};
            }
        } catch (Exception e) {
            // no main trip
        }
        return null;
    }

    public static boolean isMainTripBlocked(boolean checkRole, TravelDatabase db) {
        if (getFirstVoyageId(db) < 1) {
            return true;
        }
        return checkRole && TripRole.isLocked(getMainRole(db).getName());
    }

    public static boolean isTripAvailableOffline(int voyageId, TravelDatabase db) {
        String sql = voyageId > 0 ? "SELECT ZISOFFLINE FROM ZTI_TRIPROLE_RELATION WHERE ZVOYAGEID=? LIMIT 1"
                : "SELECT ZTI_TRIPROLE_RELATION.ZISOFFLINE" + MAIN_VOYAGE + "LIMIT 1";
        return queryInt(db, sql, voyageId > 0 ? new String[]{String.valueOf(voyageId)} : null, 0) == 1;
    }

    public static boolean isTripAvailableOfflineForBrowse(int voyageId, TravelDatabase db) {
        return isTripAvailableOffline(voyageId, db);
    }

    public static boolean isTripReady(TravelDatabase db) {
        return getFirstVoyageId(db) > 0 && !isMainTripBlocked(false, db);
    }

    public static boolean voyageExists(int voyageId, TravelDatabase db) {
        return queryInt(db, "SELECT 1 FROM ZVOYAGE WHERE ZIDMTRIP=? LIMIT 1", new String[]{String.valueOf(voyageId)}, 0) == 1;
    }

    public static boolean hasMenuUrl(String url, TravelDatabase db) {
        String json = queryString(db, "SELECT ZVOYAGE.zjson" + MAIN_VOYAGE + "LIMIT 1", null);
        return json != null && (json.contains(url) || json.contains(url.replace("/", "\\/")));
    }

    public static boolean isConfirmedStatus(String bookingStatus) {
        return bookingStatus == null || bookingStatus.isEmpty() || "confirmed".equalsIgnoreCase(bookingStatus);
    }

    public static boolean isActive(String status) {
        return status == null || "active".equalsIgnoreCase(status) || "open".equalsIgnoreCase(status);
    }

    public static boolean isUberEnabled(TravelDatabase db) {
        return getMainVoyageJson(db).optBoolean("uber_enabled", false);
    }

    public static String getDayThresholdSql() {
        return "strftime('%s','now','start of day')";
    }

    public static String buildNotTravelerRoleSql(String table) {
        return " " + table + ".ZTRIPROLEID != " + TripRole.ROLE_TRAVELER.getId() + " ";
    }

    public static String appendBookingParams(String url, TravelDatabase db) {
        if (url == null) {
            return null;
        }
        String identifier = getVoyageIdentifier(db);
        // only the booking site's links take the trip; the app's own (mtrip://...) stay as they are
        if (identifier == null || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "trip=" + Uri.encode(identifier);
    }

    // ---- voyage updates ----

    public static void setActiveVoyage(int voyageId, TripRole role, TravelDatabase db) {
        ContentValues off = new ContentValues();
        off.put("ZISMAIN", 0);
        db.update2("ZTI_TRIPROLE_RELATION", "ZISMAIN=1", off, null);
        ContentValues on = new ContentValues();
        on.put("ZISMAIN", 1);
        db.update2("ZTI_TRIPROLE_RELATION", "ZVOYAGEID=? AND ZTRIPROLEID=?", on,
                new String[]{String.valueOf(voyageId), String.valueOf(role.getId())});
    }

    public static void setVoyageScheduled(int voyageId, TravelDatabase db, boolean scheduled) {
        ContentValues values = new ContentValues();
        values.put("ZISSCHEDULED", scheduled ? 1 : 0);
        db.update2("ZVOYAGE", "ZIDMTRIP=?", values, new String[]{String.valueOf(voyageId)});
    }

    public static void updateUserUpdateTime(int voyageId, TripRole role, TravelDatabase db) {
        ContentValues values = new ContentValues();
        values.put("ZUSERUPDATE", System.currentTimeMillis() / 1000L);
        values.put("ZSHOULDUPDATE", 0);
        db.update2("ZTI_TRIPROLE_RELATION", "ZVOYAGEID=? AND ZTRIPROLEID=?", values,
                new String[]{String.valueOf(voyageId), String.valueOf((role == null ? TripRole.ROLE_TRAVELER : role).getId())});
    }

    public static void updateVoyage(int voyageId, JSONObject voyage, TravelDatabase db) {
        if (voyage == null || voyageId < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ZIDMTRIP", voyageId);
        values.put("ZNAME", voyage.optString("name"));
        values.put("ZDESCRIPTION", voyage.optString("description"));
        values.put("ZIDENTIFIER", voyage.optString("identifier"));
        values.put("ZBOOKINGSTATUS", voyage.optString("booking_status"));
        values.put("ZHEADERURL", voyage.optString("header_url"));
        values.put("ZPUBLIC_URL", voyage.optString("public_url"));
        values.put("zjson", voyage.toString());
        if (voyageExists(voyageId, db)) {
            db.update2("ZVOYAGE", "ZIDMTRIP=?", values, new String[]{String.valueOf(voyageId)});
        } else {
            db.insert2("ZVOYAGE", values);
        }
    }

    public static void saveVoyage(int voyageId, TripRole role, JSONObject voyage, ContentValues values, TravelDatabase db) {
        updateVoyage(voyageId, voyage, db);
        values.put("ZVOYAGEID", voyageId);
        values.put("ZTRIPROLEID", (role == null ? TripRole.ROLE_TRAVELER : role).getId());
        values.put("ZTIMESTAMP", System.currentTimeMillis() / 1000L);
        db.replace2("ZTI_TRIPROLE_RELATION", values);
    }

    public static void clearUserShipStop(TravelDatabase db) {
        ContentValues values = new ContentValues();
        values.putNull("ZUSERSHIPSTOPLAT");
        values.putNull("ZUSERSHIPSTOPLON");
        values.putNull("ZUSERSHIPSTOPEXPIRATION");
        db.update2("ZVOYAGE", null, values, null);
    }

    /** Deletes the voyage's downloaded guides and maps, and the voyage and its data when deleteVoyage is set. */
    public static boolean deleteTrip(int voyageId, boolean deleteVoyage, Object callback, TravelDatabase db) {
        try {
            try (Cursor cursor = db.rawQuery2("SELECT ZGUIDESKU FROM ZTI_DESTINATION WHERE ZVOYAGEID=? AND ZGUIDESKU!=''", new String[]{String.valueOf(voyageId)})) {
                while (cursor != null && cursor.moveToNext()) {
                    app.util5.AppUtils.deleteRecursive(new File(app.travel.util.AppContextHelper.getInstance(db.context).getGuideDirPath(cursor.getString(0))));
                    if (app.util5.AppUtils.isMapEnabled(db.context)) {
                        com.zentatec.ngx.packages.SKPackageManager.instance.deleteOfflinePackage(TravelUtils.getMapPackageCode(db.context, cursor.getString(0)));
                    }
                }
            }
            if (deleteVoyage) {
                TravelDatabase.deleteVoyage(voyageId, db);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Makes the guide of that sku the selected one; no sku (a destination without a guide) leaves the selection as it is. */
    public static void setActiveGuide(String sku, TravelDatabase db) {
        if (sku == null) return;
        ContentValues off = new ContentValues();
        off.put("ZISSELECTED", 0);
        db.update2("ZGUIDE", "ZISSELECTED=1", off, null);
        ContentValues on = new ContentValues();
        on.put("ZISSELECTED", 1);
        db.update2("ZGUIDE", "ZSKU=?", on, new String[]{sku});
    }

    public static void prepareGuide(String sku, TravelDatabase db) {
        setActiveGuide(sku, db);
    }

    /** Stores the guide's data and marks it downloaded; false when nothing was stored. */
    public static boolean refreshGuideData(ContentValues guideData, TravelDatabase db) {
        if (guideData == null || !guideData.containsKey("ZSKU")) {
            return false;
        }
        db.update2("ZGUIDE", "ZSKU=?", guideData, new String[]{guideData.getAsString("ZSKU")});
        return true;
    }

    /** Marks the main trip to be refreshed by the next sync. */
    public static void prepareSync(Context context) {
        ContentValues values = new ContentValues();
        values.put("ZSHOULDUPDATE", 1);
        TravelDatabase.getInstance(context).update2("ZTI_TRIPROLE_RELATION", "ZISMAIN=1", values, null);
    }

    // ---- queries ----

    public static Cursor queryAllTrips(boolean pastTrips, TravelDatabase db) {
        return db.rawQuery2("SELECT ZVOYAGE.*, ZTI_TRIPROLE_RELATION.ZTRIPROLEID, ZTI_TRIPROLE_RELATION.ZSTARTDATE, ZTI_TRIPROLE_RELATION.ZENDDATE "
                + "FROM ZTI_TRIPROLE_RELATION JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID WHERE (ZTI_TRIPROLE_RELATION.ZENDDATE < "
                + getDayThresholdSql() + ")=CAST(? AS INTEGER) ORDER BY ZTI_TRIPROLE_RELATION.ZSTARTDATE", new String[]{pastTrips ? "1" : "0"});
    }

    public static Cursor queryPast15DaysTrip(TravelDatabase db) {
        return db.rawQuery2("SELECT (ZTI_TRIPROLE_RELATION.ZENDDATE > 0 AND ZTI_TRIPROLE_RELATION.ZENDDATE < " + getDayThresholdSql()
                + " AND ZTI_TRIPROLE_RELATION.ZENDDATE > strftime('%s','now','-15 days')) AS ZIS_PAST_15DAYS_TRIP" + MAIN_VOYAGE + "LIMIT 1", null);
    }

    /** One row: a voyage id (null without one) of an ended trip, of a trip the user holds a role other than traveller in, of a trip the user approves. */
    public static Cursor queryRoleVoyageIds(TravelDatabase db) {
        String voyage = "(SELECT ZVOYAGEID FROM ZTI_TRIPROLE_RELATION WHERE ";
        return db.rawQuery2("SELECT " + voyage + "ZENDDATE < " + getDayThresholdSql() + " LIMIT 1) AS ZPASTRIP, "
                + voyage + buildNotTravelerRoleSql("ZTI_TRIPROLE_RELATION") + "LIMIT 1) AS ZHASMYTRAVELERS, "
                + voyage + "ZTRIPROLEID = CAST(? AS INTEGER) LIMIT 1) AS ZHASAPPOVER", new String[]{String.valueOf(TripRole.ROLE_APPROVER.getId())});
    }

    private static final String VOYAGE_PERIODS = "SELECT ZVOYAGE.ZIDMTRIP, ZVOYAGE.ZNAME, ZVOYAGE.ZHEADERURL, ZTI_TRIPROLE_RELATION.ZSTARTDATE, ZTI_TRIPROLE_RELATION.ZENDDATE, "
            + "ZTI_TRIPROLE_RELATION.zismain, ZTI_TRIPROLE_RELATION.ZTRAVELTYPE, ZVOYAGE.ZMAIN_STARTDATE, ZVOYAGE.ZMAIN_ENDDATE ";

    /** The voyages by start date, the main one first. */
    public static Cursor queryVoyageList(TravelDatabase db) {
        return db.rawQuery2(VOYAGE_PERIODS + "FROM ZTI_TRIPROLE_RELATION JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                + "ORDER BY ZTI_TRIPROLE_RELATION.zismain DESC, ZTI_TRIPROLE_RELATION.ZSTARTDATE", null);
    }

    /** The main voyage's periods; the cruise id only narrows the destinations read beside it. */
    public static Cursor queryVoyageSummary(int cruiseId, TravelDatabase db) {
        return db.rawQuery2(VOYAGE_PERIODS + MAIN_VOYAGE + "LIMIT 1", null);
    }

    private static OffsetDateTime[] readPeriod(Cursor cursor, int startColumn, int endColumn) {
        OffsetDateTime start = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(cursor.getLong(startColumn));
        OffsetDateTime end = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(cursor.getLong(endColumn));
        return start == null || end == null ? null : new OffsetDateTime[]{start, end};
    }

    /** Reads a row of queryVoyageSummary: the role's period, the voyage's main period and the travel type. */
    public static MultiSourceCache readVoyageSummary(Cursor cursor) {
        MultiSourceCache summary = new MultiSourceCache();
        summary.mainPeriod = readPeriod(cursor, 3, 4);
        summary.departurePeriod = readPeriod(cursor, 7, 8);
        summary.number = cursor.getInt(6);
        return summary;
    }

    /**
     * Reads a row of queryVoyageList. The display options of the itinerary (arrival, departure,
     * place, action and day-visit segments) are not stored with the voyage and stay off.
     */
    public static SourceRef buildVoyageInfo(Cursor cursor, Context context) {
        SourceRef travel = new SourceRef();
        travel.id = cursor.getInt(0);
        travel.isMain = cursor.getInt(5) == 1;
        travel.travelType = cursor.getInt(6);
        travel.mainPeriod = readPeriod(cursor, 3, 4);
        travel.departurePeriod = readPeriod(cursor, 7, 8);
        return travel;
    }

    public static Cursor queryTripHeaders(TravelDatabase db) {
        return db.rawQuery2("SELECT ZVOYAGE.ZIDMTRIP, ZVOYAGE.ZNAME, ZVOYAGE.ZHEADERURL, ZVOYAGE.ZBOOKINGSTATUS, ZVOYAGE.ZPUBLIC_URL, ZVOYAGE.zjson,"
                + " ZTI_TRIPROLE_RELATION.ZTRIPROLEID, ZTI_TRIPROLE_RELATION.ZSTARTDATE, ZTI_TRIPROLE_RELATION.ZENDDATE" + MAIN_VOYAGE, null);
    }

    public static Cursor queryShareFlightStatus(TravelDatabase db) {
        return db.rawQuery2("SELECT ZVOYAGE.ZIDMTRIP, ZVOYAGE.ZNAME, ZVOYAGE.ZPUBLIC_URL, ZVOYAGE.zjson" + MAIN_VOYAGE, null);
    }

    public static Cursor queryExpenseCategories(long voyageId, TravelDatabase db) {
        return db.rawQuery2("SELECT ZEXPENSECATEGORIES.ZIDMTRIP AS ZEXPENSECATEGORIES_ZIDMTRIP, ZEXPENSECATEGORIES.zname AS ZEXPENSECATEGORIES_ZNAME,"
                + " ZEXPENSECATEGORIES.zsymbol AS ZEXPENSECATEGORIES_ZSYMBOL FROM ZEXPENSECATEGORIES JOIN ZPMCRELATION ON ZPMCRELATION.ZEXPENSECATEGORY=ZEXPENSECATEGORIES.ZIDMTRIP"
                + " WHERE ZPMCRELATION.ZVOYAGEID=? AND ZPMCRELATION.ZACTIVE=1 ORDER BY ZEXPENSECATEGORIES.zname COLLATE NOCASE", new String[]{String.valueOf(voyageId)});
    }

    public static Cursor querySubjects(String syncId, boolean all, TravelDatabase db) {
        return db.rawQuery2(all ? "SELECT * FROM ZSUBJECT" : "SELECT * FROM ZSUBJECT WHERE ZSYNCID=?", all ? null : new String[]{syncId});
    }

    public static Cursor queryPois(int subjectId, String sortKey, String search, TravelDatabase db) {
        String order = sortKey == null || !sortKey.matches("[A-Za-z_]+") ? "ZNAME" : sortKey;
        return db.rawQuery2("SELECT * FROM ZPOI WHERE ZSUBJECT=? AND ZNAME LIKE ? ORDER BY " + order,
                new String[]{String.valueOf(subjectId), "%" + (search == null ? "" : search) + "%"});
    }

    public static Cursor queryPassTours(int subjectId, String filter, String search, TravelDatabase db) {
        return queryPois(subjectId, filter, search, db);
    }

    public static TripSchedule queryTripUpdateInfo(int voyageId, TravelDatabase db) {
        String sql = "SELECT ZTI_TRIPROLE_RELATION.ZVOYAGEID, ZTI_TRIPROLE_RELATION.ZTRIPROLEID, ZTI_TRIPROLE_RELATION.ZUSERUPDATE, ZVOYAGE.ZBOOKINGSTATUS,"
                + " ZTI_TRIPROLE_RELATION.ZSTARTDATE, ZTI_TRIPROLE_RELATION.ZENDDATE"
                + (voyageId > 0 ? " FROM ZTI_TRIPROLE_RELATION LEFT JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID WHERE ZTI_TRIPROLE_RELATION.ZVOYAGEID=? "
                : MAIN_VOYAGE) + "LIMIT 1";
        try (Cursor c = db.rawQuery2(sql, voyageId > 0 ? new String[]{String.valueOf(voyageId)} : null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            TripSchedule schedule = new TripSchedule();
            schedule.durationMinutes = c.getInt(0);
            schedule.container = TripRole.getRoleById(c.getInt(1));
            long updated = c.getLong(2);
            schedule.departureTime = updated <= 0 ? null : Instant.ofEpochSecond(updated).atOffset(java.time.ZoneOffset.UTC);
            schedule.note = c.getString(3);
            LocalDateTime start = toDateTime(c.getLong(4)), end = toDateTime(c.getLong(5));
            schedule.times = start == null || end == null ? null : new LocalDateTime[]{start, end};
            return schedule;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- trips read from cursors ----

    private static TripDetails readTrip(Cursor cursor) {
        TripDetails trip = new TripDetails();
        int name = cursor.getColumnIndex("ZNAME");
        trip.name = name < 0 ? null : cursor.getString(name);
        trip.label = trip.name;
        int url = cursor.getColumnIndex("ZPUBLIC_URL");
        trip.shareUrl = url < 0 ? null : cursor.getString(url);
        int id = cursor.getColumnIndex("ZIDMTRIP");
        trip.voyageId = trip.tripId = id < 0 ? 0 : cursor.getInt(id);
        int role = cursor.getColumnIndex("ZTRIPROLEID");
        if (role >= 0) {
            trip.role = TripRole.getRoleById(cursor.getInt(role)).getName();
        }
        int start = cursor.getColumnIndex("ZSTARTDATE");
        int end = cursor.getColumnIndex("ZENDDATE");
        if (start >= 0 && end >= 0 && cursor.getLong(start) > 1 && cursor.getLong(end) > 1) {
            trip.times = trip.dates = com.bumptech.glide.d_2.epochSecondsToLocalDateTimes(cursor.getLong(start), cursor.getLong(end));
        }
        int json = cursor.getColumnIndex("zjson");
        String voyage = json < 0 ? null : cursor.getString(json);
        if (voyage != null) {
            // The trip's menu holds the add-items link when its travellers may add items to it.
            trip.allowAdd = voyage.contains("mtrip://add_voyage_items") || voyage.contains("mtrip:\\/\\/add_voyage_items");
            try {
                trip.ownerId = new JSONObject(voyage).optInt("creator_id", -1);
            } catch (Exception e) {
                trip.ownerId = -1;
            }
        }
        return trip;
    }

    public static TripDetails buildTripStatus(Cursor cursor) {
        return readTrip(cursor);
    }

    public static TripDetails buildSharedTrip(Cursor cursor, Context context) {
        TripDetails trip = readTrip(cursor);
        trip.shareText = trip.name == null ? trip.shareUrl : trip.name + " " + (trip.shareUrl == null ? "" : trip.shareUrl);
        return trip;
    }

    public static TripDetails buildContactsInfo(Cursor cursor, Context context) {
        return readTrip(cursor);
    }

    public static TripDetails loadTripInfo(TravelDatabase db) {
        try (Cursor c = queryTripHeaders(db)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            TripDetails trip = readTrip(c);
            // the trip's menu links, as the voyage holds them
            trip.loadLinks(false, false, false, true, false, false,
                    app.util5.AppUtils.parseJsonOrEmpty(c.getString(c.getColumnIndex("zjson"))).optJSONArray("menu"), false, db.context);
            return trip;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasActiveTrip(Cursor cursor, Context context) {
        return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
    }

    // ---- files ----

    private static File tripDir(Context context) {
        File dir = new File(app.travel.util.AppContextHelper.getInstance(context).imageFolder());
        dir.mkdirs();
        return dir;
    }

    public static String getTripFilePath(Context context, String fileName) {
        return new File(tripDir(context), fileName == null ? "" : new File(fileName).getName()).getAbsolutePath();
    }

    public static String getPicturePath(Context context, String fileName) {
        return getTripFilePath(context, fileName);
    }

    public static boolean fileExists(Context context, String fileName) {
        return fileName != null && new File(getTripFilePath(context, fileName)).exists();
    }

    public static boolean pictureExists(Context context, String fileName) {
        return fileExists(context, fileName);
    }

    public static void deletePictureFile(Context context, String fileName) {
        if (fileName != null) {
            new File(getTripFilePath(context, fileName)).delete();
        }
    }

    public static void deleteFiles(Context context, String fileName) {
        deletePictureFile(context, fileName);
    }

    public static Bitmap loadMarkerBitmap(Context context, String fileName) {
        return fileName == null ? null : BitmapFactory.decodeFile(getTripFilePath(context, fileName));
    }

    /** Copies the picture into the folder the places' pictures are read from, under that file name. */
    public static boolean copyUriToFile(String fileName, Uri uri, Context context) {
        return copyToPath(getTripFilePath(context, fileName), uri, context);
    }

    private static boolean copyToPath(String path, Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveUriToFile(String path, Uri uri, FragmentActivity activity) {
        return activity != null && copyToPath(path, uri, activity);
    }

    /** Downloads url into path; false when it failed. */
    public static boolean fetchUrl(String url, String path) {
        if (url == null || path == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(app.config.ApiConfig.route(url)).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            new File(path).delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Downloads url into path on a background thread, then runs the callback. */
    public static void writeFileAsync(String url, String path, Runnable callback, Context context) {
        Executors.newSingleThreadExecutor().execute(() -> {
            if (fetchUrl(url, path) && callback != null) {
                callback.run();
            }
        });
    }

    public static void saveScrollStateTravel(Context context) {
        context.getSharedPreferences("scroll_state", Context.MODE_PRIVATE).edit().remove("travel").apply();
    }

    public static void saveScrollStateGuide(Context context) {
        context.getSharedPreferences("scroll_state", Context.MODE_PRIVATE).edit().remove("guide").apply();
    }

    /** Records the guide (sku) being opened as the current category, its POI texts untranslated. */
    public static void setPoiTranslated(Context context, String key) {
        app.compat3.CategoryTabHelper.setCategory(context, key);
        ((io.grpc.okhttp.internal.f_2) app.locale.UserPrefs.getInstance(context).a_3).O("KY_IS_CATEGORY_POI_TRANSLATED", Boolean.FALSE.toString(), true);
    }

    /** The media item of a trip document file, titled for the player's notification. */
    public static MediaItem buildMediaItem(int id, int type, Context context, String title, String path) {
        return new MediaItem.Builder()
                .setMediaId(String.valueOf(id))
                .setUri(Uri.fromFile(new File(path)))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .build();
    }

    // ---- screens ----

    public static void openGuide(String sku, int voyageId, int dayIndex, int kind, Observer observer, FragmentActivity activity) {
        if (!TravelUtils.isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new RouteLoadTask(activity, sku, voyageId, dayIndex, kind, observer, 1));
        }
    }

    /** Opens the guide of a single route and queues its download, reported to the observer. */
    public static void showTripNotice(String name, int tripId, int dayIndex, int kind, Observer observer, FragmentActivity activity) {
        if (!TravelUtils.isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new RouteLoadTask(activity, name, tripId, dayIndex, kind, observer, 0));
        }
    }

    /** With a transport id, opens that segment's details (notification taps); without one, shares the voyage. */
    public static void shareVoyage(int voyageId, FragmentActivity activity, int transportId) {
        if (TravelUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (transportId > 0) {
            BackgroundExecutor.runOnRender(new app.reminder.TripItemTask(activity, transportId, voyageId, 0));
            return;
        }
        TravelDatabase db = TravelDatabase.getInstance(activity);
        String url = queryString(db, "SELECT ZPUBLIC_URL FROM ZVOYAGE WHERE ZIDMTRIP=?", new String[]{String.valueOf(voyageId)});
        String name = queryString(db, "SELECT ZNAME FROM ZVOYAGE WHERE ZIDMTRIP=?", new String[]{String.valueOf(voyageId)});
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, url == null ? name : url);
        activity.startActivity(Intent.createChooser(intent, name));
    }

    public static void shareVoyage(int voyageId, FragmentActivity activity) {
        shareVoyage(voyageId, activity, -1);
    }

    public static void showTravelerOnlyMessage(FragmentActivity activity) {
        if (!TravelUtils.isActivityDestroyed(activity)) {
            Toast.makeText(activity, R.string.This_feature_is_only_available_to_travelers, Toast.LENGTH_LONG).show();
        }
    }

    // ---- markers ----

    public static int scoreToColor(int score) {
        if (score >= 8) return Color.rgb(0x2E, 0x9E, 0x4F);
        if (score >= 6) return Color.rgb(0x8B, 0xC3, 0x4A);
        if (score >= 4) return Color.rgb(0xF9, 0xA8, 0x25);
        return Color.rgb(0xE5, 0x39, 0x35);
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /** Measures the view at its wanted size and lays it out, so it can be drawn off screen. */
    public static void resizeMarker(View marker) {
        marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
    }

    private static BitmapDrawable toDrawable(View view, Context context) {
        resizeMarker(view);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static View fillMarkerView(long color, String label, Typeface typeface, View view, float textSize) {
        MarkerItineraryVector marker = view.findViewById(R.id.markerVector1);
        if (marker != null) {
            marker.markerColor = (int) color;
            marker.label = label;
            if (textSize > 1.0f) {
                marker.setTextSize(textSize);
            }
            if (typeface != null) {
                marker.setTypeFace(typeface);
            }
            resizeMarker(marker);
        }
        return view;
    }

    public static View createMarkerView(long color, String label, float textSize, Typeface typeface, int layoutId, Context context) {
        return fillMarkerView(color, label, typeface, TravelUtils.inflateLayout(layoutId, context), textSize);
    }

    public static View inflateMarkerView(int color, String label, float textSize, Typeface typeface, int layoutId, Context context) {
        return createMarkerView(color, label, textSize, typeface, layoutId, context);
    }

    public static BitmapDrawable createLayoutMarkerBitmap(int color, String label, Typeface typeface, Context context) {
        return toDrawable(createMarkerView(color, label, 0.0f, typeface, R.layout.marker_layout, context), context);
    }

    public static BitmapDrawable createVectorMarkerBitmap(int color, String label, Typeface typeface, Context context) {
        return toDrawable(createMarkerView(color, label, 0.0f, typeface, R.layout.marker_big_layout, context), context);
    }

    public static BitmapDrawable createMarkerDrawable(int color, String label, Typeface typeface, Context context) {
        return createLayoutMarkerBitmap(color, label, typeface, context);
    }

    public static BitmapDrawable createPoiMarker(int color, String label, Typeface typeface, Context context) {
        return createLayoutMarkerBitmap(color, label, typeface, context);
    }

    public static BitmapDrawable getMarkerDrawable(int color, String label, Typeface typeface, Context context) {
        return createLayoutMarkerBitmap(color, label, typeface, context);
    }

    public static BitmapDrawable createMarkerBitmap(Context context, int color, String label) {
        return createLayoutMarkerBitmap(color, label, null, context);
    }

    public static BitmapDrawable createItineraryMarkerBitmap(Context context) {
        return toDrawable(TravelUtils.inflateLayout(R.layout.marker_itinerary_big_layout, context), context);
    }

    /** Saves the marker drawn for the icon as a png and gives its path. */
    public static String getIconPath(String iconName, int color, Typeface typeface, Context context) {
        File file = new File(context.getCacheDir(), "icon_" + iconName + "_" + Integer.toHexString(color) + ".png");
        if (!file.exists()) {
            try (OutputStream out = new FileOutputStream(file)) {
                createLayoutMarkerBitmap(color, iconName, typeface, context).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static BitmapDrawable createBubbleBitmap(TravelGroup poi, Object projection, int layoutId, Typeface typeface, Context context) {
        View view = TravelUtils.inflateLayout(layoutId, context);
        TextView title = view.findViewById(R.id.balloon_item_title);
        if (title != null) {
            title.setText(poi.name);
            if (typeface != null) {
                title.setTypeface(typeface);
            }
        }
        return toDrawable(view, context);
    }

    public static void bindPoiView(TravelGroup group, Typeface typeface, View view) {
        TextView title = view.findViewById(R.id.balloon_item_title);
        if (title != null) {
            title.setText(group.name);
        }
        TextView icon = view.findViewById(R.id.iconSubject1ITV);
        if (icon != null && typeface != null) {
            icon.setTypeface(typeface);
        }
    }

    public static void bindSubjectView(TravelGroup group, Typeface typeface, View view) {
        bindPoiView(group, typeface, view);
    }

    public static void bindCompositeView(TravelGroupDetails details, Typeface typeface, View view) {
        bindPoiView(details, typeface, view);
        bindScores(details, view);
    }

    public static void bindScores(TravelGroupDetails details, View view) {
        View background = view.findViewById(R.id.iconSubject1BkgLL);
        if (background != null) {
            background.setBackgroundColor(scoreToColor(details.rank));
        }
    }

    public static ArrayList<TravelGroup> loadUserGeofences(TravelDatabase db) {
        ArrayList<TravelGroup> list = new ArrayList<>();
        try (Cursor c = db.rawQuery2("SELECT ZPOI.zlatitude, ZPOI.zlongitude, ZPOI.ZNAME, ZPOI.ZIDMTRIP FROM ZPOI WHERE ZPOI.ZFAVORITE=1 AND ZPOI.ZISACTIVE=1", null)) {
            while (c != null && c.moveToNext()) {
                TravelGroup group = new TravelGroup(c.getDouble(0), c.getDouble(1));
                group.radius = 200f;
                group.name = c.getString(2);
                group.groupId = c.getInt(3);
                list.add(group);
            }
        } catch (Exception e) {
            // no user geofences
        }
        return list;
    }

    public static void showTransportDialog(String json, String type, int transportId, FragmentManager fragmentManager, Context context) {
        TransportDetailFragment dialog = "flight".equalsIgnoreCase(type) || "Plane".equalsIgnoreCase(type) ? new FlightDetailFragment() : new TransportTripFragment();
        // a full screen of details, headed by its back button
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        args.putString("mess", json);
        args.putInt("ID_TRANSPORT", transportId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "transport_" + transportId);
    }

    /** The transport's json, read from ZTI_TRANSPORT; null when it is not stored. */
    public static JSONObject loadTransportJson(int transportId, FragmentActivity activity, int voyageId) {
        String data = queryString(TravelDatabase.getInstance(activity), "SELECT ZDATA FROM ZTI_TRANSPORT WHERE ZID=? AND zvoyageid=? LIMIT 1",
                new String[]{String.valueOf(transportId), String.valueOf(voyageId)});
        try {
            return data == null ? null : new JSONObject(((app.reminder.TripResult) new app.reminder.MultiModeTask(data, 0, activity, 0).doInBackground()).json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getTransportData(int transportId, FragmentActivity activity, int voyageId) {
        return loadTransportJson(transportId, activity, voyageId);
    }

    /** Runs the guide screen's option buttons: favorites, search, nearby places, augmented reality. */
    public static void onTripOptionClicked(int viewId, GuideActivityFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return;
        }
        if (viewId == R.id.favoriteBtn) {
            TravelUtils.openFavoriteBrowser(PoiSourceScreen.FAVORITE_LIST, true, activity);
        } else if (viewId == R.id.searchBtn) {
            activity.startActivity(new Intent(activity, MoreSearchPoiListActivity.class));
        } else if (viewId == R.id.nearByBtn) {
            permission.location.LocationPermissionFlow.resumeFlow(fragment.nearByDialog, fragment);
        } else if (viewId == R.id.augmentedRealityBtn) {
            TravelUtils.launchWithArgs(new String[]{android.Manifest.permission.CAMERA}, fragment.favoriteCallback);
        } else if (viewId == R.id.backBtn) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public static void openAugmentedReality(GuideActivityFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (!TravelUtils.isActivityDestroyed(activity)) {
            activity.startActivity(new Intent(activity, AugmentedRealityActivity.class));
        }
    }

    /** Shows the articles of the row's article category in the guide's info panel. */
    public static void showTravelerDialog(int articleCategoryId, GuideActivityFragment fragment) {
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            FragmentManager manager = fragment.getChildFragmentManager();
            CallbackDialog.removeFragment(manager, GuideInfoPanelFragment.class.toString());
            GuideInfoPanelFragment panel = new GuideInfoPanelFragment();
            panel.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle bundle = new Bundle();
            // the panel's title and list are read from the category id under "KY_DATA"
            bundle.putString("KY_DATA", String.valueOf(articleCategoryId));
            panel.setArguments(bundle);
            panel.show(manager, GuideInfoPanelFragment.class.toString());
        }
    }
}
