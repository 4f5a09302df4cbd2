/*
 * A live-data object holding the Application, used to turn trip rows into map and timeline
 * entries. addPointIfOffPath builds polylines: it appends a point unless a nearest-point search in
 * Mercator space, scored with a haversine term, finds it within a tiny tolerance of a later
 * segment. appendDayEntries reads a day row column by column, and appendEntriesFromCursor wraps
 * the row in a TravelDayItem. Both append entries to entryItems, expand travel types 4 and 5 into
 * one entry per calendar day inside the trip bounds, and return the next free entry number. The
 * inherited running flag, checked on every day iteration, ends that expansion early.
 */
package app.trip.timeline;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.cruise.map.SkCruiseMapFragment;

import app.poi2.ParcelablePoint;

import app.model3.Place2;

import app.itinerary2.TravelDayItem;
import app.itinerary2.VisitRecord;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;

import app.core.MultiSourceCache;

import util.DateUtils;

import datetime.DateTimeUtils;

import util.AppUtils;

import app.database2.TravelDataHelper;

import app.live.ActiveGatedLiveData;

import app.viewmodel12.CalendarViewModel;

public final class TripDayViewModel extends ActiveGatedLiveData
{
    /**
     * Supplies the context for loading pictures, formatting dates and creating place items.
     */
    public final Application application;

    public TripDayViewModel(Application app) {
        application = app;
    }

