/*
 * Holds an integer id with a title and subtitle, and implements Identifiable so a list adapter can
 * tell items apart by getId and decide whether to redraw with areContentsTheSame. Both that check
 * and equals compare id, title and subtitle, with nulls equal to nulls, and hashCode is built from
 * the same three fields.
 */
package app.picture.item;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class IdentifiedItem implements Identifiable {

    public final int id;
    public String title;
    public String subtitle;

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final boolean areContentsTheSame(Object obj) {
        // The class must match exactly, so an instance of any other class is never the same
        // content, even if its fields are equal.
        if (IdentifiedItem.class != obj.getClass()) {
            return false;
        }
        IdentifiedItem other = (IdentifiedItem) obj;
        return id == other.id && Objects.equals(this.title, other.title) && Objects.equals(this.subtitle, other.subtitle);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && IdentifiedItem.class == obj.getClass()) {
            IdentifiedItem other = (IdentifiedItem) obj;
            if (id == other.id && Objects.equals(this.title, other.title) && Objects.equals(this.subtitle, other.subtitle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(id), this.title, this.subtitle);
    }

    public IdentifiedItem(int i) {
        this.id = i;
    }
}
