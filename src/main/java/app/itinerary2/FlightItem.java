/*
 * Builds the display row for a flight-style transport entry from one cursor row of ZTITRA columns.
 * The superclass receives the ids, the decrypted data, the day indexes and the start and end
 * times. The constructor then parses the same data into a TransportBase, which supplies the
 * location, departure airport, layover flags, arrival-time flag and airline code. From the cursor
 * dates, an optional zoned start string and the current clock it derives time texts, a day-offset
 * label, check-in availability and a within-24-hours flag. Fields such as subtitle, tag and remark
 * are public and mutable and are not set here.
 */
package app.itinerary2;

import android.app.Application;
import android.database.Cursor;
import android.location.Location;

import app.api.SuggestionConstants;
import app.database2.TravelDataHelper;
import app.links.SourceRef;
import app.links.TransportBase;
import app.time.TimeUtils;
import app.util5.AppUtils;
import app.util5.MapUtils;

import com.bumptech.glide.d_2;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

/**
 * Most fields are final and set once from the cursor; the non-final ones are either left at their
 * defaults or assigned only on some branches of the constructor.
 */
public final class FlightItem extends ScheduledItem {
    public final TransportBase transport;
    public final String airUrl;
    public final String zone;
    public final String departureCity;
    public final String arrivalCity;
    public final String dateRange;
    public final int nextFlightId;
    public final int prevFlightId;
    public final int serverPosition;
    public final Location location;
    public final String jsonData;
    public final OffsetDateTime startWithZone;
    public String subtitle;
    public String startDateText;
    public String endDateText;
    public String durationText;
    public String tag;
    public String transportType;
    public boolean hasCheckIn;
    public String remark;
    public int layoverRemaining;
    public boolean hasAlert;
    public boolean withinDay;
    public String airportCode;
    public String partnerSymbol;
    public String partnerName;
    public boolean sameDayConnection;
    public final boolean supported;


