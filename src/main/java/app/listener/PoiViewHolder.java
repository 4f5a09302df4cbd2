/*
 * Binds a row's title view and installs a kind 0 ActionClickListener on the row with itself and
 * the POI fragment holder, so position and itinerary must be set before a click opens the POI
 * dialog.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.poi.detail.PoiFragmentHolder;
import app.poi2.Poi;

public final class PoiViewHolder extends RecyclerView.ViewHolder {
    public int position;
    public Poi itinerary;
    public final TextView titleView;

    public PoiViewHolder(PoiFragmentHolder holder, View view) {
        super(view);
        View titleTv = view.findViewById(R.id.titlePoiTv);
        this.titleView = (TextView) titleTv;
        ActionClickListener clickHolder = new ActionClickListener(this, holder, 0);
        view.setOnClickListener(clickHolder);
    }
}
