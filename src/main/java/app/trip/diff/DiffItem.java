package app.trip.diff;

import app.listing.IdentifiedItem;

import java.util.Objects;

/**
 * Identified item with a title, subtitle, detail and selection state.
 */
public final class DiffItem extends IdentifiedItem {
    public String title;
    public String subtitle;
    public String detail;
    public boolean selected;

    /**
     * Default constructor.
     *
     * @param id the id
     */
    public DiffItem(int id) {
        super(id);
    }

    /**
     * Test for whether the display payload has changed.
     *
     * @param obj the object to compare this instance with
     * @return {@code true} if the base item, title, subtitle, detail, and
     * selection state are equal, {@code false} otherwise
     */
    @Override
    public boolean areContentsTheSame(Object obj) {
        // obj must be non-null, since getClass is called on it.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        // Base fields are compared first, then the title, subtitle, detail and selection of this
        // class.
        if (!super.equals(obj)) {
            return false;
        }
        DiffItem that = (DiffItem) obj;
        return this.selected == that.selected
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.subtitle, that.subtitle)
                && Objects.equals(this.detail, that.detail);
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The hash mixes the base hash with the same fields compared above.
        return Objects.hash(super.hashCode(), title, subtitle, detail, selected);
    }
}
