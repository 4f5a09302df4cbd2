/*
 * Row data for a travel list, identified by itemId. equals and hashCode use only the id, so two
 * items with the same id are equal even when their text differs. areContentsTheSame compares the
 * id, the kind and the displayed fields; container and travelers are not compared, so a change in
 * those alone still counts as the same contents.
 */
package travel.diff;

import com.velbevik.dao.model.container.travel.TripRole;

import app.list.adapter.Identifiable;
import app.model3.Place2;

import java.util.Objects;

public final class TravelItem implements Identifiable {
    public final int itemId;
    public final TripRole container;
    public final int kind;
    public int textColor;
    public String title;
    public String subtitle;
    public String date;
    public String location;
    public String imageUrl;
    public Place2 status;
    public int dayCount;
    public String travelers;

    public TravelItem(int i, int i2, TripRole tripRole) {
        this.itemId = i;
        kind = i2;
        this.container = tripRole;
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // Expects a non-null argument, since obj.getClass() is called before any null check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TravelItem travelItem = (TravelItem) obj;
        return this.itemId == travelItem.itemId && Objects.equals(this.subtitle, travelItem.subtitle) && Objects.equals(this.date, travelItem.date) && this.textColor == travelItem.textColor && this.dayCount == travelItem.dayCount && this.kind == travelItem.kind && Objects.equals(this.title, travelItem.title) && Objects.equals(this.location, travelItem.location) && Objects.equals(this.imageUrl, travelItem.imageUrl) && Objects.equals(this.status, travelItem.status);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && TravelItem.class == obj.getClass()) {
            return this.itemId == ((TravelItem) obj).itemId;
        }
        return false;
    }

    @Override
    public final int getId() {
        return this.itemId;
    }

    @Override
    public final int hashCode() {
        // Hashes only itemId, matching equals.
        return Objects.hash(new Object[]{Integer.valueOf(this.itemId)});
    }
}
