package com.bumptech.glide;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.poi2.Trip;
import app.randompicture.PictureItem;

/**
 * Project queries kept under the library's package: virtual-card segments, destinations, event
 * visits and plane transports.
 */
public final class TripUtils {

    private TripUtils() {
    }

    /** Transports and accommodations that carry a virtual card, earliest first. */
    public static Cursor queryTransportSegments(TravelDatabase db) {
        return db.rawQuery2("SELECT ZID as SEG_ZID, ZNAME as SEG_ZNAME, 'transport' as SEG_CODE,"
                + " ZTRANSPORT_TYPE as SEG_NOTE, ZSTARTDATE as SEG_ZSTARTDATE, ZENDDATE as SEG_ZENDDATE"
                + " FROM ZTI_TRANSPORT WHERE ZHASVC=CAST(? AS INTEGER)"
                + " UNION ALL SELECT ZID as SEG_ZID, ZNAME as SEG_ZNAME, 'accommodation' as SEG_CODE,"
                + " '' as SEG_NOTE, ZSTARTDATE as SEG_ZSTARTDATE, ZENDDATE as SEG_ZENDDATE"
                + " FROM ZTI_ACCOMMODATION WHERE ZHASVC=CAST(? AS INTEGER) ORDER BY SEG_ZSTARTDATE", new String[]{"1", "1"});
    }

    /** One row of queryTransportSegments as a list item. */
    public static PictureItem readSegmentRow(Cursor cursor) {
        PictureItem item = new PictureItem(TravelDataHelper.getIntColumn("SEG_ZID", cursor));
        item.title = TravelDataHelper.getStringColumn("SEG_ZNAME", cursor);
        item.code = TravelDataHelper.getStringColumn("SEG_CODE", cursor);
        item.note = TravelDataHelper.getStringColumn("SEG_NOTE", cursor);
        item.startTime = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("SEG_ZSTARTDATE", cursor));
        item.endTime = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("SEG_ZENDDATE", cursor));
        return item;
    }

    /** The stored destination row with the given id. */
    public static Cursor queryDestinationById(int destinationId, TravelDatabase db) {
        return db.rawQuery2("SELECT ZNAME, ZSTARTDATE, ZENDDATE, ZCREATEDAT, ZUPDATEDAT FROM ZTI_DESTINATION"
                + " WHERE ZID=CAST(? AS INTEGER) LIMIT 1", new String[]{String.valueOf(destinationId)});
    }

    /** Copies the name and dates of a queryDestinationById row into the trip. */
    public static void bindDestinationRow(Trip trip, Cursor cursor) {
        trip.name = TravelDataHelper.getStringColumn("ZNAME", cursor);
        trip.startDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZSTARTDATE", cursor));
        trip.endDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZENDDATE", cursor));
        trip.createdAt = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZCREATEDAT", cursor));
        trip.updatedAt = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZUPDATEDAT", cursor));
    }

    /** Visits of the main trip that have a reminder, with the trip start and the place's UTC offset. */
    public static Cursor queryEventVisits(TravelDatabase db) {
        return db.rawQuery2("SELECT ZVISIT.Z_PK as ZVISIT_Z_PK, ZVISIT.ZREMINDER as ZVISIT_ZREMINDER,"
                + " ZVISIT.ZDAYNUMBER as ZVISIT_ZDAYNUMBER, ZVISIT.ZSTART_TIME as ZVISIT_ZSTART_TIME,"
                + " ifnull(ZPOI.ZUTCOFFSET,0) as ZA_ZUTCOFFSET, ztrip.ZSTARTDATE as ZSTARTDATE"
                + " FROM ZTI_TRIPROLE_RELATION left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID"
                + " LEFT JOIN ztrip ON ztrip.zidshare = zvoyage.ZMAINTRIP"
                + " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP"
                + " AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID"
                + " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK"
                + " LEFT JOIN ZPOI ON ZPOI.zidshare = ZVISIT.zpoiidshare and ZPOI.zidshare>0"
                + " WHERE ZTI_TRIPROLE_RELATION.zismain=CAST(? AS INTEGER) AND ZVISIT.Z_PK > 0 AND ifnull(ZVISIT.ZREMINDER,'') != ''",
                new String[]{"1"});
    }

    /** Plane transports with their departure time, data, airline, cities and voyage. */
    public static Cursor queryPlaneTransports(TravelDatabase db) {
        return db.rawQuery2("SELECT ZTI_TRANSPORT.ZID as ZTITRA_ZID, ZTI_TRANSPORT.ZSTARTDATE_TZR as ZTITRA_ZSTARTDATE_TZR,"
                + " ZTI_TRANSPORT.ZDATA as ZTITRA_ZDATA, ZTI_TRANSPORT.ZAIRLINE_COMPANY as ZTITRA_ZAIRLINE_COMPANY,"
                + " ZTI_TRANSPORT.ZDEPARTURE_CITY as ZTITRA_ZDEPARTURE_CITY, ZTI_TRANSPORT.ZARRIVAL_CITY as ZTITRA_ZARRIVAL_CITY,"
                + " ZVOYAGE.ZIDMTRIP as ZVOYAGE_ZIDMTRIP"
                + " FROM ZTI_TRANSPORT LEFT JOIN ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRANSPORT.ZVOYAGEID"
                + " WHERE lower(ZTI_TRANSPORT.ZTRANSPORT_TYPE)=?", new String[]{"plane"});
    }
}
