/*
 * Shows the user's reviews in a pull-to-refresh list whose GuideListController loads through
 * ReviewListLoader. When a connection is available, it also enqueues a unique SyncUserReviewWorker
 * and has reviewObserver watch that work's WorkInfo. onCreateView inflates the layout and
 * onViewCreated wires up the list, the refresh gesture and the sync. onDestroy releases the
 * controller and clears the view references.
 */
package com.velbevik.view.itinerary.userreview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncUserReviewWorker;

import app.recycler.MultiTypeAdapter;
import app.location5.BaseDialogFragment;
import app.guide.ResultCallback;
import listeners.ItemEventDispatcher;
import app.tasks.GuideListController;
import app.ui.bindings.ViewUpdateObserver;
import app.datepicker.TripUtils;
import app.callback2.CallbackAdapter;
import app.review.ReviewListLoader;
import ui.ClickDispatcher;
import utils.AppUtils;
import app.util5.EventReporter;
import androidx.work.ExistingWorkPolicy;
import app.database2.WorkManagerHelper;

public class UserReviewFragment extends BaseDialogFragment {
    public GuideListController listController;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created once per fragment instance but registered against the view lifecycle in
     * onViewCreated, so LiveData drops it when that view is destroyed.
     */
    public final ViewUpdateObserver reviewObserver = new ViewUpdateObserver(this, 15);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // back button
        view.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 9));

        RecyclerView mainListView = view.findViewById(R.id.recyclerViewList);
        listController = new GuideListController(
                new MultiTypeAdapter(new ResultCallback(this, 10), 11), mainListView,
                ReviewListLoader.class, getActivity());
        listController.enabled = true;
        listController.itemListener = new ItemEventDispatcher(this, 17);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(refreshLayout);
        // The trigger distance is given in dp and converted for this screen's density, e.g. 128 dp
        // at density 2.0 becomes 256 px; the int cast truncates any fraction.
        refreshLayout.setDistanceToTriggerSync((int) AppUtils.dpToPx(128, getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new CallbackAdapter(this, 1));

        RecyclerView list = (RecyclerView) listController.listView;
        TripUtils.setupRecyclerView(list, true, 1, getContext());

        Context context = getContext();
        // Offline, no sync work is enqueued or observed; the list still gets its loader.
        if (common.CommonUtils.hasInternetConnection(context)) {
            LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
            // With ExistingWorkPolicy.KEEP, WorkManager leaves a pending or running unique work of
            // the same name in place rather than replacing it. Observation is bound to the view
            // lifecycle owner, not the fragment, so a recreated view starts a fresh observation
            // without leaving a stale one.
            WorkManagerHelper.getInstance(context).getWorkInfoById(BaseWorker.enqueueUniqueWork(2014, true, "", SyncUserReviewWorker.class, null, false, ExistingWorkPolicy.KEEP, context).getId()).observe(lifecycleOwner, reviewObserver);
        }

        // Report screen view for analytics
        EventReporter.logActivityView(getContext(), "User review fm");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_review_activity_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // listController is still null if onViewCreated never ran, hence the check; clearing both
        // fields drops this fragment's hold on the adapter and views.
        if (listController != null) {
            listController.release();
            listController = null;
        }

        refreshLayout = null;
    }
}
