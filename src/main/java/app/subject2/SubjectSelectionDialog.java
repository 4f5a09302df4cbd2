/*
 * Base for subject pickers shown as a recycler list in the guide_browser_category_dialog layout.
 * Rows are NavigationItemViewHolder instances over the subject-selection item layout, and
 * ResultCallback acts as the data source. Subclasses supply the list contents and decide what
 * confirming and picking a subject do. onViewCreated restores the display-all preference and wires
 * its button.
 */
package app.subject2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.agenda.ActionClickListener;
import app.diff.SelectableItem;
import app.guide.ResultCallback;
import app.list.adapter.ItemCallback;
import app.listing.BaseRecyclerFragment;
import app.locale.UserPrefs;
import app.recycler2.ItemViewHolder;
import app.travel.util.TravelUtils;
import ui.navigation.NavigationItemViewHolder;

public abstract class SubjectSelectionDialog extends BaseRecyclerFragment<Void, SelectableItem, ItemViewHolder, ItemCallback, RecyclerView> {
    /**
     * Starts true and is replaced in onViewCreated by the stored "DISPLAY_ALL_PARAM" preference,
     * which also defaults to true when unset.
     */
    public boolean displayAll = true;

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        return new NavigationItemViewHolder(TravelUtils.inflateView(parent, R.layout.list_view_v3_item_navigation_subject_selection), callback);
    }

    @Override
    public final ItemCallback createDataSource() {
        return new ResultCallback(this, 5);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayAll = UserPrefs.getInstance(getContext()).getBoolean("DISPLAY_ALL_PARAM", true);
        // The display-all button is handled by an ActionClickListener bound to this fragment.
        view.findViewById(R.id.displayAllBtn).setOnClickListener(new ActionClickListener(this, 3));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guide_browser_category_dialog;
    }

    /**
     * Both shown subclasses post this work to the render executor.
     */
    public abstract void confirmSelection();

    /**
     * Both shown subclasses ignore the call once the fragment is unavailable.
     */
    public abstract void selectSubject(SelectableItem subjectItem2);
}
