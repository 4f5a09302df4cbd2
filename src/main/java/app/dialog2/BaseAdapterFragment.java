/*
 * Base for list dialogs that show view-model data in a RecyclerView. onViewCreated finds the list
 * and lets the subclass adjust the inflated view. It then sets a vertical layout manager and
 * attaches the adapter from createAdapter. Next it gets the view model, scoped to the activity or
 * to this fragment, and observes its live data with a ChangeObserver. For any subclass that is not
 * a BaseListFragment, it also queues a first background load fed by getInputData. updateItems
 * toggles the optional empty view and submits the items to the adapter, and onDestroy releases the
 * list, adapter, view model and observer.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import java.util.List;

import app.agenda2.AgendaFragment;
import app.datepicker.TripUtils;
import app.executor2.BackgroundExecutor;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.locale.MapDataTask;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModel;
import app.viewmodel5.ReloadViewModelFactory;
import viewmodel.base.LiveDataViewModel;

public abstract class BaseAdapterFragment<INPUT_DATA, DATA extends Identifiable, OUTPUT_DATA_LIST extends List, VIEW_MODEL extends ReloadViewModelFactory, ADAPTER extends BaseListAdapter, RECYCLER_VIEW extends RecyclerView> extends CallbackDialog implements ItemCallback {
    public RECYCLER_VIEW recyclerView;
    public VIEW_MODEL viewModel;

    public ADAPTER adapter;
    public ChangeObserver observer;
    public View emptyView;

    {
        // Created in the instance initializer, so it already exists when onViewCreated registers
        // it.
        observer = new ChangeObserver(this, 13);
    }

    public abstract Class getViewModelClass();

    public abstract INPUT_DATA getInputData();

    public abstract ADAPTER createAdapter(ItemCallback fragment);

    public void updateItems(@NonNull List<? extends Identifiable> items) {
        // emptyView stays null unless a subclass assigns it. When set, it is visible only while
        // items is empty.
        if (emptyView != null) {
            emptyView.setVisibility(AppUtils.isEmptyList(items) ? View.VISIBLE : View.GONE);
        }

        adapter.submitList(items, null);
    }

    public RECYCLER_VIEW findRecyclerView(View fragmentRoot) {
        return fragmentRoot.findViewById(R.id.recyclerViewList);
    }

    public int getSpanCount() {
        return 1;
    }

    public void setupLayoutManager() {
        RECYCLER_VIEW recyclerView = this.recyclerView;
        // The span count reaches only the spacing helper. The layout manager here is always a
        // single-column vertical LinearLayoutManager.
        int spanCount = getSpanCount();
        Context context = getContext();

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        TripUtils.applySpacing(recyclerView, context.getResources(), true, spanCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = findRecyclerView(view);
        // Runs after recyclerView is found but before the layout manager and adapter are set, so
        // an override can set emptyView or adjust the inflated view first.
        onViewInflated(view);
        setupLayoutManager();

        adapter = createAdapter(this);
        recyclerView.setAdapter(adapter);

        FragmentActivity activity = getActivity();

        // The observer is tied to the same owner as the view model: the activity when
        // usesActivityViewModel is true, and this fragment otherwise (AgendaFragment).
        if (usesActivityViewModel()) {
            viewModel = (VIEW_MODEL) TravelUtils.getActivityViewModel(getViewModelClass(), activity);
            viewModel.getLiveData(true).observe(activity, observer);
        } else {
            viewModel = (VIEW_MODEL) TravelUtils.getFragmentViewModel(getViewModelClass(), this);
            viewModel.getLiveData(true).observe(this, observer);
        }

        // Start the first load in the background unless the subclass has no input
        if (viewModel.isReady() && !(this instanceof BaseListFragment)) {
            Object input = getInputData();
            // The liveData object is cast to ReloadViewModel and handed, together with the input,
            // to a MapDataTask on the image pool.
            ReloadViewModel viewModel = (ReloadViewModel) this.viewModel.liveData;
            BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, input, 23));
        }
    }

    public void onViewInflated(View view) {

    }

    public boolean usesActivityViewModel() {
        return !(this instanceof AgendaFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.resetRecyclerView(recyclerView);
        recyclerView = null;
        AppUtils.releaseLoader(adapter);
        adapter = null;
        // Runs before both fields are nulled, because it needs both the view model and the
        // observer.
        LiveDataViewModel.observeBase(viewModel, observer);
        viewModel = null;
        observer = null;
    }

    public final void refreshData() {
        viewModel.refresh2();
    }

    public int getLayoutId() {
        return R.layout.recycler_view_dialog_center;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

}
