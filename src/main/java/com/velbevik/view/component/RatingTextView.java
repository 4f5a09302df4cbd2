/*
 * Compound row that inflates rating_price_view into itself and shows up to four facts: a rounded
 * rating, a favourite mark, a three-step price level and a duration, with separators only between
 * visible parts. Each setter stores its value, updates the matching child views and calls
 * updateVisibility, which recomputes every part's visibility from the stored fields. Outside the
 * layout editor the row starts hidden and becomes visible once any field has something to show.
 * setHasFavorite is the only setter that does not refresh, so its value takes effect at the next
 * setter call.
 */
package com.velbevik.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.util5.AppUtils;

public class RatingTextView extends LinearLayout {

    public RatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bindViews();
    }

    public RatingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.bindViews();
    }

    /**
     * Used by bindViews during construction; any layout returned by an override must contain every
     * id looked up there.
     */
    public int getLayout() {
        return R.layout.rating_price_view;
    }

    public TextView favoriteIcon;
    public TextView ratingText;
    public TextView durationText;
    public TextView priceRange1;
    public TextView priceRange2;
    public TextView priceRange3;


    public View rateIcon;
    public View durationIcon;

    public View separatorFavorite;
    public View separatorPriceRange;
    public View separatorDuration;
    public boolean favorite = false;
    public boolean hasFavorite = false;
    public int price = -1;
    public float rating = -1f;

    public String duration;

    public void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Attaching to this layout makes the inflated views its children, so the lookups below
        // search them.
        inflater.inflate(getLayout(), this, true);

        // rate
        ratingText = this.findViewById(R.id.ratingTV);
        rateIcon = this.findViewById(R.id.rateIconTV);

        // price
        separatorPriceRange = this.findViewById(R.id.separatorPriceRangePointTV);
        priceRange1 = this.findViewById(R.id.priceRange1IV);
        priceRange2 = this.findViewById(R.id.priceRange2IV);
        priceRange3 = this.findViewById(R.id.priceRange3IV);

        // duration
        separatorDuration = this.findViewById(R.id.separatorDurationTV);
        durationIcon = this.findViewById(R.id.durationIconTV);
        durationText = this.findViewById(R.id.durationTV);

        // favorite
        favoriteIcon = this.findViewById(R.id.favIV);
        separatorFavorite = this.findViewById(R.id.separatorFavoriteTV);


        // init visibility
        {
            // bindViews runs from the constructor while hasFavorite still holds its initial false,
            // so the favourite icon and its separator always start hidden.
            if (!hasFavorite) {
                favoriteIcon.setVisibility(GONE);
                separatorFavorite.setVisibility(GONE);
            }

            if (!this.isInEditMode()) {
                // Outside the editor the row stays hidden until updateVisibility finds something
                // to show.
                this.setVisibility(GONE);
            }
        }
    }

    public final void updateVisibility() {
        // update view to represent all four fields

        // rate
        {
            // Zero and negative ratings, including the initial -1, hide the rating.
            if (rating <= 0) {
                ratingText.setVisibility(GONE);
                rateIcon.setVisibility(GONE);
            } else {
                rateIcon.setVisibility(VISIBLE);
                ratingText.setVisibility(VISIBLE);
            }
        }

        // favorite
        {
            // When hasFavorite is false the icon is not touched here and stays hidden from
            // bindViews.
            if (hasFavorite) {
                favoriteIcon.setVisibility(favorite ? VISIBLE : GONE);
            }
        }


        // price range
        {
            // All three price views show together; the enabled states set by setPrice distinguish
            // the level.
            if (price > 0) {
                priceRange1.setVisibility(View.VISIBLE);
                priceRange2.setVisibility(View.VISIBLE);
                priceRange3.setVisibility(View.VISIBLE);
            } else {
                priceRange1.setVisibility(View.GONE);
                priceRange2.setVisibility(View.GONE);
                priceRange3.setVisibility(View.GONE);
            }
        }


        // duration
        {
            if (!AppUtils.isBlank(duration)) {
                durationText.setVisibility(VISIBLE);
                durationIcon.setVisibility(VISIBLE);
            } else {
                durationText.setVisibility(GONE);
                durationIcon.setVisibility(GONE);
            }
        }

        // set visibility and separator specific visibility
        if (rating <= 0 && price <= 0 && AppUtils.isBlank(duration) && (!hasFavorite || !favorite)) {
            // The separators keep their previous states, since they are hidden along with the row.
            this.setVisibility(View.GONE); // all data is missing
        } else {
            this.setVisibility(View.VISIBLE);

            // sep fav
            {
                // Shown only when both the favourite icon and the rating are visible.
                int color = 1;

                boolean favoriteVisible = this.hasFavorite && this.favorite;

                if (!favoriteVisible || !(this.rating > 0)) color = 0;

                if (color == 1) separatorFavorite.setVisibility(View.VISIBLE);
                else separatorFavorite.setVisibility(View.GONE);
            }

            // sep price
            {
                // Shown when the price is visible and so is the favourite icon or the rating.
                int color = 1;

                boolean ratingVisible = this.rating > 0 || (this.hasFavorite && this.favorite);
                boolean priceVisible = price > 0;

                if (!ratingVisible || !priceVisible) color = 0;

                if (color == 1) separatorPriceRange.setVisibility(View.VISIBLE);
                else separatorPriceRange.setVisibility(View.GONE);
            }


            // sep duration
            {
                // Shown when the duration is visible and any earlier part is too. Example: rating
                // 4, no favourite, price 0 and a duration set hides the other two separators and
                // shows this one.
                int color = 1;

                boolean ratingVisible = this.rating > 0 || (this.hasFavorite && this.favorite);
                boolean priceVisible = this.price > 0;
                boolean durationVisible = !AppUtils.isBlank(duration);

                if (!durationVisible || !(ratingVisible || priceVisible)) color = 0;

                if (color == 1) separatorDuration.setVisibility(View.VISIBLE);
                else separatorDuration.setVisibility(View.GONE);
            }
        }
    }

    public void setHasFavorite(boolean hasFavorite) {
        // Does not call updateVisibility; the new value applies at the next setter call.
        this.hasFavorite = hasFavorite;
    }


    public void setFavorite(boolean favorite) {
        this.favorite = favorite;

        this.updateVisibility();
    }

    public void setPrice(int price) {
        this.price = price;

        // Enables one price view per level, capped at three: price 2 enables the first two and
        // disables the third, and 5 enables all three. For 0 or less the enabled states are left
        // alone because the views are hidden.
        if (price > 0) {
            priceRange1.setEnabled(true);

            if (price < 2) {
                priceRange2.setEnabled(false);
            } else {
                priceRange2.setEnabled(true);
            }

            if (price < 3) {
                priceRange3.setEnabled(false);
            } else {
                priceRange3.setEnabled(true);
            }
        }
        this.updateVisibility();
    }

    public void setRating(float rating) {
        this.rating = rating;

        // A rating of zero or less leaves the previous text in place, and updateVisibility hides
        // it. Otherwise the value is capped at 5 and rounded: 3.6 shows 4 and 7 shows 5.
        if (this.rating > 0) {
            int ratingInt;
            if (this.rating > 5)
                ratingInt = 5;
            else if (this.rating < 0)
                ratingInt = 0;
            else
                ratingInt = Math.round(this.rating);

            ratingText.setText(AppUtils.formatLocalized(getContext(), "%d", Integer.valueOf(ratingInt)));
        }
        this.updateVisibility();
    }

    public void setDuration(String duration) {
        this.duration = duration;

        // A blank duration keeps the old text, which updateVisibility then hides.
        if (!AppUtils.isBlank(duration)) {
            this.durationText.setText(duration);
        }

        updateVisibility();
    }
}