    /**
     * Appends pos to path unless it lies within a small tolerance of a segment past the first two.
     */
    public static void addPointIfOffPath(LatLng pos, ArrayList<LatLng> path) {
        // A point equal to the element picked from the end of the path is dropped, unless it also
        // equals the first point, which would close the loop.
        if (path.size() > 1 && ((LatLng) StringHelper.getFromEnd(1, path)).equals(pos) && !path.get(0).equals(pos)) {
            return;
        }
        int index = -1;
        // closed means pos equals the first point. Then the search also tests the segment from the
        // last point back to the first.
        boolean closed = path.size() > 0 && path.get(0).equals(pos);
        if (path.size()!=0) {
            int lastIndex = path.size();
            if (closed) {
                lastIndex--;
            }
            // The threshold is in the same units as the haversine term z below: the squared sine
            // of half the tolerance angle.
            double sb = Math.sin(7.848050442245492e-09);
            double distance = sb * sb;
            double latitude = Math.toRadians(pos.latitude);
            double longitude = Math.toRadians(pos.longitude);
            // With closed set, prev is the last point, so the first iteration tests last→first.
            // Otherwise prev is the first point, and the first iteration tests a zero-length
            // segment at path[0].
            LatLng prev = path.get(closed ? lastIndex : 0);
            double latitude1 = Math.toRadians(prev.latitude);
            double longitude1 = Math.toRadians(prev.longitude);
            // The latitude band, in radians, around pos, used to skip segments cheaply.
            double minLat = latitude - 1.5696100884490983e-08;
            double maxLat = latitude + 1.5696100884490983e-08;
            // Mercator y = ln(tan(lat/2 + π/4)) for the segment start and for pos.
            double projMapLatitude1 = Math.log(Math.tan(latitude1 / 2.0 + Math.PI / 4));
            double projMapLatitude2 = Math.log(Math.tan(latitude / 2.0 + Math.PI / 4));
            // i is the number of the segment ending at cur. Segment 0 is prev→path[0].
            int i = 0;
            search:
            for (LatLng cur : path) {
                double latitude2 = Math.toRadians(cur.latitude);
                double projMapLatitude3 = Math.log(Math.tan(latitude2 / 2.0 + Math.PI / 4));
                double longitude2 = Math.toRadians(cur.longitude);
                // segments entirely outside the latitude band around pos are skipped
                if ((Math.max(latitude1, latitude2) < minLat) || (Math.min(latitude1, latitude2) > maxLat)) {
                    // A skipped segment still moves prev to cur, so the next segment starts where
                    // this one ended.
                    i++;
                    latitude1 = latitude2;
                    projMapLatitude1 = projMapLatitude3;
                    longitude1 = longitude2;
                    continue;
                }
                double x1 = longitude2 - longitude1;
                // Wraps into [-π, π). For example, x1 = 3.5 becomes ((3.5+π) mod 2π + 2π) mod 2π −
                // π = −2.7832, which equals 3.5 − 2π.
                if (!(x1 >= -Math.PI) || !(x1 < Math.PI)) {
                    x1 = ((x1 - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI;
                }
                double x2 = longitude - longitude1;
                if (!(x2 >= -Math.PI) || !(x2 < Math.PI)) {
                    x2 = ((x2 - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI;
                }
                // compute the closest point using the projected longitude in the Mercator projection of the surface of the earth
                double[] degreeOffsets = new double[]{x2, x2 + Math.PI * 2, x2 - Math.PI * 2};
                // pos is also tried shifted by ±2π, so a segment crossing the antimeridian can
                // still match. x2 is recomputed from longitude for the next segment.
                for (double degreeOffset : degreeOffsets) {
                    x2 = degreeOffset;
                    double dy = projMapLatitude3 - projMapLatitude1;
                    // Squared segment length in projected units, using the longitude difference x1
                    // and the Mercator difference dy.
                    double l2vuSum = x1 * x1 + dy * dy;

                    double uInterp;
                    if (l2vuSum <= 0) {
                        // the segment is of zero length, its start is the closest point
                        uInterp = 0;
                    } else {
                        // position along the segment of the closest point, clamped to the segment
                        uInterp = ((projMapLatitude2 - projMapLatitude1) * dy + x2 * x1) / l2vuSum;
                        // For example, a segment with x1 = 2 and dy = 0, and pos at x2 = 1 on the
                        // same y, gives (0 + 2)/4 = 0.5, so the closest point is at xcp = 1.
                        uInterp = uInterp < 0 ? 0 : (uInterp > 1 ? 1 : uInterp);
                    }

                    double xcp = uInterp * x1;
                    double pxLatitude = uInterp * dy + projMapLatitude1;

                    // the interpolated latitude is in the Mercator projection
                    // compute the true latitude from the projected
                    double ycpLatitude = Math.atan(Math.exp(pxLatitude)) * 2.0 - Math.PI / 2.0;

                    // haversine term between pos and the closest point of the segment
                    double sinHalfLatDelta = Math.sin((latitude - ycpLatitude) * 0.5);
                    double sinHalfLongDelta = Math.sin((x2 - xcp) * 0.5);
                    // The haversine term sin²(Δlat/2) + cos·cos·sin²(Δlon/2). Longitudes are
                    // measured relative to prev, so Δlon is x2 − xcp.
                    double z = Math.cos(ycpLatitude) * (Math.cos(latitude) * (sinHalfLongDelta * sinHalfLongDelta)) + sinHalfLatDelta * sinHalfLatDelta;
                    if (z < distance) {
                        // the position was found to be too close to the line
                        index = Math.max(0, i - 1);
                        break search;
                    }
                }
                latitude1 = latitude2;
                projMapLatitude1 = projMapLatitude3;
                longitude1 = longitude2;
                i++;
            }
        }
        // An empty path, or no match, leaves index at -1, so pos is appended.
        if (index == 0 || index < 0) {
            path.add(pos);
        }
    }

    /**
     * entries is the next placeId to assign, and the returned value is the one after the last
     * entry added. The cursor must be on a joined day row holding the columns read below.
     * passDays2 and passDays grow only for travel types 4 and 5.
     */
    public final int appendDayEntries(
            int entries,
            double lat,
            double lng,
            int travelType,
            MultiSourceCache cache,
            ArrayList entryItems,
            SparseArray<VisitRecord> visitedMap,
            OffsetDateTime[] dayOffsets,
            ArrayList<Integer> passDays2,
            ArrayList<Integer> passDays,
            Cursor cursor)
    {
        final OffsetDateTime[] tripRange = (OffsetDateTime[]) cache.lock;
        // The trip start is used only when cache.lock holds exactly two dates. Otherwise null goes
        // to getDayNumber.
        final OffsetDateTime tripStart = tripRange != null && tripRange.length == 2 ? tripRange[0] : null;

        // Read the day row; several columns are read without being used
        TravelDataHelper.getInt("_id", cursor);
        TravelDataHelper.getInt("ZTIDES_ZID", cursor);
        final int dayDestination = TravelDataHelper.getInt("ZTIDES_ZDAYDESTINATION", cursor);
        final int dayNumber = TravelDataHelper.getInt("ZTIDES_ZDAYNUMBER", cursor);

        final OffsetDateTime dayStartDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getTimestamp("ZTIDES_ZSTARTDATE", cursor));
        final OffsetDateTime dayEndDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getTimestamp("ZTIDES_ZENDDATE", cursor));
        final int voyageTravelType = TravelDataHelper.getInt("ZVOYAGE_ZTRAVELTYPE", cursor);
        final int tripTravelType = voyageTravelType == -1 ? 1 : voyageTravelType;

        TravelDataHelper.getInt("ZVOYAGE_ZIDMTRIP", cursor);
        TravelDataHelper.getInt("ZDS_ZMAINTRIP", cursor);

        final boolean isGhostCity = "ghost_city".equalsIgnoreCase(TravelDataHelper.getString("ZTIDES_ZGUIDESKU", cursor));
        // Ghost-city rows take the name from ZTIDES_ZNAME with "" as the default. Other rows use
        // ZDS_ZNAME with null as the default.
        final String cityNameText= isGhostCity ? AppUtils.stringOrDefault(TravelDataHelper.getText("ZTIDES_ZNAME", cursor), "") : AppUtils.stringOrDefault(TravelDataHelper.getString("ZDS_ZNAME", cursor), null);

        TravelDataHelper.getString("ZTIDES_ZGUIDESKU", cursor);
        TravelDataHelper.getString("ZTIDES_ZGUIDENAME", cursor);
        TravelDataHelper.getInt("ZVOYAGE_ZTRAVELTYPE", cursor);
        final String cityPictureUri = TravelDataHelper.getString("ZTIDES_ZPICTUREURI", cursor);

        // The picture may be null. Both entry branches check it before copying its region into the
        // address.
        final Place2 cityPictureItem = TravelDayItem.loadPicture(application, cityPictureUri);

        final String description;
        final int daysBetween = e_2.getDayNumber(tripStart, dayStartDate);
        // Only a positive day number is put into the note, through prependInt. Zero or a negative
        // value leaves the note empty.
        if (daysBetween > 0) {
            description = StringHelper.prependInt(daysBetween, "");
        } else {
            description = "";
        }
        // Travel types 4 and 5 get one entry per day inside the trip's date range
        if (4 == travelType || 5 == travelType) {
            double dateDiff = DateUtils.daysBetween(dayStartDate, dayEndDate);
            // Truncating and adding one covers both end days. For example, 2.5 days gives 3
            // iterations, and a same-day range gives 1.
            dateDiff = (int)dateDiff + 1;
            // cache.context must hold the trip start and end at indexes 0 and 1.
            final OffsetDateTime[] tripBounds = (OffsetDateTime[]) cache.context;
            // The first and last dates of the split range form the inclusive window. The array
            // must not be empty.
            final OffsetDateTime[] datesArr = (OffsetDateTime[]) CalendarViewModel.splitDateRange(tripBounds[0], tripBounds[1], dayStartDate, dayEndDate).days;
            // Starting at midnight means each plusDays(1) lands on the next day's start.
            OffsetDateTime entryDate = DateUtils.truncateOffsetToDay(dayStartDate);
            final OffsetDateTime fromDate = datesArr[0];
            final OffsetDateTime toDate = datesArr[datesArr.length-1];
            int passIndex = 0;
            for (int outer=0; outer < dateDiff && running; ++outer) {
                // Days outside the window add no entry but are counted in passIndex, while outer
                // still advances.
                if (!DateUtils.isInInclusiveRangeOffset(entryDate, fromDate, toDate)) {
                    entryDate = entryDate.plusDays(1);
                    ++passIndex;
                    continue;
                }
                // Each entry ends at the end of its day, or at dayEndDate if that is earlier. A
                // last day ending at 14:00 therefore ends at 14:00.
                final OffsetDateTime entryEnd = DateUtils.minOffsetDateTime(entryDate.with(LocalTime.MAX), dayEndDate);
                final int destId = dayDestination + outer;
                final int dayIndex = DateUtils.dayIndexOfOffset(entryDate, dayOffsets);
                ParcelablePoint item = new ParcelablePoint(lat, lng);
                item.level = dayIndex;
                item.text = AppUtils.htmlToSpanned(DateTimeUtils.formatDateTime(entryDate, entryEnd, false, application), false, null, null);
                // The current count becomes this entry's placeId, then the count is advanced for
                // the next one.
                item.placeId = entries++;
                item.note = description;
                item.name = cityNameText;
                if (cityPictureItem != null) {
                    item.address = cityPictureItem.region;
                }
                entryItems.add(item);
                // Compute day values
                passDays2.add(destId);
                // passDays subtracts the skipped days. With dayDestination 10 and the first day
                // skipped, the next day adds 11 to passDays2 and 10 to passDays.
                passDays.add(destId - passIndex);
                entryDate = entryDate.plusDays(1);
            }
        } else {
            VisitRecord curVisited = visitedMap.get(dayNumber);
            // Other travel types get a single entry covering the whole start-to-end span.
            final int arrivalIndex = entries++;
            final int dayIndex = DateUtils.dayIndexOfOffset(dayStartDate, dayOffsets);
            ParcelablePoint item = new ParcelablePoint(lat, lng);
            item.level = dayIndex;
            item.text = AppUtils.htmlToSpanned(DateTimeUtils.formatDateTime(dayStartDate, dayEndDate, false, application), false, null, null);
            item.placeId = arrivalIndex;
            item.note = description;
            item.name = cityNameText;
            if (cityPictureItem != null) {
                item.address = cityPictureItem.region;
            }
            entryItems.add(item);
        }
        return entries;
    }

    /**
     * Same expansion as appendDayEntries, but the row is read through TravelDayItem and each entry
     * comes from SkCruiseMapFragment.createPlaceItem. The returned value is again the next free
     * entry number.
     */
    public final int appendEntriesFromCursor(
            int entries,
            double lat,
            double lng,
            int travelType,
            MultiSourceCache cache,
            ArrayList entryItems,
            SparseArray<VisitRecord> visitedMap,
            OffsetDateTime[] dayOffsets,
            ArrayList<Integer> passDays2,
            ArrayList<Integer> passDays,
            boolean isDailyPlanner,
            OffsetDateTime selectedDay,
            Cursor cursor)
    {
        TravelDayItem tempItem = new TravelDayItem(cursor, application);

        OffsetDateTime entryDate = tempItem.start;
        // The day offset from selectedDay applies only in daily-planner mode. Otherwise -1 is
        // passed to each created item.
        final int daysBetween = isDailyPlanner ? e_2.getDayNumber(selectedDay, entryDate) : -1;
        final int dayNumber = tempItem.dayNumber;
        final OffsetDateTime entryEnd;
        // Travel types 4 and 5 get one entry per day inside the trip's date range
        if (4 == travelType || 5 == travelType) {
            entryEnd = tempItem.end;
            double entryDays = DateUtils.daysBetween(entryDate, entryEnd);
            entryDays = (int)entryDays + 1;
            final OffsetDateTime[] tripBounds = (OffsetDateTime[]) cache.context;
            final OffsetDateTime[] datesArr = (OffsetDateTime[]) CalendarViewModel.splitDateRange(tripBounds[0], tripBounds[1], entryDate, entryEnd).days;
            // Truncated only after the day count is taken from the original start time.
            entryDate = DateUtils.truncateOffsetToDay(entryDate);
            final OffsetDateTime fromDate = datesArr[0];
            final OffsetDateTime toDate = datesArr[datesArr.length-1];
            int passIndex = 0;
            for (int dayIndex = 0; dayIndex <entryDays && running; ++dayIndex) {
                if (!DateUtils.isInInclusiveRangeOffset(entryDate, fromDate, toDate)) {
                    entryDate = entryDate.plusDays(1);
                    ++passIndex;
                    continue;
                }
                final OffsetDateTime endTemp = DateUtils.minOffsetDateTime(entryDate.with(LocalTime.MAX), entryEnd);
                // Day numbers count from the item's dayDestinationId, including skipped days, as
                // in appendDayEntries.
                final int thisDayNumber = tempItem.dayDestinationId + dayIndex;
                // The visit record is looked up per expanded day, as dayNumber plus the loop
                // counter.
                VisitRecord curVisited = visitedMap.get(dayNumber + dayIndex);
                entryItems.add(SkCruiseMapFragment.createPlaceItem(entries++, lat, lng, tempItem, curVisited, thisDayNumber, entryDate, endTemp, DateUtils.dayIndexOfOffset(entryDate, dayOffsets), isDailyPlanner, daysBetween, application));
                // Compute day values
                passDays2.add(thisDayNumber);
                passDays.add(thisDayNumber - passIndex);
                entryDate = entryDate.plusDays(1);
            }
        } else {
            // The single-entry case uses the record for the item's own day number and its full
            // start-to-end span.
            VisitRecord curVisited = visitedMap.get(dayNumber);
            final OffsetDateTime entryStart = tempItem.start;
            entryEnd = tempItem.end;
            entryItems.add(SkCruiseMapFragment.createPlaceItem(entries++, lat, lng, tempItem, curVisited, tempItem.dayDestinationId, entryStart, entryEnd, DateUtils.dayIndexOfOffset(entryStart, dayOffsets), isDailyPlanner, daysBetween, application));
        }
        return entries;
    }
}
