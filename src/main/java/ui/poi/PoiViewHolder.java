/*
 * Holds the views of one point-of-interest list item and wires its two click paths. The
 * constructor looks up each view by id once and resolves two colors. It gives the favourite
 * WaitingButton a LinkClickAction and the whole item view an ActionClickListener, and both receive
 * this holder and the fragment. The constructor sets only the final fields. itemId, itemKey,
 * itemType, favorite and itemPosition keep their Java defaults (0, null, false) until assigned.
 */
package ui.poi;

import app.guide2.ActionClickListener;
import app.guide2.LinkClickAction;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.RatingTextView;
import com.velbevik.view.component.items.BorderItemCardView;
import com.velbevik.view.component.police.WaitingButton;

import app.bridge.PoiActionListener;

import app.browse.DravoLiaBaseFragment;

import app.compat.ColorUtils;

import poi.list.PoiImageBinder;

public final class PoiViewHolder extends RecyclerView.ViewHolder {
    public int itemId;
    public String itemKey;
    public int itemType;
    public boolean favorite;
    public int itemPosition;
    public final DravoLiaBaseFragment fragment;
    public final PoiActionListener actionListener;
    public final BorderItemCardView cardView;
    public final View featuredView;
    public final TextView titleView;
    public final RatingTextView ratingView;
    public final TextView priceRangeView;
    public final TextView favoriteView;
    public final PoiImageBinder imageBinder;
    public final int greyColor;
    public final int nameColor;

    public PoiViewHolder(View view, PoiActionListener poiActionListener, DravoLiaBaseFragment fragment) {
        super(view);
        this.fragment = fragment;
        this.actionListener = poiActionListener;
        this.cardView = view.findViewById(R.id.browserCV);
        this.featuredView = view.findViewById(R.id.featuredIV);
        this.titleView = view.findViewById(R.id.poiTitleTV);
        this.ratingView = view.findViewById(R.id.poiRatingBarRB);
        this.priceRangeView = view.findViewById(R.id.priceRangeIV);
        // The button is used only for this wiring and is not kept as a field.
        WaitingButton waitingButton = view.findViewById(R.id.waitingFavoriteBtn);
        waitingButton.setWaitingTask(new LinkClickAction(this, waitingButton, fragment, 2));
        this.favoriteView = view.findViewById(R.id.favoriteIV);
        this.imageBinder = new PoiImageBinder(true, true, 1, view);
        // Both colors are resolved once per holder, not on each bind.
        this.greyColor = ColorUtils.getColor(view.getContext(), R.color.lightGreyColor);
        this.nameColor = ColorUtils.getColor(view.getContext(), R.color.poiNameColor);
        view.setOnClickListener(new ActionClickListener(this, fragment, 19));
    }
}
