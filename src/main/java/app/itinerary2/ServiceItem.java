/*
 * Turns a service entry into display texts: an icon glyph for the type, a title, comments, an
 * airport name and a formatted date-range summary. The cursor constructor decrypts ZTISER_ZDATA
 * and reads its "services" object. The other constructor takes already parsed ServiceData and
 * gives the superclass -1 ids and null dates. Both constructors build the summary the same way, in
 * the system zone: only when both dates exist, and with times only when both times exist.
 */
package app.itinerary2;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.text.Spanned;

import app.database2.TravelDataHelper;
import app.service.ServiceData;
import app.time.TimeUtils;
import app.util5.AppUtils;

import com.bumptech.glide.d_2;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Objects;

/**
 * Service entry with two sources: a cursor row, or a ServiceData holder with an explicit
 * sortIndex.
 */
public final class ServiceItem extends DatedItem {
    /**
     * Only the ServiceData constructor assigns this field; rows built from a cursor keep 0.
     */
    public int sortIndex;
    public String serviceType;
    public String title;
    public String comments;
    public String airportName;
    public final int serverPosition;
    public Spanned summary;


    public ServiceItem(Cursor cursor, Application application) {
        super(TravelDataHelper.getIntColumn("_id", cursor),
                TravelDataHelper.getIntColumn("ZTISER_ZID", cursor),
                TravelDataHelper.getIntColumn("ZTISER_ZDAYDESTINATION", cursor),
                TravelDataHelper.getIntColumn("ZTISER_ZDAYNUMBER", cursor),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTISER_ZSTARTDATE", cursor)),
                d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZTISER_ZENDDATE", cursor)));
        // The serverPosition column is read before the JSON, so it is set even when the "services"
        // object is missing.
        this.serverPosition = TravelDataHelper.getIntColumn("ZTISER_ZSERVER_POSITION", cursor);

        String data = TravelDataHelper.decryptColumn("ZTISER_ZDATA", cursor, application);
        JSONObject serviceJson = AppUtils.parseJsonOrEmpty(data).optJSONObject("services");

        // Without a "services" object, every text field and the summary stay null.
        if (serviceJson != null) {
            // Each text is defaulted to "" through stringOrDefault. The comments value is assigned
            // without a second default, unlike title and airport.
            String type = AppUtils.stringOrDefault(serviceJson.optString("service_type"), "");
            String titleValue = AppUtils.stringOrDefault(serviceJson.optString("title"), "");
            String commentsValue = AppUtils.stringOrDefault(serviceJson.optString("comments"), "");
            JSONObject airportJs = serviceJson.optJSONObject("airport");
            String airport = "";
            if (airportJs != null) {
                airport = AppUtils.stringOrDefault(airportJs.optString("name"), "");
            }

            // optString returns "" for a missing key. A missing or non-ISO date is read as null,
            // which leaves the summary null.
            LocalDate startDate = parseDateOrNull(serviceJson.optString("start_date"));
            LocalDate endDate = parseDateOrNull(serviceJson.optString("end_date"));

            // These times come from TimeUtils.parseTime. A null result for either one makes the
            // summary date-only.
            LocalTime startTime = TimeUtils.parseTime(serviceJson.optString("start_time"));
            LocalTime endTime = TimeUtils.parseTime(serviceJson.optString("end_time"));

            this.serviceType = app.helpers.AppUtils.getServiceIconGlyph(type);
            this.title = AppUtils.stringOrDefault(titleValue, "");
            this.comments = commentsValue;
            this.airportName = AppUtils.stringOrDefault(airport, "");

            // Both dates are needed. With a start date but no end date, no summary is built.
            if (startDate != null && endDate != null) {
                OffsetDateTime startDateTime;
                OffsetDateTime endDateTime;
                // If either time is missing, both sides are combined with a null time. A lone
                // start time is therefore not shown.
                if (startTime == null || endTime == null) {
                    startDateTime = TimeUtils.combineWithSystemZone(startDate, null);
                    endDateTime = TimeUtils.combineWithSystemZone(endDate, null);
                    this.summary = util.AppUtils.formatDateRangeSpanned(startDateTime, endDateTime, application);
                } else {
                    startDateTime = TimeUtils.combineWithSystemZone(startDate, startTime);
                    endDateTime = TimeUtils.combineWithSystemZone(endDate, endTime);
                    this.summary = util.AppUtils.formatDateRangeSpanned(startDateTime, endDateTime, application);
                }

            }
        }
    }

    @Override
    public boolean equals(Object object) {
        // Compares sortIndex and serverPosition plus the five display values. The superclass ids
        // and dates are not compared.
        if (object != null && ServiceItem.class == object.getClass()) {
            ServiceItem other = (ServiceItem) object;
            return this.sortIndex == other.sortIndex
                    && this.serverPosition == other.serverPosition
                    && Objects.equals(this.serviceType, other.serviceType)
                    && Objects.equals(this.title, other.title)
                    && Objects.equals(this.comments, other.comments)
                    && Objects.equals(this.airportName, other.airportName)
                    && Objects.equals(this.summary, other.summary);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals.
        return Objects.hash(
                this.serviceType,
                this.title,
                this.comments,
                this.airportName,
                this.summary,
                this.serverPosition,
                this.sortIndex
        );
    }

    /**
     * The texts, dates and times come from the service's JSON as parsed by TransportBase.
     */
    public ServiceItem(int sortIndex, ServiceData attributes, Context context) {
        // This entry has no database row, so the superclass ids are -1 and its dates are null.
        super(-1, -1, -1, -1, null, null);
        this.sortIndex = sortIndex;
        this.serverPosition = -1;

        this.serviceType = app.helpers.AppUtils.getServiceIconGlyph(attributes.serviceType);
        this.title = AppUtils.stringOrDefault(attributes.title, "");
        // comments is taken as it is and can be null, while title and airport are defaulted to "".
        this.comments = attributes.comments;
        this.airportName = AppUtils.stringOrDefault(attributes.airportName, "");

        LocalDate startDate = attributes.startDate;
        LocalDate endDate = attributes.endDate;
        LocalTime startTime = attributes.startTime;
        LocalTime endTime = attributes.endTime;

        if (startDate != null && endDate != null) {
            if (startTime == null || endTime == null) {
                OffsetDateTime startDateTime = TimeUtils.combineWithSystemZone(startDate, null);
                OffsetDateTime endDateTime = TimeUtils.combineWithSystemZone(endDate, null);
                this.summary = util.AppUtils.formatDateRangeSpanned(startDateTime, endDateTime, context);

            } else {
                OffsetDateTime startDateTime = TimeUtils.combineWithSystemZone(startDate, startTime);
                OffsetDateTime endDateTime = TimeUtils.combineWithSystemZone(endDate, endTime);
                this.summary = util.AppUtils.formatDateRangeSpanned(startDateTime, endDateTime, context);
            }
        }
    }

    /**
     * Expects a non-null string in ISO yyyy-MM-dd form. Only parse failures are turned into null,
     * so an empty string gives null.
     */
    public static LocalDate parseDateOrNull(String value) {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
