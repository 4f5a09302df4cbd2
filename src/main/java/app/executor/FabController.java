package app.executor;

import android.view.View;

import com.velbevik.view.component.ImageViewWithCallBack;

import app.itinerary.holder.AccommodationViewHolder;
import app.search4.SearchFilter;
import app.util5.AppUtils;
import ui.ImageLoader;

/**
 * The accommodation card of the itinerary day, above the floating button: it shows the day's
 * accommodation visit, and its buttons follow the itinerary's edit mode.
 */
public final class FabController {
    public View parentView;
    public AccommodationViewHolder viewHolder;
    /** True while the itinerary is in edit mode. */
    public boolean editing;
    /** The accommodation last shown; null until the day's visits are read. */
    public Object selectedFilter;

    /** A filter with the id -88 stands for a day without an accommodation visit. */
    public final void toggle(SearchFilter filter, boolean editMode) {
        selectedFilter = filter;
        if (filter == null || filter.poiId2 == -88) {
            parentView.setVisibility(View.GONE);
            return;
        }
        parentView.setVisibility(View.VISIBLE);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.accommodationLayout.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText(AppUtils.stringOrDefault(filter.name, ""));
        // The card's taps read the visit's place, day and period from the holder.
        viewHolder.itemId = filter.poiId2;
        viewHolder.dayNumber = filter.currentDayNumber;
        viewHolder.dayPeriod = filter.periodType;
        viewHolder.isEditable = editMode;
        // Rating is offered outside edit mode only, deleting inside it only.
        viewHolder.rateButton.setVisibility(filter.reviewable && !editMode ? View.VISIBLE : View.GONE);
        viewHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (AppUtils.isBlank(filter.picture)) {
            viewHolder.photoBrowser.setVisibilityState(View.GONE);
        } else {
            viewHolder.photoBrowser.setVisibilityState(View.VISIBLE);
            ImageLoader.loadImageWithPath(filter.picture, null, null, (ImageViewWithCallBack) viewHolder.photoBrowser.target);
        }
    }
}
