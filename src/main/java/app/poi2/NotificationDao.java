/*
 * Reads and updates stored notifications in the travel database's znotification table.
 * buildNextDateQuery produces a scalar SQL subquery for the next notification date, either one
 * valid today or one on a later day. hasDueNotifications runs both subqueries in a single select
 * to decide whether anything is pending. buildGeofence and readNotification turn the current
 * cursor row, read through aliased column names, into a Play services Geofence or a
 * ScheduledNotification. dismissNotifications clears out stale rows and marks the given ones as
 * fired.
 */
package app.poi2;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import app.util5.AppUtils;
import com.google.android.gms.location.Geofence;
import com.velbevik.dao.model.container.travel.StringHelper;
import common.CommonUtils;
import model.ScheduledNotification;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.time.ZonedDateTime;

public abstract class NotificationDao extends TravelDataHelper {
    /**
     * Any exception leaves the result false; otherwise it is true when either subquery yields a
     * positive date.
     */
    public static boolean hasDueNotifications(int voyageId, TravelDatabase db) {
        boolean due = false;
        try {
            String today = buildNextDateQuery(voyageId, false);
            String tomorrow = buildNextDateQuery(voyageId, true);

            StringBuilder query = new StringBuilder(" select ");
            query.append("(").append(today).append(")").append(" as TODAY ");
            // The alias is spelled TOMMOROW and must stay identical to the name read back below.
            query.append(", ").append("(").append(tomorrow).append(")").append(" as TOMMOROW ");

            Cursor cursor = db.rawQuery2(query.toString(), null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    due = getLongColumn("TODAY", cursor) > 0 || getLongColumn("TOMMOROW", cursor) > 0;
                }
            } catch (Throwable th) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return due;
    }

    /**
     * A voyageId of 0 or less drops the voyage filter in favour of the always-true 1==1. For each
     * row, nextDate is the smaller of the start and end validity bounds, and the earliest grouped
     * value is returned.
     */
    public static String buildNextDateQuery(int voyageId, boolean tomorrow) {
        long now = CommonUtils.currentEpochSeconds();
        String voyageFilter;
        if (voyageId > 0) {
            voyageFilter = android.support.v4.media.StringHelpers.prefixed(voyageId, " znotification.zvoyageid=");
        } else {
            voyageFilter = " 1==1 ";
        }

        StringBuilder query = StringHelper.newBuilderTriple(
                "select min(znotification.ZSTARTDATEVALIDITY,znotification.ZENDDATEVALIDITY) as nextDate    FROM  znotification  where ifnull(znotification.zdata,'')!=''  and  ",
                voyageFilter, " and  ");

        // Tomorrow mode keeps rows whose nextDate is after now and falls on a later UTC date than
        // the earliest currently valid unfired geofence, or than today when there is none. Today
        // mode keeps rows whose validity span, compared as UTC calendar dates, includes today.
        if (tomorrow) {
            query.append("  nextDate > " + now
                    + " and   date(nextDate ,'unixepoch') >   coalesce(   date(( select     min(znotification.ZSTARTDATEVALIDITY,znotification.ZENDDATEVALIDITY) as nextDateFirst   from znotification  where   znotification.ZFIRED = 0  and  "
                    + voyageFilter + " and znotification.ztype=  'geofence' and ifnull(znotification.zdata,'')!=''     and (  " + now
                    + " BETWEEN znotification.ZSTARTDATEVALIDITY AND znotification.ZENDDATEVALIDITY     )    group by nextDateFirst  order by    nextDateFirst   asc  limit 1  )  ,'unixepoch') ,date(abs(strftime('%s', datetime('now') ) ),'unixepoch')) ");
        } else {
            query.append(" ( date(" + now + "  ,'unixepoch') BETWEEN  date(znotification.ZSTARTDATEVALIDITY ,'unixepoch') and date(znotification.ZENDDATEVALIDITY ,'unixepoch') ) ");
        }
        query.append(" group by   ");
        return android.support.v4.media.StringHelpers.appendAndBuild(query,
                tomorrow ? " date(nextDate ,'unixepoch') " : "datetime(nextDate ,'unixepoch')",
                " order by   nextDate  asc  limit 1 ");
    }

