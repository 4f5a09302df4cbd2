/*
 * Base for list items whose identity is a single int id. Equality requires the same concrete class
 * and the same id, and the hash is built from the id alone.
 */
package app.listing;

import java.util.Objects;

import app.list.adapter.Identifiable;

public abstract class IdentifiedItem implements Identifiable {
    public int id;
    public IdentifiedItem(int id) {
        super();
        this.id = id;
    }
    public IdentifiedItem() {
        super();
    }
    @Override
    public int getId() {
        return id;
    }
    @Override
    public boolean areContentsTheSame(Object o) {
        // By default, items count as having the same contents whenever they are equal, which means
        // the same class and id.
        return equals(o);
    }
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IdentifiedItem other = (IdentifiedItem) o;
        return id == other.id;
    }
}
