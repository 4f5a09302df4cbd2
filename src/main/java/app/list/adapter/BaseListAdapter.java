/*
 * Base RecyclerView adapter whose items live in an AsyncListDiffer, so item counts, ids and item
 * lookups all read the differ's current committed list. Subclasses build their view holders in
 * createViewHolder, which also receives the viewArg given at construction.
 */
package app.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.ItemDiffCallback;
import app.util5.AppUtils;

public abstract class BaseListAdapter<T extends Identifiable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the committed list. A submitted list only becomes current after the background diff
     * finishes, so positions refer to the last committed list.
     */
    public final AsyncListDiffer<T> asyncDiffer;
    public final Object viewArg;

    @Override
    public final int getItemCount() {
        return AppUtils.safeSize(this.asyncDiffer.getCurrentList());
    }

    public BaseListAdapter(Object viewArg) {
        this.asyncDiffer = new AsyncListDiffer<T>(this, new ItemDiffCallback(2));
        this.viewArg = viewArg;
    }

    @Override
    public final long getItemId(int position) {
        T item = getItem(position);
        // Ids are the item's int getId widened to long; a null item gives -1.
        return item == null ? -1L : item.getId();
    }

    public final T getItem(int pos) {
        return (T) AppUtils.getItemOrNull(pos, asyncDiffer.getCurrentList());
    }

    public final void submitList(final List<T> list, Runnable commitCallback) {
        // The commit callback is wrapped in a DeferredStep, and the differ runs that wrapper
        // rather than the raw Runnable.
        androidx.activity.DeferredStep callback = new androidx.activity.DeferredStep(commitCallback, 27);
        asyncDiffer.submitList(list, callback);
    }

    public void clearItems() {
        // Submitting null empties the differ's current list and reports the removals to the
        // adapter.
        submitList(null, null);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Object viewArg);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, viewArg);
    }
}
