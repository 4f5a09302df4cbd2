/*
 * Holds the views of one point-of-interest list row, finding each once by id in the constructor so
 * binding code can reuse the references. The constructor also routes the row's click and the
 * favorite button's waiting task to the given fragment, builds an image binder over the same item
 * view, and resolves two colors from resources.
 */
package poi;

import android.content.Context;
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
import app.guide2.ActionClickListener;
import app.guide2.LinkClickAction;
import poi.list.PoiImageBinder;

/**
 * The type Poi view holder.
 */
public final class PoiViewHolder extends RecyclerView.ViewHolder {
    public final BorderItemCardView cardView;
    public final PoiImageBinder badgeHelper;
    public final RatingTextView ratingView;
    public final PoiActionListener listener;
    public final TextView priceView;
    public final TextView favoriteView;
    public final View featuredImage;
    public final TextView titleView;
    public final DravoLiaBaseFragment clickHandler;
    /**
     * Mutable row state that the constructor never sets, so these start at false, null or 0 until
     * other code assigns them.
     */
    public boolean selected;
    public boolean expanded;
    public String subtitle;
    public int rank;
    public int itemPosition;
    public int color;
    /**
     * Instantiates a new Poi view holder.
     *
     * @param itemView the item view
     * @param listener the listener
     * @param click    the click
     */
    public PoiViewHolder(View itemView,
                         PoiActionListener listener,
                         DravoLiaBaseFragment click) {
        super(itemView);
        this.listener = listener;
        this.clickHandler = click;
        itemView.setOnClickListener(new ActionClickListener(this, click,
                9));
        this.cardView = itemView.findViewById(R.id.browserCV);
        featuredImage = itemView.findViewById(R.id.featuredIV);
        titleView = itemView.findViewById(R.id.poiTitleTV);
        ratingView = itemView.findViewById(R.id.poiRatingBarRB);
        priceView = itemView.findViewById(R.id.priceRangeIV);
        favoriteView = itemView.findViewById(R.id.favoriteIV);
        WaitingButton b = itemView.findViewById(R.id.waitingFavoriteBtn);
        b.setWaitingTask(new LinkClickAction(this,
                b
                , click, 1));
        badgeHelper = new PoiImageBinder(true,
                true, 1, itemView);
        Context context = itemView.getContext();
        // Resolved once per holder, so a later theme or resource change reaches only holders
        // created after it.
        this.greyColor = ColorUtils.getColor(context,
                R.color.lightGreyColor);
        this.nameColor = ColorUtils.getColor(context,
                R.color.poiNameColor);
    }
    /**
     * Final even though declared below the constructor; Java only requires each to be assigned
     * exactly once there, which the constructor does.
     */
    public final int greyColor;
    public final int nameColor;
}
