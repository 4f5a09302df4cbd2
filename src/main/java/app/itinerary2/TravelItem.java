/*
 * Adds a lock flag and mutable display fields (type code, subtype, sort index, symbol, code,
 * label) to DatedItem, and folds all of them into equals and hashCode.
 */
package app.itinerary2;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * Base class for items that have a type and locked status.
 */
public abstract class TravelItem extends DatedItem {
  public final boolean locked; // Flag indicating if the trip is locked
  /**
   * Unlike locked, these fields are assigned after construction and take part in equality, so
   * changing them changes hashCode.
   */
  public int typeCode; // Type of the itinerary item
  public int subtype;
  public int sortIndex;
  public String symbol;
  public String code;
  public String label;

  public TravelItem(final int id, final int type, final int destinationId, final int dayNumber, final boolean locked, final OffsetDateTime startTime,
          final OffsetDateTime endTime) {
    super(id, type, destinationId, dayNumber, startTime, endTime);
    this.locked = locked;
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    if (!super.equals(object)) {
      return false;
    }
    final TravelItem that = (TravelItem) object;
    // DatedItem's fields are already checked by super.equals; only the fields added here are
    // compared.
    return typeCode == that.typeCode && subtype == that.subtype && sortIndex == that.sortIndex && locked == that.locked && Objects.equals(code, that.code) && Objects.equals(label, that.label)
        && Objects.equals(symbol, that.symbol);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), typeCode, subtype, sortIndex, code, label, symbol, locked);
  }
}
