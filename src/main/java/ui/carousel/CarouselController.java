/*
 * Base for a previous/next stepper over items. It holds the current index and item, the two arrow
 * views, two text colors and a click listener for each direction. Subclasses implement stepping
 * and decide how an item is shown or hidden and how an enabled or disabled arrow looks. bindViews
 * must run before the arrows can send clicks and before subclasses use nextView, previousView or
 * the colors. Those fields are unset until then.
 */
package ui.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

public abstract class CarouselController {
    /**
     * Index of currentItem in the subclass's item list.
     */
    public int currentIndex;
    public final CarouselClickListener previousClickListener;
    public final CarouselClickListener nextClickListener;
    public int selectedTextColor;
    public Object currentItem;
    public int unselectedTextColor;
    public View nextView;
    public View previousView;

    public abstract void hideCurrentItem();

    public abstract void next();

    public abstract void previous();

    public CarouselController() {
        this.previousClickListener = new CarouselClickListener(this, 0);
        this.nextClickListener = new CarouselClickListener(this, 1);
    }

    /**
     * previousView must be non-null, because both colors are read from its context.
     */
    public final void bindViews(View previousView, View nextView) {
        this.selectedTextColor = getSelectedTextColor(previousView.getContext());
        this.unselectedTextColor = getUnselectedTextColor(previousView.getContext());
        this.nextView = nextView;
        this.previousView = previousView;
        CarouselClickListener nextListener = this.nextClickListener;
        // A child with its own click listener consumes the tap, so each direct child of an arrow
        // group gets the same listener. A tap anywhere on the arrow therefore still steps.
        if (nextView instanceof ViewGroup) {
            ViewGroup nextGroup = (ViewGroup) nextView;
            int childCount = nextGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                nextGroup.getChildAt(index).setOnClickListener(nextListener);
            }
        }
        CarouselClickListener previousListener = this.previousClickListener;
        if (previousView instanceof ViewGroup) {
            ViewGroup previousGroup = (ViewGroup) previousView;
            int previousCount = previousGroup.getChildCount();
            for (int index = 0; index < previousCount; index++) {
                previousGroup.getChildAt(index).setOnClickListener(previousListener);
            }
        }
        previousView.setOnClickListener(previousListener);
        nextView.setOnClickListener(nextListener);
    }

    public abstract void setNextButtonEnabled(View view, boolean z);

    public abstract void setPreviousButtonEnabled(View view, boolean z);

    /**
     * Subclasses may override either color getter. bindViews calls both once and caches the
     * results.
     */
    public int getUnselectedTextColor(Context context) {
        return ColorUtils.getColor(context, R.color.lightGreyColor);
    }

    public int getSelectedTextColor(Context context) {
        return ColorUtils.getColor(context, R.color.MainTxtWhiteColor);
    }

    public abstract void showCurrentItem();
}
