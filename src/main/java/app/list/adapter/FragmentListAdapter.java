/*
 * Pager adapter that keeps its pages as items in an AsyncListDiffer and takes counts, ids and
 * membership from the differ's current list. getItemId and containsItem both rely on the item's
 * getId, and FragmentStateAdapter uses the pair to decide which fragments to keep when the list
 * changes.
 */
package app.list.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velbevik.view.BaseActivity;

import java.util.List;

import app.adapters.ItemDiffCallback;
import app.util5.AppUtils;

public abstract class FragmentListAdapter<T extends Identifiable> extends FragmentStateAdapter {

    public final AsyncListDiffer<T> asyncDiffer;

    /**
     * Both constructors build the same differ; they differ only in where the FragmentManager and
     * Lifecycle come from.
     */
    public FragmentListAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        ItemDiffCallback diffCallback = new ItemDiffCallback(1);
        this.asyncDiffer = new AsyncListDiffer<T>(this, diffCallback);
    }

    public FragmentListAdapter(BaseActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        ItemDiffCallback diffCallback = new ItemDiffCallback(1);
        this.asyncDiffer = new AsyncListDiffer<T>(this, diffCallback);
    }

    @Override
    public final int getItemCount() {
        return AppUtils.safeSize(asyncDiffer.getCurrentList());
    }

    @Override
    public final long getItemId(int position) {
        T item = getItem(position);
        // A missing item yields -1; otherwise the id is the int getId widened to long.
        return item == null ? -1L : item.getId();
    }

    @Override
    public final boolean containsItem(long itemId) {
        // Linear scan of the committed list, so each lookup costs one pass over all items.
        for (T t : asyncDiffer.getCurrentList()) {
            if (t.getId() == itemId) {
                return true;
            }
        }
        return false;
    }

    public final T getItem(int pos) {
        return (T) AppUtils.getItemOrNull(pos, asyncDiffer.getCurrentList());
    }

    public final void submitList(List<T> list, Runnable commitCallback) {
        asyncDiffer.submitList(list, commitCallback);
    }
}
