/*
 * Observer that serves the expense dialog in one of two roles, chosen by its type code. Type 0
 * follows ExpenseWorker results. It reloads the list through the view model when the work succeeds
 * or is queued while offline, shows a connection error when the work finishes in any other way,
 * and keeps the pull-to-refresh spinner in step with the work state. Any other type takes a
 * freshly loaded list: it stops the spinner, hands the items to the adapter's differ and then runs
 * a TargetUpdater on the IO executor.
 */
package app.expense2;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database2.TravelDataHelper;
import app.expense.list.ExpenseListAdapter;
import app.map.base.DispatchRunnable;
import app.task3.TaskRunnable;
import app.journal2.TargetUpdater;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import app.travel.util.TravelUtils;
import ui.state.ListHolder;
import app.util3.AppUtils;
import app.executor2.BackgroundExecutor;

import com.velbevik.workers.BaseWorker;

import java.util.ArrayList;

public final class ExpenseLiveDataObserver implements Observer {

    public final int type;
    public final ExpenseListDialog dialog;

    public ExpenseLiveDataObserver(ExpenseListDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0: {
                LoadResult loadResult = (LoadResult) value;
                ExpenseListDialog dialog = this.dialog;
                // getClass() here only forces a NullPointerException if the dialog reference is
                // null.
                dialog.getClass();

                // Nothing is updated when the fragment is unavailable or the result is null.
                if (!TravelUtils.isFragmentUnavailable(dialog) && loadResult != null) {
                    WorkInfo.State state = loadResult.state;

                    // Reload local data on success, or while queued without a connection
                    if (state == WorkInfo.State.SUCCEEDED || (state == WorkInfo.State.ENQUEUED
                            && !AppUtils.hasInternetConnection(dialog.getContext()))) {

                        // The reload uses the same key as updateSortLabel: the order's textResId,
                        // or -1 when the order is null.
                        int actionType = dialog.sortOrder != null ? dialog.sortOrder.textResId : -1;
                        dialog.expenseViewModel.performAction(actionType);

                    } else if (BaseWorker.isWorkFinished(loadResult)) {
                        String msg = TravelDataHelper.getConnectionErrorMessage(dialog.getContext());
                        AppUtils.showSnackbar(dialog.feedbackLayout, msg);
                    }
                    SwipeRefreshLayout swipeRefreshLayout = dialog.swipeRefresh;
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();

                    // The spinner is turned on only while the work is RUNNING and not already
                    // spinning. It is turned off only when the work has finished while the spinner
                    // runs; other states leave it as it is.
                    if (state == WorkInfo.State.RUNNING && !isRefreshing) {
                        dialog.swipeRefresh.setRefreshing(true);
                    } else if (BaseWorker.isWorkFinished(loadResult) && isRefreshing) {
                        dialog.swipeRefresh.setRefreshing(false);
                    }
                }
                return;
            }
            default: {
                ListHolder listHolder = (ListHolder) value;
                ExpenseListDialog dialog = this.dialog;
                dialog.getClass();

                // The update is skipped once the fragment is gone or its view is torn down,
                // because onDestroy nulls recyclerView and swipeRefresh.
                if (!TravelUtils.isFragmentUnavailable(dialog) && dialog.recyclerView != null) {
                    SwipeRefreshLayout swipeRefreshLayout = dialog.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);

                        ExpenseListAdapter adapter = dialog.adapter;
                        ArrayList items = listHolder.items;
                        TaskRunnable r = new TaskRunnable(dialog, 27);
                        adapter.getClass();

                        // The TaskRunnable for this dialog is wrapped in a DispatchRunnable bound
                        // to the adapter and passed to the differ along with the new items.
                        DispatchRunnable dispatchR = new DispatchRunnable(adapter, r, 18);
                        adapter.itemDiffer.submitList(items, dispatchR);

                        TargetUpdater updater = new TargetUpdater(dialog, 12);
                        // TargetUpdater runs on the IO executor, off the main thread.
                        BackgroundExecutor.runOnIo(updater);
                    }
                }
            }
        }
    }
}
