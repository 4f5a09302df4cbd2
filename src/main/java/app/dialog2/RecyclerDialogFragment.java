/*
 * Base for list dialogs whose rows come from loadItems. onViewCreated finds the list, sets it up
 * through TripUtils with the span count and attaches the adapter from createAdapter. It then
 * creates a ListDataObserver, which queues the background load, and observes it for the view's
 * lifetime. onDestroy detaches the observer and releases the list and adapter.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import java.util.ArrayList;
import java.util.List;

import app.list.adapter.BaseListAdapter;
import app.travel.list.ChangeObserver;
import app.datepicker.TripUtils;
import app.util5.AppUtils;

public abstract class RecyclerDialogFragment<OUTPUT_DATA extends List, ADAPTER extends BaseListAdapter, RECYCLER_VIEW extends RecyclerView> extends CallbackDialog {
    public RecyclerView recyclerView;
    public ListDataObserver observer;
    public ChangeObserver dataObserver;
    public ADAPTER adapter;

    {
        // Created once per instance in the initializer; onDestroy nulls it.
        dataObserver = new ChangeObserver(this, 12);
    }

    public abstract ArrayList loadItems();

    public int getSpanCount() {
        return 1;
    }

    public void setupRecyclerView() {
        TripUtils.setupRecyclerView(recyclerView, true, getSpanCount(), getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewList);
        setupRecyclerView();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // A new ListDataObserver is made on each view creation, so every time the view is
        // recreated a fresh background task is queued.
        observer = new ListDataObserver(this);
        // Bound to the view lifecycle, so updates stop when the view is destroyed, which can
        // happen before the fragment's onDestroy.
        observer.observe(getViewLifecycleOwner(), dataObserver);
    }

    public int getLayoutId() {
        return R.layout.recycler_view_dialog_center;
    }

    public abstract ADAPTER createAdapter();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        androidx.lifecycle.LiveData observer = this.observer;

        if (observer != null) {
            observer.removeObserver(dataObserver);
        }

        dataObserver = null;
        this.observer = null;
        AppUtils.resetRecyclerView(recyclerView);
        recyclerView = null;
        AppUtils.releaseLoader(adapter);
        adapter = null;
    }
}
