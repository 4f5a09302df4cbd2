/*
 * Base for list dialogs whose rows come from a CursorTask. Each instance creates its
 * ChangeObserver and CursorTask up front. onViewCreated uses either a separator list style (for
 * ContactListDialog) or the shared setup helper, and caps the list height inside a
 * ConstraintLayout. It then attaches the adapter built from createDataSource, observes the task's
 * MutableLiveData and starts a load. getCurrentItems reads the last published list, and onDestroy
 * detaches the observer and releases the view and adapter.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import ancillary.AncillaryListFragment;
import app.compat.ColorUtils;
import app.dialog.DialogFragmentBase;
import trip.contacts.ContactListDialog;

import app.datepicker.TripUtils;
import app.itinerary.DividerDecoration;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.travel.list.ChangeObserver;
import app.travel.list.CursorTask;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<INPUT_DATA, OUTPUT_DATA, ADAPTER extends BaseListAdapter, RECYCLER_VIEW extends RecyclerView, I_EVENT extends ItemCallback> extends CallbackDialog {
    public RECYCLER_VIEW recyclerView;
    public ADAPTER adapter;
    /**
     * A CursorTask whose a_3 field is cast to MutableLiveData wherever the loaded list is read or
     * observed.
     */
    public CursorTask viewModel;
    public ChangeObserver dataObserver;
    @SuppressWarnings("unused")
    public boolean shouldLoad = true;
    /** A list with a single item picks it once, when the list is selectable. */
    public boolean autoSelectSingle = true;

    {
        // Made once per instance in the initializer and never recreated, so after onDestroy both
        // fields stay null.
        dataObserver = new ChangeObserver(this, 11);
        viewModel = new CursorTask(this, 2);
    }

    public ArrayList createEmptyItems(OUTPUT_DATA data) {
        return new ArrayList();
    }

    public abstract List getItems();

    public abstract ADAPTER createAdapter(I_EVENT fragment);

    public abstract I_EVENT createDataSource();

    public final List getCurrentItems() {
        // Returns a new empty list when nothing has been published yet, so callers never get null.
        List items = (List) ((androidx.lifecycle.MutableLiveData) viewModel.a_3).getValue();

        if (items == null) {
            items = new ArrayList();
        }

        return items;
    }

    public void onRefresh() {

    }

    public void reloadData() {
        // reloadData can be overridden, while refresh is final. Both only call load on the task.
        viewModel.load();
    }

    public final void refresh() {
        viewModel.load();
    }

    public void onItemsChanged(OUTPUT_DATA data) {

    }

    /** Lists whose rows are picked override this to allow picking a single item on its own. */
    public boolean isSelectable() {
        return false;
    }

    /** Picks the item as a tap on its row would. */
    public final void selectItem(Object item) {
        // Casts to Identifiable, so passing any other type throws ClassCastException.
        onItemSelected((Identifiable) item);
    }

    public void onItemSelected(Identifiable item) {
    }

    public int getSpanCount() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewList);

        // When separators are used, the list is fixed-size, vertical and transparent, with a
        // light-gray divider inset by the icon-space dimension.
        if (hasSeparators()) {
            RecyclerView recyclerView1 = recyclerView;
            Context context = getContext();
            recyclerView1.setHasFixedSize(true);

            LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView1.setLayoutManager(manager);
            Resources resources = context.getResources();
            recyclerView1.setBackgroundColor(Color.TRANSPARENT);
            int startMargin = (int) resources.getDimension(R.dimen.icon_space_width_for_separator);
            int color = ColorUtils.getColor(recyclerView1.getContext(), R.color.light_light_gray);

            // Index -1 appends the decoration after any that are already added.
            recyclerView1.addItemDecoration(new DividerDecoration(color, startMargin, DividerItemDecoration.VERTICAL), -1);
        } else {
            // The second argument is false for DialogFragmentBase subclasses and true for all
            // others.
            TripUtils.setupRecyclerView(recyclerView, !(this instanceof DialogFragmentBase), getSpanCount(), getContext());
        }

        if (recyclerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            // Cap the list height at 70% of the screen height
            DisplayMetrics displayMetrics = app.util3.AppUtils.getWindowDisplayMetrics(getContext());
            // Example: a window 2000 pixels high gives a maxHeight of 1400.
            int maxHeight = (int) (displayMetrics.heightPixels * 0.7);
            ((ConstraintLayout.LayoutParams) recyclerView.getLayoutParams()).matchConstraintMaxHeight = maxHeight;
            // The list wraps its rows up to that cap, so it grows as its rows arrive.
            recyclerView.setHasFixedSize(false);
        }

        // createDataSource runs first, and its result becomes the adapter's event callback.
        adapter = createAdapter(createDataSource());
        recyclerView.setAdapter(adapter);
        ((androidx.lifecycle.MutableLiveData) viewModel.a_3).observe(this, dataObserver);
        // Called last, so the adapter and the observer are already in place when the load
        // publishes its results.
        reloadData();
    }

    public int getLayoutId() {
        return R.layout.recycler_view_dialog_center;
    }

    public boolean hasSeparators() {
        return this instanceof ContactListDialog;
    }

    public boolean usesGridLayout() {
        return this instanceof AncillaryListFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidx.camera.core.impl.BaseTask viewModel = this.viewModel;

        // The null check covers a task that was already cleared.
        if (viewModel != null) {
            viewModel.removeObserver(dataObserver);
        }

        this.viewModel = null;
        dataObserver = null;
        AppUtils.resetRecyclerView(recyclerView);
        recyclerView = null;

        AppUtils.releaseLoader(adapter);
        adapter = null;
    }
}
