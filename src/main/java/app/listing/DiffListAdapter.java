/*
 * RecyclerView adapter whose list is held by an AsyncListDiffer, so submitted lists are compared
 * with ItemDiffCallback off the main thread. Subclasses choose what to inflate for each view type
 * and wrap the view in an ItemViewHolder. Binding hands the current item at a position to the
 * holder.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.ItemDiffCallback;
import app.list.adapter.Identifiable;
import app.util5.AppUtils;
import app.viewholder.ItemSelectListener;
import app.viewholder.ItemViewHolder;

public abstract class DiffListAdapter extends RecyclerView.Adapter {
    public final AsyncListDiffer differ;
    public final ItemSelectListener listener;
    public DiffListAdapter(List items, ItemSelectListener listener) {
        this.differ = new AsyncListDiffer(this, new ItemDiffCallback(4));
        this.listener = listener;
        // The starting list is submitted at construction with no commit callback.
        this.differ.submitList(items, null);
    }

    public abstract ItemViewHolder createItemHolder(View v, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed to getViewTypeAt, and its result decides what inflateView
        // inflates for the parent.
        return createItemHolder(app.travel.util.TravelUtils.inflateView(parent, getViewTypeAt(viewType)), viewType);
    }
    
    @Override
    public final int getItemCount() {
        // The count always reflects the differ's current list, not the list given to the
        // constructor.
        return AppUtils.safeSize(differ.getCurrentList());
    }

    public abstract int getViewTypeAt(int position);

    public void bindItem(ItemViewHolder holder, int position) {
        // If no item is found for the position, ItemViewHolder.bind ignores the null and the
        // holder keeps its previous item.
        holder.bind((Identifiable) AppUtils.getItemOrNull(position, differ.getCurrentList()));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }
}
