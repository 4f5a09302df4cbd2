package app.gallery2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.AppUtils;
import ui.carousel.CarouselController;

import java.util.List;

/**
 * Carousel controller for navigating through gallery pictures.
 * <p>
 * Extends {@link CarouselController} to move between items of a list.
 * Handles enabling/disabling navigation buttons and notifying listeners of selection.
 * </p>
 */
public class PictureNavigator extends CarouselController {

    public List pictures;
    public ItemSelectionListener listener;

    /**
     * Constructs a new PictureNavigator.
     *
     * @param nextView The "Next" navigation button view.
     * @param prevView The "Previous" navigation button view.
     * @param initialIndex The index of the currently displayed picture.
     * @param listener Listener for item selection events.
     */
    public PictureNavigator(View nextView, View prevView, int initialIndex, ItemSelectionListener listener) {
        this.listener = listener;
        this.currentIndex = initialIndex;
        bindViews(nextView, prevView);
        setPictures(this.currentIndex, pictures);
        onPictureChanged();
    }

    /**
     * Updates the Next button state (enabled/disabled) and visual appearance.
     */
    @Override
    public final void setNextButtonEnabled(View nextView, boolean isEnabled) {
        // The hook runs on every button update, before the button is changed.
        onPictureChanged();
        if (nextView instanceof ViewGroup) {
            // Text color changes only when the button is a ViewGroup holding this TextView;
            // enabled uses unselectedTextColor, disabled uses selectedTextColor.
            TextView tv = nextView.findViewById(R.id.nextPictureIV);
            int color = isEnabled ? unselectedTextColor : selectedTextColor;
            tv.setTextColor(color);
        }
        nextView.setEnabled(isEnabled);
    }

    /**
     * Updates the Previous button state (enabled/disabled) and visual appearance.
     */
    @Override
    public final void setPreviousButtonEnabled(View prevView, boolean isEnabled) {
        onPictureChanged();
        if (prevView instanceof ViewGroup) {
            TextView tv = prevView.findViewById(R.id.previousPictureIV);
            int color = isEnabled ? unselectedTextColor : selectedTextColor;
            tv.setTextColor(color);
        }
        prevView.setEnabled(isEnabled);
    }

    /**
     * Navigates to the next picture in the list.
     * <p>
     * Updates the current index, notifies the listener, and manages button states.
     * </p>
     */
    @Override
    public final void next() {
        if (AppUtils.isEmptyList(this.pictures)) {
            return;
        }

        int nextIndex = currentIndex + 1;
        int listSize = pictures.size();

        // At the last item nothing happens, e.g. size 3 and index 2 gives nextIndex 3, which is
        // out of range.
        if (nextIndex > -1 && nextIndex < listSize) {

            if (!AppUtils.isEmptyList(this.pictures)) {
                currentItem = AppUtils.getItemOrNull(nextIndex, this.pictures);
            }
            // The item and index are updated before the listener is notified, so it sees the new
            // position.
            this.currentIndex = (nextIndex);
            showCurrentItem();

            int afterNextIndex = currentIndex + 1;
            // For size 3, moving to index 1 leaves Next enabled, while moving to index 2 disables
            // it.
            boolean hasNext = afterNextIndex > -1 && afterNextIndex < listSize;
            setNextButtonEnabled(nextView, hasNext);

            // After a forward move the index is at least 1, so a previous item always exists.
            boolean hasPrev = true;
            setPreviousButtonEnabled(previousView, hasPrev);
        }
    }

    /**
     * Notifies the listener of the current item after moving back.
     */
    @Override
    public final void hideCurrentItem() {
        onPictureChanged();
        listener.onItemSelected((GalleryItem) currentItem);
    }

    /**
     * Notifies the listener of the current item after moving forward.
     */
    @Override
    public final void showCurrentItem() {
        onPictureChanged();
        listener.onItemSelected((GalleryItem) currentItem);
    }

    /**
     * Navigates to the previous picture in the list.
     * <p>
     * Updates the current index, notifies the listener, and manages button states.
     * </p>
     */
    @Override
    public final void previous() {
        if (AppUtils.isEmptyList(this.pictures)) {
            return;
        }

        int prevIndex = currentIndex - 1;
        int listSize = pictures.size();

        // At index 0 nothing happens because prevIndex is -1.
        if (prevIndex > -1 && prevIndex < listSize) {

            if (!AppUtils.isEmptyList(this.pictures)) {
                currentItem = AppUtils.getItemOrNull(prevIndex, this.pictures);
            }
            this.currentIndex = (prevIndex);
            hideCurrentItem();

            int afterPrevIndex = currentIndex - 1;
            boolean hasPrev = afterPrevIndex > -1 && afterPrevIndex < listSize;
            setPreviousButtonEnabled(previousView, hasPrev);

            // After a backward move, the item just left lies after the current one.
            boolean hasNext = true;
            setNextButtonEnabled(nextView, hasNext);
        }
    }

    /**
     * Hook called before button updates and listener notifications; empty here.
     */
    public void onPictureChanged() {
    }

    public final void setPictures(int targetIdx, List pictures) {
        this.pictures = pictures;
        // A null list is stored as is, and the buttons and listener are left unchanged.
        if (pictures == null) {
            return;
        }


        int size = pictures.size();
        // An out-of-range target falls back to 0, e.g. target 5 with size 3 becomes 0.
        if (targetIdx > -1 && targetIdx < size) {
            this.currentIndex = targetIdx;
        } else {
            this.currentIndex = 0;
        }

        int index = currentIndex;
        // For an empty list the index becomes 0, the current item stays as it was, and both
        // buttons are disabled.
        if (!AppUtils.isEmptyList(this.pictures)) {
            currentItem = AppUtils.getItemOrNull(index, this.pictures);
        }
        int nextIndex = currentIndex + 1;
        int prevIndex = currentIndex - 1;

        boolean isNextEnabled = nextIndex > -1 && nextIndex < size;
        setNextButtonEnabled(nextView, isNextEnabled);

        boolean isPrevEnabled = prevIndex > -1 && prevIndex < size;
        setPreviousButtonEnabled(previousView, isPrevEnabled);

        // The listener gets the item at the clamped currentIndex, which is the item shown.
        GalleryItem item = (GalleryItem) AppUtils.getItemOrNull(currentIndex, pictures);
        listener.onItemSelected(item);
    }
}
