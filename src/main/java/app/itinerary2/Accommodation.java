/*
 * Builds an itinerary accommodation from one joined database row. The constructor passes ids, day
 * data, lock status and UTC check-in/check-out times up to TravelItem. It then derives the display
 * text, name, address, note and map location from further columns. An optional packed
 * check-location field can replace the check-out clock time and offset, and can supply coordinates
 * and a note. The location is kept only while the stay is near or in progress, and that flag also
 * goes to the directions holder.
 */
package app.itinerary2;

import static app.common.CommonUtils.getLongDatePatternFormatter;
import static app.common.CommonUtils.isBlank;
import static app.common.CommonUtils.parseDoubleOr;
import static app.common.CommonUtils.stringOrDefault;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.getLongColumn;
import static app.database2.TravelDataHelper.getStringColumn;
import static app.database2.TravelDataHelper.isValidCoordinate;
import static geo.GeoPoint.createLocation;
import static app.poi2.Poi.firstValue;
import static util.AppUtils.formatDateTime;

import android.app.Application;
import android.database.Cursor;
import android.location.Location;

import app.bridge.TaskHolder;
import app.links.SourceRef;
import app.poi2.Currency2;
import app.time.TimeUtils;

import com.bumptech.glide.d_2;
import com.velbevik.dao.model.container.travel.TripRole;

import java.text.NumberFormat;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

/**
 * Represents an accommodation within the itinerary.
 */
public final class Accommodation extends TravelItem {
  public final int tripId;
  public final int destinationId;
  public final int userPoiId;
  public final int poiId;
  public final int travelType;
  public final int accommodationId;
  public final boolean mainTrip;
  public final boolean hasLocation;
  public final String dateRangeText; // Formatted date range text
  public final String address;
  public final String name;
  public final Location location;
  public String note;
  public final TaskHolder directions;

