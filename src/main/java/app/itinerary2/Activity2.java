/*
 * Builds an itinerary activity from a database row whose decrypted data column is JSON held in
 * itemName. The caller supplies the dates as an optional two-element start/end array, which is
 * passed up to ScheduledItem. Name, address, type symbol, coordinates and a formatted date span
 * are read from the "activities" object, and isOngoing is derived from the current time. Equality
 * uses these parsed fields plus groupId and the raw JSON, not the inherited date fields.
 */
package app.itinerary2;

import static app.common.CommonUtils.getTransportSymbol;
import static app.common.CommonUtils.parseJsonOrEmpty;
import static app.common.CommonUtils.stringOrDefault;
import static app.database2.TravelDataHelper.decryptColumn;
import static app.database2.TravelDataHelper.getIntColumn;
import static app.database2.TravelDataHelper.isValidCoordinate;
import static geo.GeoPoint.createLocation;
import static util.AppUtils.formatDateRangeSpanned;

import android.app.Application;
import android.database.Cursor;
import android.location.Location;
import android.text.Spanned;

import org.json.JSONObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

public final class Activity2 extends ScheduledItem {
  public final String name;
  public final String address;
  public final String activityType;
  public final boolean isOngoing;
  public final Location location;
  public final String description;
  public final int serverPosition;
  public final Spanned dateSpan;

  public Activity2(final Cursor cursor, final OffsetDateTime[] dates, final Application application) {
    super(getIntColumn("_id", cursor),
        getIntColumn("ZTIACT_ZID", cursor),
        getIntColumn("ZTI_R_ZIDM", cursor),
        decryptColumn("ZTIACT_ZDATA", cursor, application),
        getIntColumn("ZTIACT_ZDAYDESTINATION", cursor),
        getIntColumn("ZTIACT_ZDAYNUMBER", cursor),
        dates == null ? null : dates[0],
        dates == null ? null : dates[1]
    );
    final JSONObject jsonObject = parseJsonOrEmpty(this.itemName);
    final JSONObject activities = jsonObject.optJSONObject("activities");

    // Without an "activities" object every field gets a placeholder: nulls, false, and -1 for
    // serverPosition, and no date span is formatted.
    if (activities == null) {
      dateSpan = null;
      this.name = null;
      this.address = null;
      this.activityType = null;
      this.isOngoing = false;
      this.location = null;
      this.description = null;
      this.serverPosition = -1;
      return;
    } else {
      this.serverPosition = getIntColumn("ZTIACT_ZSERVER_POSITION", cursor);
      // A null dates array passes null for both ends to the formatter.
      dateSpan = formatDateRangeSpanned(dates == null ? null : dates[0], dates == null ? null : dates[1], application);
    }
    this.name = stringOrDefault(activities.optString("name"), "");
    this.activityType = getTransportSymbol(activities.optString("activity_type"));
    this.address = activities.optString("address");
    boolean hasMap = false;
    double latitude = activities.optDouble("latitude");
    double longitude = activities.optDouble("longitude");

    // description mirrors the name only when the coordinates are valid, and hasMap records that
    // for the ongoing check.
    if (isValidCoordinate(latitude, longitude)) {
      this.location = createLocation(latitude, longitude);
      this.description = activities.optString("name");
      hasMap = true;
    } else {
      this.location = null;
      this.description = "";
    }
    // Signed seconds from now to the start, positive when the start lies ahead; with no dates both
    // measures are 0 and the activity is never ongoing.
    long daysOfStay = dates == null ? 0 : ChronoUnit.SECONDS.between(Instant.now().atZone(ZoneId.systemDefault()), dates[0]);
    double hoursOfStay = daysOfStay / 60.0 / 60.0;

    long completedDaysOfStay = dates == null ? 0 : ChronoUnit.SECONDS.between(Instant.now().atZone(ZoneId.systemDefault()), dates[1]);
    double completedHoursOfStay = completedDaysOfStay / 60.0 / 60.0;

    // Ongoing means mappable and either starting within the next 24 hours or already started and
    // not yet ended; example: start 3 hours ahead gives 3.0 and true, while a start 2 hours ago
    // with the end in 1 hour gives -2 and 1 and also true.
    isOngoing = hasMap && (hoursOfStay > 0 && hoursOfStay <= 24 || hoursOfStay < 0 && completedHoursOfStay > 0);
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    // Objects.equals handles null values via contract
    final Activity2 activity2 = (Activity2) object;
    return groupId == activity2.groupId && serverPosition == activity2.serverPosition && isOngoing == activity2.isOngoing && Objects.equals(name, activity2.name) && Objects.equals(
        dateSpan, activity2.dateSpan) && Objects.equals(activityType, activity2.activityType) && Objects.equals(address, activity2.address) && Objects.equals(location, activity2.location) && Objects.equals(
        description, activity2.description) && Objects.equals(itemName, activity2.itemName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, dateSpan, activityType, address, groupId, location, description, itemName, serverPosition, isOngoing);
  }
}
