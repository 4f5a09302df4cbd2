package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.guide7.CityBounds;
import app.helpers.AppUtils;
import app.map.MapProjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mapsforge.android.maps.MapView;

/**
 * Base class for an {@link Overlay} that will take care of Items.
 */
public class ItemizedOverlay implements Overlay {

    /**
     * Minimal zoom level when the items should not be shown any longer
     */
    public final int minZoom;

    /**
     * disable item select toggle flag
     */
    public boolean toggleDisabled = true;

    /**
     * internal item storage
     */
    public List items = Collections.synchronizedList(new ArrayList());

    /**
     * unique overlay id
     */
    public final int overlayId;

    /**
     * Special constructor
     * 
     * @param minZoom
     *            zoom level the items are shown above, or -1 for all levels
     * @param id
     *            unique overlay id
     */
    public ItemizedOverlay(int minZoom, int id) {
        this.minZoom = minZoom;
        // Toggling starts enabled; this overwrites the field's initial true.
        this.toggleDisabled = false;
        this.overlayId = id;
    } // ItemizedOverlay

    /**
     * Flag indicates that overlay is visible on current zoom level
     * 
     * @param zoom
     *            current zoom
     * @return {@code true} if overlay is visible, {@code false} otherwise
     */
    public boolean isVisibleAtZoom(byte zoom) {
        // A minZoom of -1 or lower shows the items at every zoom. Otherwise the zoom must be
        // strictly above minZoom, so minZoom 14 shows at 15 but not at 14.
        return this.minZoom <= -1 || zoom > this.minZoom;
    } // isVisibleAtZoom

    /**
     * Draws the items in the list only if the overlay is visible at the
     * current zoom level.
     * 
     * @param boundingBox
     *            of the map
     * @param zoom
     *            current zoom level of the map
     * @param canvas
     *            on which the items should be drawn
     */
    @Override
    public final synchronized void draw(CityBounds boundingBox, byte zoom,
            Canvas canvas) {
        if (!this.isVisibleAtZoom(zoom)) {
            return;
        }

        // The viewport's upper left is the minimum longitude and the maximum latitude, since pixel
        // y grows southward.
        double pixelLeft = AppUtils.longitudeToPixelX(boundingBox.minLongitude, zoom);
        double pixelTop = AppUtils.latitudeToPixelY(boundingBox.maxLatitude, zoom);
        final PixelPoint upperLeft =
                new PixelPoint(pixelLeft, pixelTop);

        // Holding the list's own lock keeps calls made through the synchronized wrapper from
        // interleaving with this loop.
        synchronized (this.items) {
            int length = this.items.size();
            for (int i = 0; i < length; ++i) {
                MapItem item = (MapItem) this.items.get(i);
                // The selected item is drawn through selectedItem, which only needs to equal the
                // list element by position.
                if (null != this.selectedItem &&
                        this.selectedItem.equals(item) &&
                        !this.toggleDisabled) {
                    // draw selected item
                    this.selectedItem.draw(zoom, canvas, upperLeft);
                } else if (null == this.selectedItem || !this.selectedItem.equals(item)) {
                    if (!this.toggleDisabled) {
                        // With toggling enabled, every non-selected item loses its highlight on
                        // each pass, so only the selection stays highlighted.
                        item.position.highlighted = false;
                    } // if
                    item.draw(zoom, canvas, upperLeft);
                } // if

            } // for
        }// synchronized

    } // draw

    /**
     * @return current id
     */
    @Override
    public final int getId() {
        return overlayId;
    } // getId

    /**
     * @return current items
     */
    public final List getItems() {
        // Returns the live list, not a copy. The lock is released on return, so callers that
        // iterate must lock it themselves.
        synchronized (this.items) {
            return this.items;
        } // synchronized
    } // getItems

    /**
     * Clears the selected item.
     */
    @Override
    public final void release() {
        setSelectedItem(null);
    } // release

    /**
     * Overlay z-index
     * 
     * @return z-index
     */
    @Override
    public final int getZIndex() {
        // This is 1109 below the SingleMarkerOverlay z-index.
        return Integer.MAX_VALUE - 1111;
    } // getZIndex