  public Accommodation(Cursor cursor, Currency2 currency, Currency2 currency1, final NumberFormat currencyFormat,
          SourceRef trip, Application app) {
    // Lock status is true only when a trip reference is given and its role is locked; both times
    // come from epoch-second columns converted to UTC.
    super(getIntColumn("_id", cursor),
        getIntColumn("ZTI_R_ZIDM", cursor),
        getIntColumn("ZTIACC_ZDAYDESTINATION", cursor),
        getIntColumn("ZTIACC_ZDAYNUMBER", cursor),
        trip != null && TripRole.isLocked(trip.role),
        d_2.epochSecondsToUtcDateTime(
            getLongColumn("ZTIACC_ZSTARTDATE", cursor)
        ),
        d_2.epochSecondsToUtcDateTime(
            getLongColumn("ZTIACC_ZENDDATE", cursor)
        )
    );

    // -1 means no travel type stored; fall back to 1
    final int storedTravelType = getIntColumn("ZVOYAGE_ZTRAVELTYPE", cursor);
    travelType = storedTravelType == -1 ? 1 : storedTravelType;

    tripId = getIntColumn("ZVOYAGE_ZIDMTRIP", cursor);
    mainTrip = (getIntColumn("ZDS_ZMAINTRIP", cursor) > 0);

    destinationId = getIntColumn("ZTIACC_ZDESTINATIONID", cursor);

    typeCode = 10;
    userPoiId = getIntColumn("ZTIACC_ZUSER_POI", cursor);
    poiId = getIntColumn("ZTIACC_ZPOI_ID", cursor);
    // Process check-in/check-out data
    Double latitude = null;
    Double longitude = null;
    note = "";
    String formattedDateRange;

    // Three cases: both dates present and different gives a formatted range, a lone or identical
    // start gives the long-date form of start, and no start gives an empty string.
    if (hasDates() && !TimeUtils.isEqualOrBothNull(start, end)) {
      formattedDateRange = formatDateTime(start, end, false, app);
    } else if (start != null) {
      final DateTimeFormatter formatter = getLongDatePatternFormatter(app);
      formattedDateRange = start.format(formatter);
    } else {
      formattedDateRange = "";
    }
    dateRangeText = formattedDateRange;

    String hotelName = getStringColumn("ZDS_ZNAME", cursor);

    // A blank hotel name falls back to the destination's name column.
    if (isBlank(hotelName)) {
      hotelName = getStringColumn("ZTIDES_ZNAME", cursor);
    }
    name = hotelName;
    address = firstValue("ZTIACC_ZADDRESS", cursor).trim();

    // Whole hours from durationFromNow for the check-in; used with the check-out measure below to
    // decide whether the stay is current.
    double daysOfStay = TimeUtils.durationFromNow(start).toHours();

    final String checkLocationData = getStringColumn("ZTIACC_ZCHECK_LOC_DATA", cursor);
    OffsetDateTime checkOutTime = end;

    if (!isBlank(checkLocationData)) {
      // String.split drops trailing empty fields, so a record whose last fields are empty yields
      // fewer than five parts and is ignored entirely, leaving note empty and no coordinates.
      String[] parts = checkLocationData.split("---###---");
      if (parts.length == 5) {
        // Process check-out time
        if (!isBlank(parts[0]) && checkOutTime != null) {
          LocalTime descriptionTime = d_2.parseLocalTime(parts[0]);
          // Keeps the check-out date and offset but swaps in the stored clock time; this adjusted
          // time only feeds the ongoing check, and end itself is unchanged.
          checkOutTime = OffsetDateTime.of(checkOutTime.toLocalDate(), descriptionTime, checkOutTime.getOffset());
          // Process UTC offset
          if (!isBlank(parts[1])) {
            double utcOffset = isBlank(parts[1]) ? 0 : Double.parseDouble(parts[1]);
            // The stored offset is truncated to whole hours, so 5.5 becomes +05:00; the instant is
            // kept and only the offset changes, while non-numeric text throws
            // NumberFormatException out of the constructor.
            checkOutTime = checkOutTime.withOffsetSameInstant(ZoneOffset.ofHours((int) utcOffset));
          }
        }
        // Process coordinates
        if (!isBlank(parts[2]) && !isBlank(parts[3])) {
          // Unparsable text becomes -500.0, outside any real latitude or longitude range.
          latitude = parseDoubleOr(parts[2], -500.0);
          longitude = parseDoubleOr(parts[3], -500.0);
        }
        // Process notes
        note = stringOrDefault(parts[4], "");
      }
    }

    double completedDaysOfStay = TimeUtils.durationFromNow(checkOutTime).toHours();

    // Because && binds tighter than ||, start != null guards only the first branch; example:
    // check-in 5 hours ahead gives 5 and a location, check-in 30 hours ago with check-out 10 hours
    // ahead gives -30 and 10 and a location, while -30 and -2 give none.
    if (latitude != null && longitude != null && isValidCoordinate(latitude, longitude)
        && (start != null && daysOfStay >= 0 && daysOfStay <= 24 || daysOfStay < 0 && completedDaysOfStay > 0)) {
      location = createLocation(latitude, longitude);
      hasLocation = true;
    } else {
      hasLocation = false;
      location = null;
    }
    final String htmlInfo = getStringColumn("ZANCIDIRECTOACC", cursor);

    directions = new TaskHolder(htmlInfo, currency,
                                       currency1, currencyFormat, hasLocation, app);
    // -1 marks an accommodation without directions HTML; otherwise the id column is read.
    accommodationId = isBlank(htmlInfo) ? -1 : getIntColumn("ZTIACC_ZID", cursor);
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    if (!super.equals(object)) {
      return false;
    }
    @SuppressWarnings("unchecked") final Accommodation that = (Accommodation) object;
    // The getClass check above rules out subclasses and makes this cast safe to perform.
    return mainTrip == that.mainTrip && userPoiId == that.userPoiId && poiId == that.poiId && tripId == that.tripId && destinationId == that.destinationId
        && accommodationId == that.accommodationId && hasLocation == that.hasLocation && travelType == that.travelType
        && Objects.equals(address, that.address) && Objects.equals(directions, that.directions)
        && Objects.equals(dateRangeText, that.dateRangeText) && Objects.equals(name, that.name) && Objects.equals(
        location, that.location) && Objects.equals(note, that.note);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so the two stay consistent; note is mutable, so
    // changing it alters both.
    return Objects.hash(super.hashCode(), address, directions, dateRangeText, name, mainTrip, userPoiId, poiId, tripId, destinationId, accommodationId, location, hasLocation, travelType, note);
  }
}
