/*
 * List adapter that hands view-holder creation and view-type choice to the BaseRecyclerFragment
 * that owns it. Binding passes the item at each position to the holder.
 */
package app.listing;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;

public class DelegatingAdapter extends BaseListAdapter {
    public final BaseRecyclerFragment owner;
    public DelegatingAdapter(BaseRecyclerFragment fragment, ItemCallback itemCallback) {
        super(itemCallback);
        owner = fragment;
    }
    @Override
    public final int getItemViewType(final int position){
        // Item-based view types take precedence over id-based ones. If neither applies, every row
        // gets type 1.
        if (owner.usesIndexViewTypes()) return owner.viewTypeForItem(getItem(position));
        if (owner.usesIdViewTypes()) return owner.viewTypeForId(getItemId(position));
        return 1;
    }
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object eventListener) {
        // The listener is cast to ItemCallback; any other type throws here.
        return owner.createViewHolder(parent, viewType, (ItemCallback) eventListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setItem(getItem(position));
    }
}
