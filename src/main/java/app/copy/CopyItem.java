/*
 * Row for the copy dialog: an inherited id, a display label and the text to copy.
 */
package app.copy;

import app.listing.IdentifiedItem;

import java.util.Objects;

public final class CopyItem extends IdentifiedItem {
    public final String label;
    public String copyValue;

    public CopyItem(final int id, final String label) {
        super(id);
        this.label = label;
    }

    @Override
    public final boolean areContentsTheSame(final Object o) {
        // Contents match only for an exact CopyItem that the inherited equals accepts, with equal
        // copyValue and label; two nulls compare equal.
        if (o.getClass() != CopyItem.class || !this.equals(o))
            return false;
        CopyItem other = (CopyItem) o;
        return Objects.equals(this.copyValue, other.copyValue) && Objects.equals(this.label, other.label);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), this.copyValue, this.label);
    }
}
