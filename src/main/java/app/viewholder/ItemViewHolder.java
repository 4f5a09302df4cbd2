/*
 * Base view holder that remembers the item it shows and sends clicks on its whole view through a
 * ClickDispatcher.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.Identifiable;
import app.ui2.ClickDispatcher;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public Identifiable item;
    public ItemViewHolder(View v) {
        super(v);
        v.setOnClickListener(new ClickDispatcher(this, 1));
    }

    public void bind(Identifiable item) {
        // A null item is ignored, so the holder keeps showing its previous item.
        if (item == null) return;
        this.item = item;
    }
}
