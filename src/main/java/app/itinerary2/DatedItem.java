/*
 * Holds the ids, day placement and optional start/end times shared by all itinerary items, with
 * date formatting and field-by-field equality.
 */
package app.itinerary2;

import static app.time.TimeUtils.isEqualOrBothNull;

import android.app.Application;

import app.util3.AppUtils;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * Base class for items with date information.
 * This provides the foundation for all time-related itinerary items.
 */
public abstract class DatedItem {
  public final int dayDestinationId;
  public final int dayNumber;
  public final int parentId;
  public final int id;
  /**
   * Either time may be null; hasDates requires both.
   */
  public final OffsetDateTime start, end;

  public DatedItem(final int id, final int parentId, final int dayDestinationId, final int dayNumber, final OffsetDateTime start, final OffsetDateTime end) {
    this.id = id;
    this.parentId = parentId;
    this.dayDestinationId = dayDestinationId;
    this.dayNumber = dayNumber;
    this.start = start;
    this.end = end;
  }

  public final String formatDates(final Application application) {
    // Formats only when both times are set and otherwise returns an empty string, so a lone start
    // is never shown here.
    return this.hasDates() ?
        util.AppUtils.formatDateTime(this.start, end, false, application) :
        "";
  }

  public final boolean hasDates() {
    return start != null && end != null;
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    final DatedItem dated = (DatedItem) object;
    // Times are compared with isEqualOrBothNull, so two null starts count as equal; the getClass
    // check makes different subclasses unequal.
    return dayDestinationId == dated.dayDestinationId && dayNumber == dated.dayNumber && parentId == dated.parentId && id == dated.id && isEqualOrBothNull(start, dated.start) && isEqualOrBothNull(
        end, dated.end);
  }

  @Override
  public int hashCode() {
    return Objects.hash(dayDestinationId, dayNumber, parentId, id, start, end);
  }
}
