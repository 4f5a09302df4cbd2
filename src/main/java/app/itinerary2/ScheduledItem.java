package app.itinerary2;

import java.time.OffsetDateTime;

/**
 * Base class for scheduled items that have a name and group ID.
 */
public abstract class ScheduledItem extends DatedItem {
  /**
   * In subclasses, itemName holds the decrypted JSON payload of the row rather than a display
   * name.
   */
  public final int groupId;
  public final String itemName;

  public ScheduledItem(final int id, final int type, final int groupId, final String itemName, final int destinationId, final int dayNumber, final OffsetDateTime startTime,
          final OffsetDateTime endTime) {
    super(id, type, destinationId, dayNumber, startTime, endTime);
    this.groupId = groupId;
    this.itemName = itemName;
  }
}
