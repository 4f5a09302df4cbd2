/*
 * Binds a TransportItem to a row view: the icon text over a background parsed from the item's
 * color, the transport name, the duration formatted through formatMinutes and the price text that
 * the list code already built.
 */
package app.transport;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.util5.AppUtils;

public final class TransportItemHolder extends ItemViewHolder {
    public final TextView iconView, transportTileView, durationView, priceView;

    public TransportItemHolder(final View itemView, final ItemCallback callback) {
        super(itemView, callback);
        // The four views are looked up once here and reused on every later setItem call for
        // recycled rows.
        this.iconView = itemView.findViewById(R.id.iconITV);
        this.transportTileView = itemView.findViewById(R.id.transportTileTV);
        this.durationView = itemView.findViewById(R.id.durationTV);
        this.priceView = itemView.findViewById(R.id.priceTV);
    }

    @Override
    public final void setItem(final Identifiable i) {
        TransportItem item = (TransportItem) i;
        this.item = item;
        String iconText = item.iconText;
        TextView iconView = this.iconView;
        iconView.setText(iconText);
        // Color.TRANSPARENT is the fallback handed to parseColorOr together with the item's color
        // string.
        iconView.setBackgroundColor(AppUtils.parseColorOr(Color.TRANSPARENT, item.color));
        String transportName = item.transportName;
        this.transportTileView.setText(transportName);
        // The cast truncates toward zero, so a duration of 42.9 becomes 42 before formatting.
        int duration = (int) item.duration;
        this.durationView.setText(AppUtils.formatMinutes(duration, this.durationView.getContext(), false));
        String priceText = item.priceText;
        this.priceView.setText(priceText);
    }
}
