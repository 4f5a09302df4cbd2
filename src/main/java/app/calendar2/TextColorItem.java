/*
 * A carousel over a list of items that writes the current item's text into a label and colors its
 * arrow buttons according to host.selected. DateLoadTask creates two of them: a mode 0 start
 * carousel stored as selectionState.delegate, and a mode 1 end carousel. Once
 * selectionState.disabled is true, the mode 1 carousel copies its index to the delegate in
 * setCurrentIndex, showCurrentItem, hideCurrentItem and setItems. The last three also post index +
 * 1 through TileCache.postSelection.
 */
package app.calendar2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.IconTextView;

import java.util.ArrayList;

import app.mapcache.TileCache;
import app.compat.ColorUtils;
import ui.carousel.ListCarouselController;

public final class TextColorItem extends ListCarouselController {

    public final DateLoadTask host;
    /**
     * 0 for the start carousel and 1 for the end carousel; only mode 1 drives the sync.
     */
    public final int mode;
    public TextView labelView;

    public TextColorItem(DateLoadTask host, ArrayList items, View leftButton, View rightButton, int currentIndex, TextView label, int start0OrEnd1) {

        this.mode = start0OrEnd1;
        this.host = host;

        disabled = false;
        this.bindViews(leftButton, rightButton);
        // labelView is still null here, so the label write inside applyItems is skipped; the
        // setLabel call below fills the label once the view is set.
        this.setItems(items, currentIndex);

        this.labelView = label;
        setLabel(currentItem);
    }

    @Override
    public final int getUnselectedTextColor(Context context) {
        // Both modes and both states give ultraLightGreyColor.
        if (mode == 0) {
            boolean isStartEnable = host.selected;

            if (isStartEnable) {
                return ColorUtils.getColor(context, R.color.ultraLightGreyColor);
            } else {
                return ColorUtils.getColor(context, R.color.ultraLightGreyColor);
            }
        } else {
            boolean isEndEnable = host.selected;

            if (isEndEnable) {
                return ColorUtils.getColor(context, R.color.ultraLightGreyColor);
            } else {
                return ColorUtils.getColor(context, R.color.ultraLightGreyColor);
            }
        }

    }

    @Override
    public final int getSelectedTextColor(Context context) {
        // Depends only on host.selected: white when true, dark grey when false. Mode 0 and mode 1
        // give the same result.
        if (mode == 0) {
            boolean isStartEnable = host.selected;

            if (isStartEnable) {
                return ColorUtils.getColor(context, R.color.white);
            } else {
                return ColorUtils.getColor(context, R.color.darkGreyColor);
            }
        } else {
            boolean isEndEnable = host.selected;

            if (isEndEnable) {
                return ColorUtils.getColor(context, R.color.white);
            } else {
                return ColorUtils.getColor(context, R.color.darkGreyColor);
            }
        }

    }

    @Override
    public void setNextButtonEnabled(View b, boolean enable) {
        // An enabled IconTextView arrow takes unselectedTextColor and a disabled one takes
        // selectedTextColor; any other view only changes its enabled state.
        if (b instanceof IconTextView) {
            if (enable) {
                ((IconTextView) b).setTextColor(unselectedTextColor);
            } else {
                ((IconTextView) b).setTextColor(selectedTextColor);
            }
        }
        b.setEnabled(enable);
    }

    @Override
    public final void setPreviousButtonEnabled(View b, boolean enable) {
        if (b instanceof IconTextView) {
            if (enable) {
                ((IconTextView) b).setTextColor(unselectedTextColor);
            } else {
                ((IconTextView) b).setTextColor(selectedTextColor);
            }
        }
        b.setEnabled(enable);
    }

    @Override
    public void showCurrentItem() {
        refreshAfterNext();
        // the end carousel keeps the start carousel and the selected date in step
        if (mode == 1) {
            TileCache selection = host.selectionState;
            // The delegate is the mode 0 carousel, so its own setCurrentIndex does not forward
            // again and the sync stops after one step.
            if (selection.disabled) {
                ((TextColorItem) selection.delegate).setCurrentIndex(currentIndex);
                int nextIndex = currentIndex + 1;
                // Posts currentIndex + 1 (index 4 is posted as 5) and passes false where setItems
                // passes true.
                TileCache.postSelection(selection, nextIndex, TileCache.getSelectedDate(selection), false);
            }
        }
    }

    @Override
    public void hideCurrentItem() {
        // After the label is refreshed for the previous item, this runs the same sync as
        // showCurrentItem.
        refreshAfterPrevious();
        if (mode == 1) {
            TileCache selection = host.selectionState;
            if (selection.disabled) {
                ((TextColorItem) selection.delegate).setCurrentIndex(currentIndex);
                int nextIndex = currentIndex + 1;
                TileCache.postSelection(selection, nextIndex, TileCache.getSelectedDate(selection), false);
            }
        }
    }

    @Override
    public void setItems(ArrayList items, int index) {
        applyItems(index, items);
        // DateLoadTask.onPostExecute sets disabled only after both carousels exist and then posts the first
        // change itself.
        if (mode == 1) {
            TileCache selection = host.selectionState;
            if (selection.disabled) {
                ((TextColorItem) selection.delegate).setCurrentIndex(index);
                // The delegate gets the requested index, while the posted value comes from
                // currentIndex after applyItems.
                int nextIndex = currentIndex + 1;
                TileCache.postSelection(selection, nextIndex, TileCache.getSelectedDate(selection), true);
            }
        }
    }

    public final void release() {
        if (items != null) {
            // The list is cleared before the reference is dropped; with labelView null, later
            // setLabel calls write nothing.
            items.clear();
        }
        currentItem = null;
        items = null;
        labelView = null;
    }

    @Override
    public void setCurrentIndex(int index) {
        // In mode 1 the index is mirrored to the delegate without posting a selection.
        super.setCurrentIndex(index);
        if (mode == 1) {
            TileCache selection = host.selectionState;
            if (selection.disabled) {
                ((TextColorItem) selection.delegate).setCurrentIndex(index);
            }
        }
    }

    public final void refreshAfterNext() {
        setLabel(currentItem);
    }

    public final void refreshAfterPrevious() {
        setLabel(currentItem);
    }

    public final void applyItems(int index, ArrayList items) {
        super.setItems(items, index);
        setLabel(currentItem);
    }

    public final void setLabel(Object item) {
        TextView label = this.labelView;
        // Nothing is written when the label has been released or there is no current item; any
        // other item is shown through toString.
        if (label != null && item != null) {
            label.setText(item.toString());
        }
    }
}
