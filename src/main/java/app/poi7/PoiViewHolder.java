/*
 * Holds the views of one point-of-interest card row: the card, the featured image, the title and a
 * PoiImageBinder built over the same row. The compact flag is fixed at construction. A click
 * anywhere on the row goes to an ActionClickListener that receives this holder and the given
 * callback.
 */
package app.poi7;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.coupon.BuyRequestCallback;
import app.listener.ActionClickListener;

import com.alivetravel.app.R;
import com.velbevik.view.component.items.BorderItemCardView;

import poi.list.PoiImageBinder;

public final class PoiViewHolder extends RecyclerView.ViewHolder {
    public final boolean compact;
    public final BorderItemCardView card;
    public final View featuredImage;
    public final TextView titleView;
    public final PoiImageBinder badge;
    public int position;
    public int index;

    public PoiViewHolder(boolean compact, BuyRequestCallback callback, View row) {
        super(row);
        this.compact = compact;
        row.setOnClickListener(new ActionClickListener(this, callback, 12));
        card = row.findViewById(R.id.browserCV);
        featuredImage = row.findViewById(R.id.featuredIV);
        titleView = row.findViewById(R.id.poiTitleTV);
        badge = new PoiImageBinder(false, true, 1, row);
    }
}
