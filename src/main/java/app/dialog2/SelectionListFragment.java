/*
 * A list of SelectableRow items that reports the tapped row's id, with a request code supplied by
 * the subclass, and then dismisses itself. Rows with isLoaded true use the subject layout (view
 * type 1) and all others use the plain item layout (view type 0). CheckInHolder binds both kinds.
 */
package app.dialog2;

import android.view.View;
import android.view.ViewGroup;

import app.guide.list.CheckInHolder;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.travel.util.TravelUtils;
import com.alivetravel.app.R;
import list.model.SelectableRow;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionListFragment extends ItemListFragment<Void, SelectableRow> {

    @Override
    public final int viewTypeForItem(Identifiable item) {
        SelectableRow row = (SelectableRow) item;
        return row.isLoaded ? 1 : 0;
    }

    @Override
    public final boolean usesIndexViewTypes() {
        return true;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback handler) {
        View itemViews = null;
        if (viewType == 0) {
            itemViews = TravelUtils.inflateView(parent, R.layout.list_view_v3_item);
        } else if (viewType == 1) {
            itemViews = TravelUtils.inflateView(parent, R.layout.list_view_v3_item_subject);
        }
        return new CheckInHolder(itemViews, handler);
    }

    @Override
    public void onItemClick(SelectableRow clicked) {
        // Reports clicked.id, not the row's position, with getRequestCode(), and then closes.
        notifySelected(getRequestCode(), clicked.id);
        dismiss();
    }

    public abstract int getRequestCode();

    /**
     * getItems2 builds a fresh list on every call.
     */
    @Override
    public final List getItems() {
        // Each call returns whatever getItems2 builds, so the list reflects current data whenever
        // it is requested.
        return getItems2();
    }

    public abstract ArrayList getItems2();

    public void notifySelected(int requestCode, int id) {
        // Tries the parent fragment first, then the activity, each only if it implements
        // IndexChangeListener. With neither, the selection is dropped.
        if (getParentFragment() instanceof IndexChangeListener) {
            ((IndexChangeListener) getParentFragment()).onIndexChanged(
                    requestCode, id);
        } else if (getActivity() instanceof IndexChangeListener) {
            ((IndexChangeListener) getActivity()).onIndexChanged(
                    requestCode, id);
        }
    }
}
