/*
 * Dialog list offering two delete options, where ids 12 and 22 serve as both option id and view
 * type. Choosing 12 logs an event and shows a confirmation dialog with request code 59100;
 * choosing 22 logs an event and runs a JournalTask on the render executor. A 59100 result arriving
 * through onNegativeBtnClick runs a TaskDispatcher with code 22 on the same executor.
 */
package app.travel.ui;

import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.recycler2.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.travel.util.TravelUtils;

import app.trip.ui3.TripListFragment;

import app.trip.support.TripHelper;

import app.executor2.BackgroundExecutor;

import app.util5.EventReporter;

import app.guide.TaskDispatcher;

import journal.JournalTask;

public class DeleteDialogFragment extends ItemListFragment<Void, DeleteOption> {

    /**
     * Refreshes the parent only when it is a TripListFragment.
     */
    public static void notifyParent(DeleteDialogFragment fragment) {
        if (fragment.getParentFragment() instanceof TripListFragment) {
            ((TripListFragment) fragment.getParentFragment()).refreshData();
        } else {
            fragment.getActivity();
        }
    }

    @Override
    public int viewTypeForId(long id) {
        // Id 12 maps to view type 12 and every other id to 22, which selects the row background in
        // createViewHolder.
        return (id == 12 ? 12 : 22);
    }

    @Override
    public void onItemClick(DeleteOption o) {
        int deleteId = o.id;

        if (deleteId == 12) {
            EventReporter.logActivityView(getContext(), "Delete-travel");
            // Request code 59100 is what onNegativeBtnClick checks to act on this dialog's result.
            TripHelper.showDialogFragment(59100, getString(R.string.Delete), getString(R.string.Cancel), getString(R.string.Do_you_want_to_remove_this_trip__), null, "loading", true, true, this);

        } else if (deleteId == 22) {
            EventReporter.logActivityView(getContext(), "Delete-travel-data");
            BackgroundExecutor.runOnRender(new JournalTask(1, this, false));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.recycler_view_dialog_center_card;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        View view = TravelUtils.inflateView(parent, R.layout.recycler_view_dialog_icon_text_row);

        if (viewType == 12) {
            view.setBackgroundResource(R.drawable.guide_html_bkg_row_items_with_selection_destructive);
        }

        // Holder kind 0 is always used, which makes its setItem treat each item as a DeleteOption.
        return new DeleteOptionViewHolder(0, view, callback);
    }

    @Override
    public void onNegativeBtnClick(int requestCode, String depId, Object depPayload) {
        if (requestCode == 59100) {
            BackgroundExecutor.runOnRender(new TaskDispatcher(this, 22));
        }
    }

    @Override
    public final List getItems() {
        List<DeleteOption> o = new ArrayList<>();

        o.add(new DeleteOption(12, getString(R.string.Delete)));
        // List order sets display order: the trip delete option first, then guides and maps.
        o.add(new DeleteOption(22, getString(R.string.Delete_guides_and_maps)));

        return o;
    }
}
