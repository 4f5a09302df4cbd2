/*
 * Row model for one transport option: identity is transportId alone, shared by equals, hashCode
 * and getId, while areContentsTheSame compares every field so a list can tell an updated row from
 * a different row.
 */
package app.transport;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class TransportItem implements Identifiable {
    public String iconText, color, transportName, arrivalText, priceText;

    public double duration;
    public double lowPrice, highPrice, price;
    /**
     * Serves as both the equality key and the list id, so two items with the same value count as
     * the same row.
     */
    public int transportId;

    @Override
    public final boolean equals(final Object o) {
        if (o == null || this.getClass() != o.getClass()) return false;
        TransportItem item = (TransportItem) o;
        return this.transportId == item.transportId;
    }

    @Override
    public final int getId() {
        return this.transportId;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.transportId);
    }

    @Override
    public final boolean areContentsTheSame(final Object other) {
        if (this.getClass() != other.getClass()) return false;
        TransportItem otherItem = (TransportItem) other;
        if (this.transportId != otherItem.transportId) return false;
        // Double.compare counts two NaN values as equal and tells 0.0 from -0.0, unlike ==, so a
        // NaN price does not make a row look changed on every comparison.
        if (Double.compare(otherItem.duration, this.duration) != 0) return false;
        if (Double.compare(otherItem.lowPrice, this.lowPrice) != 0) return false;
        if (Double.compare(otherItem.highPrice, this.highPrice) != 0) return false;
        if (Double.compare(otherItem.price, this.price) != 0) return false;
        if (!Objects.equals(this.iconText, otherItem.iconText)) return false;
        if (!Objects.equals(this.color, otherItem.color)) return false;
        if (!Objects.equals(this.transportName, otherItem.transportName)) return false;
        if (!Objects.equals(this.arrivalText, otherItem.arrivalText)) return false;
        return Objects.equals(this.priceText, otherItem.priceText);
    }
}
