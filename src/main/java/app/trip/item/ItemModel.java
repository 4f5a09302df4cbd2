package app.trip.item;

import app.list.adapter.Identifiable;

import java.util.Objects;

/**
 * Identifiable list item.
 *
 * <p>The four-argument constructor builds an item of kind 1 with the given id;
 * the three-argument constructor builds an item of kind 2 with id 1 and a
 * fixed label.
 */
public final class ItemModel implements Identifiable {
    /**
     * The count.
     */
    public final int count;

    /**
     * The description.
     */
    public final String description;

    /**
     * The unique identifier.
     */
    public final int itemId;

    /**
     * The label.
     */
    public final String label;

    /**
     * The kind (1 or 2, depending on the constructor used).
     */
    public final int kind;

    /**
     * The tag (empty for kind 1).
     */
    public final String tag;

    /**
     * Constructs a new item model of kind 2.
     *
     * @param description the description
     * @param count       the count
     * @param tag         the tag
     */
    public ItemModel(String description, int count, String tag) {
        this.count = count;
        this.description = description;
        // Every kind-2 item has itemId 1, so equals treats any two kind-2 items as equal.
        itemId = 1;
        // All kind-2 items share this fixed label.
        label = "\u0100";
        this.tag = tag;
        kind = 2;
    }

    /**
     * Constructs a new item model of kind 1.
     *
     * @param itemId      the item id
     * @param label       the label
     * @param count       the count
     * @param description the description
     */
    public ItemModel(String label, int itemId, int count, String description) {
        this.itemId = itemId;
        this.label = label;
        this.description = description;
        this.count = count;
        // For kind 1 the tag is the empty string, never null.
        tag = "";
        kind = 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean areContentsTheSame(Object obj) {
        // obj must be non-null, since getClass is called on it.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ItemModel that = (ItemModel) obj;
        return this.count == that.count
                && this.kind == that.kind
                && this.itemId == that.itemId
                && Objects.equals(this.description, that.description)
                && this.label.equals(that.label)
                && Objects.equals(this.tag, that.tag);
    }

    /**
     * Returns the unique identifier.
     *
     * @return the item id
     */
    @Override
    public int getId() {
        return itemId;
    }

    /**
     * Indicates whether some object is "equal to" this one.
     *
     * <p>This method returns true if and only if
     * <ol>
     *   <li>The object is not null.</li>
     *   <li>The object is of type {@link ItemModel}</li>
     *   <li>The object and this object share the same item id</li>
     * </ol>
     *
     * @param obj an object with which this instance will be compared
     * @return true if this object is the same as the {code obj}, false
     * otherwise
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && this.getClass() == obj.getClass()) {
            ItemModel that = (ItemModel) obj;
            // Only itemId counts. So a kind-1 item with id 1 equals any kind-2 item.
            isEqual = this.itemId == that.itemId;
        }
        return isEqual;
    }

    /**
     * Calculates and returns the hashcode for this instance.
     *
     * @return the hashcode key
     */
    @Override
    public int hashCode() {
        return Objects.hash(itemId);
    }
}
