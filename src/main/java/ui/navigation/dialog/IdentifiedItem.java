/*
 * Immutable id and title pair for list items. Equality and hashCode use only the id, so a renamed
 * item still matches its old entry. areContentsTheSame also compares the title, so the rename
 * shows as a content change.
 */
package ui.navigation.dialog;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class IdentifiedItem implements Identifiable {
    public final int itemId;
    public final String title;

    public IdentifiedItem(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        // other must be non-null, and an exact class match is required, so subclasses never
        // compare equal.
        return other.getClass() == IdentifiedItem.class &&
                itemId == ((IdentifiedItem) other).itemId &&
                Objects.equals(title, ((IdentifiedItem) other).title);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null &&
                obj.getClass() == IdentifiedItem.class &&
                itemId == ((IdentifiedItem) obj).itemId;
    }

    @Override
    public int hashCode() {
        // equality is by id only, so the hash must not depend on the title
        return Objects.hash(itemId);
    }
}
