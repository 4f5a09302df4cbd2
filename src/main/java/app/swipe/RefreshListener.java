package app.swipe;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.ExistingWorkPolicy;

import com.velbevik.view.expense.workers.ExpenseWorker;

import app.expense2.ExpenseListDialog;

/** Pull-to-refresh of a list screen; kind 28 is the expense list. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    public RefreshListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            default: {
                // A pull always syncs the expenses again, replacing a sync that is still queued.
                ExpenseListDialog dialog = (ExpenseListDialog) target;
                ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.REPLACE, dialog.getViewLifecycleOwner(), dialog.workerObserver, dialog.getContext());
            }
        }
    }
}
