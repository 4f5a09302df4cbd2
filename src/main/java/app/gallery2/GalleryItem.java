package app.gallery2;

import app.listing.IdentifiedItem;

/**
 * An item navigated by {@link PictureNavigator}.
 */
public final class GalleryItem extends IdentifiedItem {
    public final String title;

    /**
     * Only title is fixed; label, priority and the offsets can change after construction.
     */
    public String label;

    public int priority;

    public int startOffset;

    public int endOffset;

    /**
     * Constructor for a gallery item.
     *
     * @param id The unique identifier
     * @param title The display title
     */
    public GalleryItem(int id, String title) {
        super(id);
        this.title = title;
    }
}
