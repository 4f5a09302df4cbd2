package app.map.overlay;

/**
 * Class can display item only at zoom levels lesser than the specified
 * max zoom.
 */
public final class MaxZoomItemOverlay extends ItemizedOverlay {

    /**
     * Maximal zoom level.
     */
    public int maxZoom;

    /**
     * Special constructor
     * 
     * @param minZoom
     *            zoom level passed to {@link ItemizedOverlay}
     * @param id
     *            unique overlay id
     */
    public MaxZoomItemOverlay(int minZoom, int id) {
        // The base class still uses minZoom for touch and long-press checks, while visibility here
        // depends only on maxZoom.
        super(minZoom, id);
    }

    /**
     * Flag indicates that overlay is visible on current zoom level
     * 
     * @param zoom
     *            current zoom
     * @return {@code true} if overlay is visible, {@code false} otherwise
     */
    @Override
    public boolean isVisibleAtZoom(byte zoom) {
        // minZoom is ignored here; the overlay shows strictly below maxZoom. Until maxZoom is set,
        // its default 0 hides the items at every non-negative zoom, and -1 or lower shows them at
        // every zoom.
        return maxZoom <= -1 || zoom < maxZoom;
    } // isVisibleAtZoom

    /**
     * @see ItemizedOverlay#setSelectedItem(MapItem) highlighting logic
     *      in this case is disabled.
     */
    @Override
    public final void setSelectedItem(final MapItem newSelected) {
        // disabled roll over logic
        return;
    }
} // MaxZoomItemOverlay
