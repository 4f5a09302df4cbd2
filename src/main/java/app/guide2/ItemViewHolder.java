/*
 * Row holder that keeps the level of the item it was last styled with.
 */
package app.guide2;

import android.view.View;

import app.guide13.GeofenceToggle;
import timeline.TimelineItem;

public final class ItemViewHolder extends GuideRowHolderBase {
    public int itemType;

    public ItemViewHolder(View view, GeofenceToggle geofenceToggle) {
        super(view, geofenceToggle);
    }

    @Override
    public final void applyCardStyle(TimelineItem timelineItem) {
        super.applyCardStyle(timelineItem);
        // Kind 0 of LinkClickAction passes this stored level to the link URL lookup.
        this.itemType = timelineItem.level;
    }
}
