/*
 * Item with an id and a name, where ids decide identity and names count as contents.
 */
package app.listing;


public final class NamedItem extends IdentifiedItem {
    public final String name;
    public NamedItem(int id, String name) {
        super(id);
        this.name = name;
    }
    @Override
    public final boolean areContentsTheSame(Object o) {
        // Contents match only for another NamedItem with the same id and an equal name.
        if (!NamedItem.class.equals(o.getClass())) return false;
        if (!equals(o)) return false;
        NamedItem other = (NamedItem)o;
        return name.equals(other.name);
    }
    @Override
    public final int hashCode() {
        // The hash stays id-based, matching the inherited equals, which ignores the name.
        return super.hashCode();
    }
}
