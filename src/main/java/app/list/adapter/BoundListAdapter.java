/*
 * Adds binding to BaseListAdapter: each bound position hands its item to an ItemViewHolder.
 */
package app.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler2.ItemViewHolder;

public abstract class BoundListAdapter<T extends Identifiable> extends BaseListAdapter<T> {

    public BoundListAdapter(Object viewArg) {
        super(viewArg);
    }

    public void bindItem(ItemViewHolder holder, int pos) {
        holder.setItem(getItem(pos));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders from createViewHolder must be ItemViewHolder instances, or this cast throws
        // ClassCastException.
        bindItem((ItemViewHolder) holder, position);
    }
}