    /**
     * Returns null when the decoded JSON lacks usable coordinates; a missing latitude or longitude
     * comes back from optDouble as NaN and is passed to isValidCoordinate.
     */
    public static Geofence buildGeofence(Cursor cursor, TravelDatabase db) {
        Geofence geoFence;
        Geofence.Builder builder;
        double lat;
        double lon;
        long durationMillis;
        int type;
        String requestId = getStringColumn("znotification_zsku", cursor);
        OffsetDateTime now = OffsetDateTime.now();
        // The value stays -1 when the end-validity text is blank or not a number.
        long nextdate = -1;
        String nxtD = getStringColumn("znotification_zendateVALIDITY", cursor);
        if (!AppUtils.isBlank(nxtD)) {
            try {
                nextdate = Long.parseLong(nxtD);
            } catch (Exception e) {
            }
        }
        OffsetDateTime nextFireDate = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(nextdate);
        ZonedDateTime nextFireDateWithZoneId = nextFireDate.atZoneSimilarLocal(now.getOffset());
        // The time left from now to the end of validity, in milliseconds, becomes the geofence
        // expiration.
        durationMillis = CommonUtils.safeDuration(now, nextFireDateWithZoneId).toMillis();
        db.handleError();

        JSONObject jsonObject = AppUtils.parseJsonOrEmpty(UserPrefs.getInstance(db.context).decode(getStringColumn("znotification_zdata", cursor)));

        lat = jsonObject.optDouble("latitude");
        lon = jsonObject.optDouble("longitude");
        if (!isValidCoordinate(lat, lon)) {
            geoFence = null;
        } else {
            // The 60000 ms loitering delay is one minute, and the radius defaults to 500 meters
            // when the data has none.
            builder = new Geofence.Builder().setRequestId(requestId).setLoiteringDelay(60000);
            type = jsonObject.optInt("transition_type");
            // optInt returns 0 for a missing key, so only an explicit -1 leaves the transition
            // types unset.
            if (type != -1) {
                builder.setTransitionTypes(type);
            }
            builder.setCircularRegion(lat, lon, (float) jsonObject.optDouble("radius", 500.0d));
            builder.setExpirationDuration(durationMillis);
            geoFence = builder.build();
        }
        return geoFence;
    }

    /**
     * The cursor must be positioned on a row and carry the znotification_-prefixed aliases read
     * here.
     */
    public static ScheduledNotification readNotification(Cursor cursor) {
        ScheduledNotification geofence = new ScheduledNotification();
        geofence.sku = getStringColumn("znotification_zsku", cursor);
        geofence.voyageId = getIntColumn("znotification_ZVOYAGEID", cursor);
        geofence.userId = getIntColumn("znotification_ZUSERID", cursor);
        geofence.message = getStringColumn("znotification_zmessage", cursor);
        geofence.data = getStringColumn("znotification_zdata", cursor);
        return geofence;
    }


    /**
     * notifIds is pasted inside in(...), so it must be a comma-separated list of SQL literals such
     * as 'a','b'. Before the marking, runQuery is applied to ZNOTIFICATION rows whose later
     * validity bound has passed or whose voyage no longer exists in zvoyage.
     */
    public static void dismissNotifications(String notifIds, TravelDatabase db) {
        db.runQuery(
                "ZNOTIFICATION",
                " max(ZNOTIFICATION.ZSTARTDATEVALIDITY, ZNOTIFICATION.ZENDDATEVALIDITY) < "
                        + CommonUtils.currentEpochSeconds()
                        + " or zvoyageid not in(select zvoyage.zidmtrip from zvoyage)",
                null
        );

        ContentValues cv = new ContentValues();
        cv.put("ZFIRED", 1);
        db.update2(
                "znotification",
                " znotification.zsku in (" + notifIds + " ) ",
                cv,
                null
        );
    }

}
