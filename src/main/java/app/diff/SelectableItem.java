/*
 * Subject item that adds a selection flag, so a list diff sees a toggled selection as changed
 * content even when the inherited equality holds.
 */
package app.diff;

import app.poi2.SubjectItem2;

import java.util.Objects;

public final class SelectableItem extends SubjectItem2 {
    /**
     * Is selected?
     */
    public boolean selected2;

    @Override
    public boolean areContentsTheSame(final Object newItem) {
        // An exact class match is required, so a plain SubjectItem2 or another subclass never
        // counts as the same contents.
        if (SelectableItem.class != newItem.getClass()) {
            return false;
        }

        if (!equals(newItem)) {
            return false;
        }

        final SelectableItem that = (SelectableItem) newItem;
        return selected2 == that.selected2;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), selected2);
    }
}
