/*
 * Transport segment that adds cabin, seat, booking and fare fields to TransportBase. The
 * constructor leaves these four null, and all JSON parsing happens in the parent constructor.
 * Equality and hashing extend the parent's with the four fields.
 */
package app.links;

import android.content.Context;

import org.json.JSONObject;

import java.util.Objects;

public final class TransportItem extends TransportBase {
    public String cabinClass;
    public String seatNumber;
    public String bookingReference;
    public String fareClass;

    public TransportItem(int id, JSONObject json, boolean loadServices, Context context) {
        super(id, json, loadServices, context);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        // The parent check already requires the same class and equal base fields, including
        // services.
        if (!super.equals(o)) {
            return false;
        }
        TransportItem that = (TransportItem) o;
        return Objects.equals(cabinClass, that.cabinClass) &&
                Objects.equals(seatNumber, that.seatNumber) &&
                Objects.equals(bookingReference, that.bookingReference) &&
                Objects.equals(fareClass, that.fareClass);
    }

    @Override
    public int hashCode() {
        // The parent hash is folded in as one value, so any change to a base field also changes
        // this hash.
        return Objects.hash(super.hashCode(), cabinClass, seatNumber, bookingReference, fareClass);
    }
}
