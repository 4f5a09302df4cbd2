/*
 * Row view holder that shows a ZoneNameItem's name in a single text view, which is looked up once
 * when the holder is constructed.
 */
package app.poi6;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.recycler2.ItemViewHolder;

/**
 * Displays selectable zone name
 */
public final class PoiNameViewHolder extends ItemViewHolder {

    public final TextView  nameView;

    /**
     * Constructor
     */
    public PoiNameViewHolder(View itemView, ItemCallback callback) {
        super(itemView,callback);

        nameView   = itemView.findViewById(R.id.poiNameTV);
    }

    @Override
    public final void setItem(Identifiable item) {
        // The cast throws ClassCastException if the adapter binds any other item type to this
        // holder.
        this.item = (ZoneNameItem) item;
        String name = ((ZoneNameItem)item).name;
        nameView.setText(name);
    }
}
