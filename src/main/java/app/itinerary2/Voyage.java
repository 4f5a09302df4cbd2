/*
 * Base for itinerary voyage entries, adding trip id, travel type and main-trip, transport and
 * safety-score flags to TravelItem. Three constructors fill these: one with fixed defaults, one
 * from a database row, and one copying trip data from another Voyage.
 */
package app.itinerary2;

import static app.database2.TravelDataHelper.getIntColumn;

import android.database.Cursor;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * Represents a voyage within the itinerary display.
 */
public abstract class Voyage extends TravelItem {
  public final int tripId;
  public final int travelType;
  public final boolean mainTrip;
  public final boolean isTransport;
  public final boolean hasSafetyScores;
  public String title;
  public String subtitle;
  public String safetyName;
  public String safetySymbol;

  public Voyage(final int destinationId, final int dayNumber, final OffsetDateTime startTime, final OffsetDateTime endTime, final int tripId, final boolean locked) {
    // Fixed id and type values, with travel type 1 and mainTrip true; the trip id is the only
    // voyage field the caller supplies.
    super(-570, -578, destinationId, dayNumber, locked, startTime, endTime);
    // Set default values for properties not included in constructor parameters
    this.travelType = 1;
    this.tripId = tripId;
    this.isTransport = false;
    this.mainTrip = true;
    this.hasSafetyScores = false;
  }

  public Voyage(final int id, final int type, final int destinationId, final int dayNumber, final boolean locked, final OffsetDateTime startTime, final OffsetDateTime endTime,
          final boolean hasSafetyScores, final Cursor cursor) {
    super(id, type, destinationId, dayNumber, locked, startTime, endTime);

    // -1 means no travel type stored; fall back to 1
    final int storedTravelType = getIntColumn("ZVOYAGE_ZTRAVELTYPE", cursor);
    this.travelType = storedTravelType == -1 ? 1 : storedTravelType;

    this.tripId = getIntColumn("ZVOYAGE_ZIDMTRIP", cursor);
    // Travel type 3 marks transport, and a transport voyage is never the main trip even if the
    // main-trip column is positive.
    this.isTransport = (3 == travelType);
    this.mainTrip = (getIntColumn("ZDS_ZMAINTRIP", cursor) > 0) && !isTransport;
    // Relies on mainTrip being assigned first; safety scores apply only when the caller passes
    // false, the voyage is not the main trip and the column equals 1.
    this.hasSafetyScores = (!hasSafetyScores && !mainTrip && (getIntColumn("ZTIDES_ZHASSAFETYSCORES", cursor) == 1));
  }

  /**
   * Takes type before id, unlike the other constructors, and needs a non-null dayPoi; only its
   * travel type and trip id are copied, with mainTrip recomputed as not transport.
   */
  public Voyage(final int type, final int id, final int destinationId, final int dayNumber, final boolean locked, final OffsetDateTime startTime, final OffsetDateTime endTime, final Voyage dayPoi) {
    super(id, type, destinationId, dayNumber, locked, startTime, endTime);
    this.travelType = dayPoi.travelType;
    this.tripId = dayPoi.tripId;
    this.isTransport = (3 == travelType);
    this.mainTrip = !isTransport;
    this.hasSafetyScores = false;
  }

  @Override
  public boolean equals(final Object object) {
    if (object == null || getClass() != object.getClass()) return false;
    if (!super.equals(object)) return false;
    final Voyage that = (Voyage) object;
    // safetyName and safetySymbol are left out of both equality and hashing.
    return tripId == that.tripId && mainTrip == that.mainTrip && isTransport == that.isTransport && travelType == that.travelType && hasSafetyScores == that.hasSafetyScores && Objects.equals(title, that.title) && Objects.equals(
        subtitle, that.subtitle);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), tripId, mainTrip, isTransport, travelType, hasSafetyScores, title, subtitle);
  }
}
