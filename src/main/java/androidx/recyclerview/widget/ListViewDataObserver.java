package androidx.recyclerview.widget;

import com.velbevik.view.component.list.LinearLayoutListView;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

/** Adapter data observers of the app's list views; kind picks what a data change does. */
public final class ListViewDataObserver extends RecyclerView.AdapterDataObserver {
    public final Object target;
    public final int kind;

    public ListViewDataObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 2: {
                // The linear list holds one child view per item, so it is rebuilt from the adapter.
                LinearLayoutListView view = (LinearLayoutListView) target;
                RecyclerView.Adapter adapter = view.getAdapter();
                view.removeAllViews();
                if (adapter == null) {
                    return;
                }
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    view.addView(holder.itemView);
                }
                return;
            }
            case 3:
                ((StickyListHeadersRecyclerGridView) target).updateEmptyView();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