    public FlightItem(SourceRef sourceRef, Cursor cursor, Application application) {
        super(TravelDataHelper.getIntColumn("_id", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZID", cursor),
                TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor),
                TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, application),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYDESTINATION", cursor),
                TravelDataHelper.getIntColumn("ZTITRA_ZDAYNUMBER", cursor),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZSTARTDATE", cursor)),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZENDDATE", cursor)));


        // Java requires the super call to come first, so its arguments cannot be kept in locals;
        // the data column, filter id and dates are therefore read from the cursor a second time
        // here.
        String data = TravelDataHelper.decryptColumn("ZTITRA_ZDATA", cursor, application);
        int filterId = TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor);
        OffsetDateTime startDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZSTARTDATE", cursor));
        OffsetDateTime endDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTITRA_ZENDDATE", cursor));
        FlightItem.class.toString();
        this.serverPosition = TravelDataHelper.getIntColumn("ZTITRA_ZSERVER_POSITION", cursor);
        this.nextFlightId = TravelDataHelper.getIntColumn("ZTITRA_ZNEXT_FLIGHT_ID", cursor);
        this.prevFlightId = TravelDataHelper.getIntColumn("ZTITRA_ZPREV_FLIGHT_ID", cursor);

        // filterId is the same ZTI_R_ZIDM value passed to the superclass. Location, zone, jsonData
        // and every transport flag used below come from this one TransportBase.
        this.transport = new TransportBase(filterId, AppUtils.parseJsonOrEmpty(data), true, application);
        this.jsonData = transport.guideName;


        this.location = transport.location;
        this.zone = transport.departureAirport;

        // transportType is set only when a flight number is present; otherwise it stays null, and
        // equals still compares it as null.
        if (!AppUtils.isBlank(transport.flightNumber)) {
            this.transportType = AppUtils.getTransportSymbol(TravelDataHelper.getStringColumn("ZTITRA_ZTRANSPORT_TYPE", cursor));
        }
        // The column value is scaled by 1000, so 90 becomes 90000. It is set only for entries
        // arriving into a layover; otherwise it stays 0.
        if (transport.toLayover) {
            this.layoverRemaining = TravelDataHelper.getIntColumn("ZTITRA_ZTO_LAYOVER_REMAINING_TIME", cursor) * 1000;
        }

        this.departureCity = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZTITRA_ZDEPARTURE_CITY", cursor), "");
        this.arrivalCity = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZTITRA_ZARRIVAL_CITY", cursor), "");


        // Only a column value of exactly 1 counts as a known departure time; 0 or any other value
        // gives 0 here.
        int hasStartTime = TravelDataHelper.getIntColumn("ZTITRA_ZDEPARTURE_HAS_TIME", cursor) == 1 ? 1 : 0;



        // Only the start is formatted, with a null end. When the superclass reports no dates, the
        // field is the empty string rather than null.
        this.dateRange = hasDates() ? util.AppUtils.formatDateTime(startDate, null, false, application) : "";

        // Start and end texts are produced only when the departure time is known. The end text and
        // the day-offset label also need the arrival time; without it, endDateText and
        // durationText stay null.
        if (hasStartTime != 0) {
            if (transport.arrivalHasTime) {
                int daysBetween = 0;
                LocalDate startLocalDate = startDate != null ? startDate.toLocalDate() : null;
                LocalDate endLocalDate = endDate != null ? endDate.toLocalDate() : null;
                if (startLocalDate != null && endLocalDate != null) {
                    // The count uses calendar dates only. A departure at 23:00 that arrives at
                    // 01:30 on the next calendar day gives 1. An end date earlier than the start
                    // date gives a negative count.
                    daysBetween = (int) ChronoUnit.DAYS.between(startLocalDate, endLocalDate);
                }

                // A same-day flight leaves durationText null. Any non-zero difference, negative
                // included, gets an offset label.
                if (daysBetween != 0) {
                    this.durationText = AppUtils.getTimeOffsetText(daysBetween, application);
                }
                this.endDateText = endDate != null ? endDate.format(AppUtils.getTimeFormatter(application)) : null;
            }
            this.startDateText = startDate != null ? startDate.format(AppUtils.getTimeFormatter(application)) : null;
        }



        this.airUrl = TravelDataHelper.getStringColumn("ZAIR_URL", cursor);
        String zoneString = TravelDataHelper.getStringColumn("ZTITRA_ZSTARTDATE_TZR", cursor);
        // A missing or malformed timezone string leaves startWithZone null, so startDate is used.
        this.startWithZone = parseZone(zoneString);
        // Check-in is considered only when all of these hold: a non-null sourceRef with check-in
        // enabled, an entry that is not arriving into a layover, a non-blank airUrl, a non-blank
        // time-zone region, and a known departure time. Otherwise hasCheckIn stays false.
        if (sourceRef != null && sourceRef.checkInEnabled && !transport.toLayover && !AppUtils.isBlank(airUrl) &&
                !AppUtils.isBlank(transport.timeZoneRegion) && hasStartTime != 0) {
            this.hasCheckIn = TravelDataHelper.getIntColumn("ZTITRA_ZHASCHECKING", cursor) == 1;
        }

        // withinDay is computed only for entries that are not arriving into a layover and that
        // have a valid location; in every other case it stays false.
        if (!transport.toLayover) {
            if (MapUtils.isValidLocation(location)) {
                double hoursUntil;
                // The zoned start is preferred when it parsed. Whole minutes are divided by 60, so
                // 90 minutes gives 1.5 hours.
                if (startWithZone == null) {
                    hoursUntil = TimeUtils.durationFromNow(startDate).toMinutes() / 60.0;
                } else {
                    hoursUntil = TimeUtils.durationFromNow(startWithZone).toMinutes() / 60.0;
                }

                // The window is (0, 24] hours, so 30 minutes gives true, 24h30m gives false,
                // and a past departure is negative (false).
                boolean withinDay = hoursUntil > 0.0 && hoursUntil <= 24.0;
                this.withinDay = withinDay;
            }
        }
        // True only when the entry does not come from a layover and its airline code is one of
        // SuggestionConstants.shortCodes.
        this.supported = !transport.fromLayover && SuggestionConstants.shortCodes.contains(transport.airlineCode);
    }

    /**
     * Returns null for a null string. It also returns null for any value that ISO_DATE_TIME cannot
     * turn into an OffsetDateTime, including a date-time without an offset.
     */
    private static OffsetDateTime parseZone(String zoneString) {
        if (zoneString == null) {
            return null;
        }
        try {
            return OffsetDateTime.parse(zoneString, DateTimeFormatter.ISO_DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Requires the exact same runtime class. It compares the display fields plus groupId and
     * itemName from the superclass. serverPosition, the next and previous flight ids,
     * startWithZone, supported and the alert, airport-code, partner and same-day fields are not
     * part of equality.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && FlightItem.class == object.getClass()) {
            FlightItem other = (FlightItem) object;
            return this.hasCheckIn == other.hasCheckIn && this.groupId == other.groupId && this.layoverRemaining == other.layoverRemaining && this.withinDay == other.withinDay
                    && Objects.equals(this.endDateText, other.endDateText) && Objects.equals(this.startDateText, other.startDateText) && Objects.equals(this.dateRange, other.dateRange)
                    && Objects.equals(this.departureCity, other.departureCity) && Objects.equals(this.arrivalCity, other.arrivalCity) && Objects.equals(this.airUrl, other.airUrl)
                    && Objects.equals(this.jsonData, other.jsonData) && Objects.equals(this.zone, other.zone) && Objects.equals(this.location, other.location)
                    && Objects.equals(this.subtitle, other.subtitle) && this.itemName.equals(other.itemName) && Objects.equals(this.transport, other.transport)
                    && Objects.equals(this.durationText, other.durationText) && Objects.equals(this.tag, other.tag) && Objects.equals(this.remark, other.remark)
                    && Objects.equals(this.transportType, other.transportType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The array holds exactly the twenty fields that equals compares, with booleans and ints
        // boxed, so items that are equal also hash alike.
        Object[] objArr = new Object[20];
        objArr[0] = this.hasCheckIn;
        objArr[1] = this.endDateText;
        objArr[2] = this.startDateText;
        objArr[3] = this.dateRange;
        objArr[4] = this.departureCity;
        objArr[5] = this.arrivalCity;
        objArr[6] = this.groupId;
        objArr[7] = this.airUrl;
        objArr[8] = this.jsonData;
        objArr[9] = this.zone;
        objArr[10] = this.location;
        objArr[11] = this.subtitle;
        objArr[12] = this.itemName;
        objArr[13] = this.transport;
        objArr[14] = this.layoverRemaining;
        objArr[15] = this.durationText;
        objArr[16] = this.tag;
        objArr[17] = this.remark;
        objArr[18] = this.withinDay;
        objArr[19] = this.transportType;
    
        return Objects.hash(objArr);
    }
}
