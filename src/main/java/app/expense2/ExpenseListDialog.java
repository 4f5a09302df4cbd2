/*
 * Full-screen dialog that lists expenses sorted by a chosen ExpenseField, refreshes them through a
 * background worker, and marks swiped rows for delayed removal. onCreate restores the saved order.
 * onViewCreated then wires the buttons, builds an ExpenseListAdapter for that order, attaches
 * SwipeDeleteCallback and subscribes loadObserver to the activity-scoped ActionViewModel. After
 * that, updateSortLabel asks the view model for data in that order. When the device is online and
 * the last fetch is stale, ExpenseWorker is enqueued and its progress reaches workerObserver.
 * selectOrderByType swaps the adapter and reruns updateSortLabel, and onDestroy drops the view and
 * adapter references.
 */
package app.expense2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog2.CallbackDialog;
import app.expense.ExpenseField;
import app.expense.edit.ExpenseEditDialog;
import app.expense.list.ExpenseListAdapter;
import app.expense3.OrderSelectionListener;
import app.handler.ActionHandler;
import app.locale.UserPrefs;
import app.poi2.Currency2;
import app.sticky.PinnedHeaderDecoration;
import app.swipe.RefreshListener;
import app.travel.util.TravelUtils;
import androidx.work.ExistingWorkPolicy;
import ui.state.ApplicationViewModel;
import ui.state.ActionViewModel;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.guide.map.MultiTypeHandler;
import viewmodel.base.LazyDataViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.expense.workers.ExpenseWorker;

import java.time.Duration;
import java.time.Instant;

public class ExpenseListDialog extends CallbackDialog implements OrderSelectionListener {

    public ExpenseListAdapter adapter;
    public ActionViewModel expenseViewModel;
    public View emptyView;
    public View feedbackLayout;
    public View filterButton;
    public PinnedHeaderDecoration decoration;
    public RecyclerView recyclerView;
    public TextView totalAmountView;
    public Currency2 currency;
    public WaitingButton sendButton;

    public SwipeRefreshLayout swipeRefresh;

    public ExpenseLiveDataObserver loadObserver;

    public ExpenseLiveDataObserver workerObserver;

    public ExpenseField sortOrder = ExpenseField.DATE;

    public int selectedIndex = -1;

    /** The voyage whose expenses are sent; -1 until one is chosen. */
    public int voyageId = -1;

    public ExpenseListDialog() {
        // Both observers exist before any view is created. Code 0 makes one handle worker results
        // and code 1 makes the other handle loaded lists, because ExpenseLiveDataObserver branches
        // on that code.
        workerObserver = new ExpenseLiveDataObserver(this, 0);
        loadObserver = new ExpenseLiveDataObserver(this, 1);
    }

