/*
 * Base list fragment that always builds a DelegatingAdapter and hands itself to it as owner. The
 * adapter then calls back into the fragment for view holders and view types. Which view-type
 * scheme applies is chosen by the fragment's concrete class.
 */
package app.listing;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AgendaEventListFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.travel.ui.DeleteDialogFragment;

public abstract class BaseRecyclerFragment<INPUT_DATA, OUTPUT_DATA extends Identifiable, VIEW_HOLDER extends ItemViewHolder, I_EVENT extends ItemCallback, RECYCLER_VIEW extends RecyclerView> extends app.dialog2.BaseRecyclerFragment<INPUT_DATA, OUTPUT_DATA, DelegatingAdapter, RECYCLER_VIEW, I_EVENT> {
    @Override
    public int getSpanCount() {
        // Fixed at five columns for grid layouts, unless a subclass overrides it.
        return 5;
    }
    public abstract ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback eventListener);
    public boolean usesIdViewTypes() {
        // Id-based view types are used only when this instance is a DeleteDialogFragment.
        return (this instanceof DeleteDialogFragment);
    }
    public boolean usesIndexViewTypes() {
        // Item-based view types are used only when this instance is an AgendaEventListFragment.
        // DelegatingAdapter checks this before the id-based test.
        return (this instanceof AgendaEventListFragment);
    }
    public int viewTypeForId(long id) {
        // The default view type is 0; subclasses using id-based types override this.
        return 0;
    }
    public int viewTypeForItem(Identifiable item) {
        return 0;
    }
    public DelegatingAdapter createAdapter2(ItemCallback eventListener) {
        return new DelegatingAdapter(this, eventListener);
    }

    @Override
    public DelegatingAdapter createAdapter(I_EVENT eventListener) {
        // The typed createAdapter hook forwards to createAdapter2, which takes the untyped
        // ItemCallback.
        return createAdapter2(eventListener);
    }
}
