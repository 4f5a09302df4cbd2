package app.category;

import app.listing.IdentifiedItem;

/** A POI category of a guide subject, with its name and whether the user has it selected. */
public final class CategoryItem extends IdentifiedItem {
    public final String name;
    public boolean selected;

    public CategoryItem(int id, String name, boolean selected) {
        super(id);
        this.name = name;
        this.selected = selected;
    }
}