    public final app.database.TravelDatabase tripDao() {
        // Returns the TravelDatabase instance for this fragment's context; getContext() is null
        // once the fragment is detached.
        return app.database.TravelDatabase.getInstance(getContext());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPrefs prefs = UserPrefs.getInstance(getContext());
        // The stored int is an order's textResId, as written by selectOrderByType; 0 is returned
        // when nothing was saved.
        int valueResId = prefs.getInt(0, "CURRENT_EXPENSE_ORDER");
        sortOrder = ExpenseField.fromResId(valueResId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expense_list_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The whole view cleanup is skipped if no RecyclerView was ever attached. The decoration
        // is detached before the view is reset and the reference is dropped.
        RecyclerView rv = recyclerView;
        if (rv != null) {
            PinnedHeaderDecoration decoration = this.decoration;

            if (decoration != null) {
                rv.removeItemDecoration(decoration);
            }
            AppUtils.resetRecyclerView(rv);
            recyclerView = null;
        }
        // The adapter's loader is released before the reference is cleared, so the fragment keeps
        // no adapter after destruction.
        AppUtils.releaseLoader(adapter);
        adapter = null;

        decoration = null;
        swipeRefresh = null;
        totalAmountView = null;
        currency = null;
        sendButton = null;
        emptyView = null;
        filterButton = null;
        sortOrder = null;
        feedbackLayout = null;
        workerObserver = null;

        LazyDataViewModel vm = expenseViewModel;

        if (vm != null) {
            vm.observe(loadObserver);
            expenseViewModel = null;
        }
        loadObserver = null;
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String dialogId, Object data) {
        // Only request code 58500 is handled: the dialogId string is saved under KY_EX_T_S_DATA,
        // and then the send button starts its waiting task.
        if (requestCode == 58500) {
            UserPrefs.getInstance(this.getContext()).K0("KY_EX_T_S_DATA", dialogId);
            sendButton.runWaitingTask(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        feedbackLayout = view.findViewById(R.id.feedbackMessageCL);
        // Action codes follow ExpenseClickListener's switch: 0 is the back button, 1 the
        // sort-order picker, and 2 makes the empty view open the edit dialog.
        view.findViewById(R.id.backBtn).setOnClickListener(new ExpenseClickListener(this, 0));
        filterButton = view.findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new ExpenseClickListener(this, 1));
        emptyView = view.findViewById(R.id.emptyViewLL);
        emptyView.setOnClickListener(new ExpenseClickListener(this, 2));

        SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(swipeRefresh);
        this.swipeRefresh = swipeRefresh;

        // The pull distance needed to trigger a refresh is 128dp converted to pixels for this
        // screen.
        int distanceThresh = (int) AppUtils.dpToPx(128, getResources().getDisplayMetrics());
        swipeRefresh.setDistanceToTriggerSync(distanceThresh);

        swipeRefresh.setOnRefreshListener(new RefreshListener(this, 28));

        recyclerView = view.findViewById(R.id.recyclerViewList);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        ActionHandler handler = new ActionHandler(this, 16);
        ExpenseField sortOrder = this.sortOrder;
        // The adapter is built for the order restored in onCreate; selectOrderByType later
        // replaces it with one built for a new order.
        ExpenseListAdapter adapter = new ExpenseListAdapter(handler, sortOrder, getContext());
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        // SwipeDeleteCallback reads the adapter from the RecyclerView on each call, so it keeps
        // working after selectOrderByType swaps adapters.
        SwipeDeleteCallback deleteCallback = new SwipeDeleteCallback(this);
        new ItemTouchHelper(deleteCallback).attachToRecyclerView(recyclerView);

        // Code 3 reaches ExpenseClickListener's default branch, which opens the edit dialog with a
        // null id.
        view.findViewById(R.id.addBtn).setOnClickListener(new ExpenseClickListener(this, 3));
        totalAmountView = view.findViewById(R.id.totalAmountTV);
        WaitingButton sendButton = view.findViewById(R.id.waitingSendBtn);
        sendButton.setAutoEndLoading(false);
        this.sendButton = sendButton;
        sendButton.setWaitingTask(new MultiTypeHandler(this, 21));

        ExpenseLiveDataObserver observer = loadObserver;
        Class<ActionViewModel> vmClass = ActionViewModel.class;

        FragmentActivity activity = getActivity();
        // The view model is scoped to the activity, and loadObserver is registered with the
        // activity as lifecycle owner rather than with the view's lifecycle.
        ActionViewModel viewModel = TravelUtils.getActivityViewModel(vmClass, activity);

        ((ApplicationViewModel) viewModel.getLiveData(true)).observe(activity, observer);
        expenseViewModel = viewModel;

        // updateSortLabel needs recyclerView, adapter and expenseViewModel, so it must run only
        // after all three are assigned above.
        updateSortLabel();

        if (app.util3.AppUtils.hasInternetConnection(context)) {
            // The stored value is seconds since the epoch; -1 is returned when no fetch time has
            // been recorded.
            long lastFetchSeconds = UserPrefs.getInstance(context).getLong(-1L, "LAST_EXPENSE_FETCH1");
            boolean needsSync = true;

            // Sync again when there is no recorded fetch or the last one is older than ten minutes
            if (lastFetchSeconds >= 2) {
                Instant lastFetchInstant = Instant.ofEpochSecond(lastFetchSeconds);
                Instant now = Instant.now();
                Duration duration = app.util3.AppUtils.safeDuration(lastFetchInstant, now);
                long minutesSince = duration.toMinutes();
                // toMinutes truncates, so a fetch 10 minutes 59 seconds ago gives 10 and causes no
                // sync, while 11 minutes or more does. Stored values 0 and 1 fail the check above
                // and sync as if there were no record.
                needsSync = minutesSince > 10;
            }

            if (needsSync) {
                LifecycleOwner lifecycleHost = getViewLifecycleOwner();
                ExpenseLiveDataObserver observer1 = workerObserver;
                Context ctx = getContext();
                // KEEP leaves existing work under the same unique name in place instead of
                // replacing it. The worker's updates reach workerObserver only while the view's
                // lifecycle is active.
                ExpenseWorker.enqueueExpenseWork(ExistingWorkPolicy.KEEP, lifecycleHost, observer1, ctx);
            }
        }
        EventReporter.logActivityView(getContext(), "Expense");
    }

    public final void showFilterDialog(String dialogId) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        String tag = ExpenseEditDialog.class.toString();
        // Any edit dialog already attached under this tag is removed first. The tag is the class's
        // toString, so every instance shares it.
        removeFragment(childFragmentManager, tag);

        ExpenseEditDialog expenseEditDialog = new ExpenseEditDialog();
        expenseEditDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);

        Bundle args = new Bundle();
        // The add button and the empty view both pass a null dialogId, which is stored in the
        // arguments unchanged.
        args.putString("KY_DATA", dialogId);
        expenseEditDialog.setArguments(args);

        expenseEditDialog.show(childFragmentManager, tag);
    }

    /**
     * Keeps the picked order and shows the list as one opened in it: a new adapter for the order
     * (its headers follow it) and a new header decoration built on that adapter.
     */
    @Override
    public final void selectOrderByType(ExpenseField order) {
        sortOrder = order;
        // The order is saved so that the next onCreate restores it.
        UserPrefs.getInstance(getContext()).putInt(order.textResId, "CURRENT_EXPENSE_ORDER");
        adapter = new ExpenseListAdapter(new ActionHandler(this, 16), order, getContext());
        recyclerView.setAdapter(adapter);
        // Removing the old decoration and nulling the field makes updateSortLabel build a fresh
        // decoration on the new adapter instead of only clearing the old cache.
        recyclerView.removeItemDecoration(decoration);
        decoration = null;
        updateSortLabel();
    }

    public final void updateSortLabel() {
        // When a decoration exists, only its cached header views are cleared. Otherwise a new one
        // is built on the current adapter and added at index -1, which appends it after any other
        // decorations.
        PinnedHeaderDecoration decor = this.decoration;
        if (decor != null) {
            decor.headerCache.views.clear();
        } else {
            PinnedHeaderDecoration newDecor = new PinnedHeaderDecoration(adapter, 0.0F, 456);
            decoration = newDecor;
            recyclerView.addItemDecoration(newDecor, -1);
        }
        ActionViewModel viewModel = expenseViewModel;
        ExpenseField orderField = sortOrder;
        // Data is requested by the order's textResId, or by -1 when sortOrder is null.
        int sortField = orderField != null ? orderField.textResId : -1;
        viewModel.performAction(sortField);
    }
}
