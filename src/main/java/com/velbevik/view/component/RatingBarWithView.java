/*
 * Row of StarsRatingBarWithToggleButton children that acts as a star rating with a zero-based
 * position. onFinishInflate makes this layout the click listener of those children. A click
 * colours the clicked star and the stars before it active, colours the rest inactive, and stores
 * the clicked index. setRating colours the stars the same way from a number and stores that number
 * unchanged. getRatingPosition returns the last stored value, or -1 before any rating.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.compat.ColorUtils;

/**
 * rating bar made of inner StarsRatingBarWithToggleButton children
 */
public class RatingBarWithView extends LinearLayout implements View.OnClickListener {

    /**
     * Zero-based index of the last star rated; -1 until a click or a setRating call.
     */
    public float ratingPosition = -1;

    public final int activeColor;
    public final int inactiveColor;

    public RatingBarWithView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Resource colours are read only outside the layout editor; the editor uses fixed
        // placeholder colours.
        if (!this.isInEditMode()) {
            this.activeColor = ColorUtils.getColor(getContext(),R.color.pref_color_stars_on);
            this.inactiveColor = ColorUtils.getColor(getContext(),R.color.pref_color_stars_off);
        } else {
            this.activeColor = Color.BLUE;
            this.inactiveColor = Color.YELLOW;
        }
    }

    public float getRatingPosition() {
        return this.ratingPosition;
    }

    @Override
    public final void onClick(View v) {
        if (!(v instanceof StarsRatingBarWithToggleButton))
            return;

        int n = this.getChildCount();

        for (int i=0; i < n; i++) {
            // Each child is cast without a check, so the row must contain only star children.
            StarsRatingBarWithToggleButton viewStar = (StarsRatingBarWithToggleButton) this.getChildAt(i);

            viewStar.setTextColor(this.activeColor);

            // Stars are matched by id, so each needs a distinct id; the first child whose id
            // equals the clicked view's id sets the position. Example: with 5 stars, clicking
            // index 2 colours stars 0 to 2 active and stars 3 and 4 inactive.
            if (viewStar.getId() == v.getId()) {
                this.ratingPosition = i;

                // Shares i with the outer loop, so once the remaining stars are coloured inactive,
                // i equals n and the outer loop ends.
                for (i++; i < n; i++) {
                    StarsRatingBarWithToggleButton viewStarInactive = (StarsRatingBarWithToggleButton) this.getChildAt(i);

                    viewStarInactive.setTextColor(this.inactiveColor);
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        int n = this.getChildCount();

        // set OnClickListener on all StarsRatingBarWithToggleButton
        for (int i=0; i < n; i++) {
            View view = this.getChildAt(i);

            // Only star children get the listener, and onClick ignores clicks from any other view.
            if (view instanceof StarsRatingBarWithToggleButton) {
                StarsRatingBarWithToggleButton viewStar = (StarsRatingBarWithToggleButton) view;

                viewStar.setOnClickListener(this);
            }
        }
    }

    /**
     * set rating - colors the stars up to the rating with the 'active' color
     */
    public void setRating(float rating) {
        // Stored as given, so a value past the last index or below -1 is kept unchanged.
        this.ratingPosition = rating;

        float modifiedRating = rating;

        // A rating of -1 or lower fails the ratingPosition check below, which leaves every star
        // inactive.
        if (rating < 0) {
            modifiedRating = 0;
        }

        int n = this.getChildCount();

        for (int i = 0; i < n; i++) {
            // Cast without a check, as in onClick.
            final TextView viewStarInactive = (StarsRatingBarWithToggleButton) this.getChildAt(i);

            // Stars at indexes up to (int) rating turn active; 2.7 colours 0 to 2. A rating
            // between -1 and 0 still colours star 0. Other stars turn inactive.
            if (this.ratingPosition > -1 && i <= (int) modifiedRating) {
                viewStarInactive.setTextColor(this.activeColor);
            } else {
                viewStarInactive.setTextColor(this.inactiveColor);
            }
        }
    }
}
