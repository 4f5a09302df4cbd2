package app.gallery2;

/**
 * Callback listener for gallery item selection events.
 */
public interface ItemSelectionListener {
    /**
     * Called when a gallery item is selected.
     *
     * @param item The selected gallery item
     */
    void onItemSelected(GalleryItem item);
}