    /**
     * Equals test on the two overlays
     * 
     * @param other
     *            object to test
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Overlay)) {
            return false;
        } // if

        Overlay overlay = (Overlay) other;
        // Overlays are equal by id alone, whatever their class.
        return (this.overlayId == overlay.getId());
    } // equals

    @Override
    public final int hashCode() {
        return this.overlayId;
    } // hashCode

    /**
     * Resets the list of items.
     * 
     * @param items
     *            the new list of items.
     */
    public final void setItems(List items) {
        synchronized (this.items) {
            // The old list is emptied before being replaced, so an earlier getItems result becomes
            // empty. Passing the current list back clears it.
            this.items.clear();
            this.items = items;
        } // synchronized
    } // setItems

    /**
     * clear in use items
     */
    public final void clear() {
        synchronized (items) {
            this.items.clear();
        } // synchronized
    } // clear

    /**
     * current selected item
     */
    public MapItem selectedItem;

    /**
     * Set currently selected item
     * 
     * @param newItem
     *            currently selected item to set
     */
    public void setSelectedItem(MapItem newItem) {
        this.selectedItem = newItem;
        if (null != this.selectedItem &&
                null != this.selectedItem.position &&
                !this.toggleDisabled) {

            // logic to toggle selected method call
            this.selectedItem.position.highlighted = true;
        }
    } // setSelectedItem

    /**
     * Long press event
     * 
     * @param event
     *            The {@link MotionEvent} (Accurate position of the long press).
     * @param mapView
     *            The {@link MapView} on which the long press occurred.
     * @return True if the long press was handled, false otherwise.
     */
    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {

        // nothing to do
        if (null == this.selectedItem) {
            // A long press is handled only when something is already selected.
            return false;
        }

        // no items
        if (null == this.items || this.items.isEmpty()) {
            return false;
        } // if

        // invalid zoom
        if (this.minZoom > -1 &&
                mapView.getMapViewPosition().d() < this.minZoom) {
            return false;
        } // if

        return this.selectedItem.isSelectable();
    } // onLongPress

    /**
     * Handles a tap event on the {@link ItemizedOverlay}.
     * 
     * When a tap occurs, the items will be checked in list order.
     * 
     * @param event
     *            MotionEvent (Accurate position of the tap).
     * @param mapView
     *            The {@link MapView} on which the tap occurred.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouch(MotionEvent event, MapView mapView) {
        // no items
        if (this.items == null || this.items.isEmpty()) {
            return false;
        } // if

        // invalid zoom
        if (this.minZoom > -1 &&
                mapView.getMapViewPosition().d() <= this.minZoom) {
            return false;
        } // if
        // The projection is cast to MapProjection; any other type throws ClassCastException.
        org.mapsforge.android.maps.Projection projection = mapView.getProjection();
        double eventX = event.getX();
        double eventY = event.getY();

        Point point = new Point();
        synchronized (this.items) {
            int sz = this.items.size();
            for (int i = 0; i < sz; i++) {
                // Items are tested in list order, and the first hit wins.
                MapItem tappedItem = (MapItem) this.items.get(i);
                point = ((MapProjection) projection).toScreenPoint(tappedItem.position, point);
                // An item whose point comes back null is skipped.
                if (null != point) {
                    Drawable d = tappedItem.getDrawable(tappedItem.position);
                    if (null != d) {
                        // getBounds is anchor-relative here because each draw restores the bounds
                        // after drawing.
                        Rect rect = d.getBounds();
                        // A 10 px margin widens the hit box on every side. Bounds (-16,-32,16,0)
                        // at point (100,200) accept x from 74 to 126 and y from 158 to 210.
                        int padding = 10;
                        int first = rect.left + point.x - padding;
                        int last = rect.right + point.x + padding;
                        int top = rect.top + point.y - padding;
                        int bottom = rect.bottom + point.y + padding;

                        if (last >= eventX &&
                                first <= eventX &&
                                bottom >= eventY &&
                                top <= eventY) {

                            // handle toggle selection
                            if (!this.toggleDisabled) {
                                // Tapping a highlighted item removes its highlight and keeps
                                // looking, so an item further down the list can take the tap. The
                                // selection is not cleared.
                                if (tappedItem.position.highlighted) {
                                    tappedItem.position.highlighted = false;
                                    continue; // skip code below
                                } // if
                                tappedItem.position.highlighted = true;
                            } // if

                            // setup selected item
                            this.setSelectedItem(tappedItem);
                            return true;
                        } // if
                    } // if
                } // if
            } // for
        } // synchronized

        return false;
    } // onTouch
} // ItemizedOverlay
