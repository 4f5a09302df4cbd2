/*
 * GeoPoint with an optional timestamp; getTimestampOrNow returns the current time when none is
 * set, without storing it.
 */
package app.poi2;

import geo.GeoPoint;

import java.time.OffsetDateTime;

public abstract class TimestampedEntity extends GeoPoint {
    public OffsetDateTime timestamp;

    public final OffsetDateTime getTimestampOrNow() {
        OffsetDateTime timestamp = this.timestamp;
        return timestamp == null ? OffsetDateTime.now() : timestamp;
    }
}
