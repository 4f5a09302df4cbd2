/*
 * Clickable itinerary row holder. It passes the view, int and actions on to
 * ClickableItemViewHolder and then keeps the poiTitleTV text view, looked up once here.
 */
package app.poi3;

import android.view.View;
import android.widget.TextView;

import app.itinerary.ItineraryActions;
import app.itinerary.holder.ClickableItemViewHolder;

import com.alivetravel.app.R;

public final class PoiTitleViewHolder extends ClickableItemViewHolder {
    public final TextView poiTitleTV;

    public PoiTitleViewHolder(View view, int i, ItineraryActions recyclerOps) {
        super(view, i, recyclerOps);

        this.poiTitleTV = view.findViewById(R.id.poiTitleTV);
    }
}
