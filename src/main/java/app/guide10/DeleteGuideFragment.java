/*
 * Lists the stored guides and deletes the one the user taps by queuing a background work request.
 * accept handles a tap. Guides flagged in user prefs get a confirmation dialog first, and its
 * answer comes back through onNegativeBtnClick. Other guides are checked against queued and
 * running work, and an abort dialog replaces the delete while a trip sync is running. deleteGuide
 * enqueues unique work keyed by the guide code and observes its result. It also sets
 * deletePending, which makes onDismiss start a travel sync when the dialog closes. GuideListLoader
 * supplies the list.
 */
package app.guide10;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.settings.delete.worker.DeleteGuideDataWorker;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;

import app.stream.ResultTask;

import androidx.work.WorkQuery;
import app.bridge.RequestData;

import app.dialog2.BaseListFragment;

import app.ui.QueryRunnable;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;

import app.datepicker.TripUtils;

import app.recycler.MultiTypeAdapter;

import app.agenda.ActionClickListener;

import app.executor.SerialExecutor;

import androidx.work.impl.utils.futures.AbstractFuture;
import androidx.work.impl.utils.futures.SettableFuture;

import app.locale.UserPrefs;

import app.task4.TaskChangeObserver;

import app.database2.WorkManagerHelper;

import app.trip.model3.LoadResult;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import app.trip.support.TripHelper;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;

import app.trip.ui.TripEntryObserver;

import app.util5.AppUtils;
import app.util5.EventReporter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DeleteGuideFragment extends BaseListFragment<GuideItem, ArrayList<GuideItem>, GuideListLoader, MultiTypeAdapter> {

    @Override
    public final MultiTypeAdapter createAdapter(ItemCallback listener) {
        return new MultiTypeAdapter(listener, 7);
    }

    public final void deleteGuide(String guideCode) {
        // A blank code queues nothing and leaves deletePending unchanged.
        if(AppUtils.isBlank(guideCode)) return;
        // Set before the work is queued, so closing the dialog starts a sync even if the delete
        // has not finished.
        deletePending = true;
        TaskChangeObserver observer = new TaskChangeObserver(this, 1);
        FragmentActivity activity = getActivity();
        Context context = getContext();
        WorkManagerHelper workManager = WorkManagerHelper.getInstance(context);
        HashMap inputValues = new HashMap<>();
        // The guide code is the only input value handed to the worker.
        inputValues.put("KITNEWSK2", guideCode);
        NetworkType networkRequirement = NetworkType.NOT_REQUIRED;
        LinkedHashSet triggers = new LinkedHashSet<>();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DeleteGuideDataWorker.class)
                .addTag(BaseWorker.getWorkName(2025, DeleteGuideDataWorker.class));
        Data inputData = new Data(inputValues);
        Data.toByteArrayInternalV1(inputData);
        builder.setInputData(inputData);
        int sdkInt = Build.VERSION.SDK_INT;
        Set triggerSet = CollectionsKt.toSet(triggers);
        // No network type is required, all four boolean constraints are off, and the trigger set
        // is empty, so the work can run as soon as it is scheduled.
        Constraints constraints = new Constraints(networkRequirement, false, false, false, false, -1L, -1L, triggerSet);
        builder.setConstraints(constraints);
        OneTimeWorkRequest request = builder.build();
        // The unique name is built from the guide code. With KEEP, a second request for the same
        // guide is dropped while an earlier one is still pending.
        WorkManagerHelper.getInstance(context).enqueueUniqueWork(
                BaseWorker.getUniqueName(context, DeleteGuideDataWorker.class, guideCode), ExistingWorkPolicy.KEEP, request);
        // Progress for this request is observed by its id and tied to the activity's lifecycle.
        workManager.getWorkInfoById(request.getId()).observe(activity, observer);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 29));
        EventReporter.logActivityView(getContext(), "Clean-data");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.delete_data_dialog;
    }

    @Override
    public final Class getViewModelClass() {
        return GuideListLoader.class;
    }

    @Override
    public final void onDialogDismiss(int requestCode) { }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A travel sync starts only if a delete was queued while the dialog was open.
        if(deletePending) {
            app.helpers.AppUtils.startTravelSync(false, false, false, false, false, false, false, getContext());
        }
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String action, Object extraData) {
        switch (requestCode) {
            case 57900:
                // All workers are rescheduled on the view lifecycle, with the dialog's action
                // passed to the observer.
                app.helpers.AppUtils.scheduleAllWorkers(true, getViewLifecycleOwner(), new TripEntryObserver(this,  action, 5), getContext());
        }
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String action, Object extraData) {
        switch(requestCode) {
            case 59100:
                // The dialog raised in accept with request code 59100 ends here, and its action is
                // taken as the guide code to delete.
                deleteGuide(action);
                break;
        }
    }

    @Override
    public final void accept(Object item) {
        GuideItem guideItem = (GuideItem) item;
        Context context = getContext();
        String code = guideItem.code;
        // Guides for which isAlwaysShowAccommodation is true are not deleted right away; the user
        // is first warned that the guide may not download again with the same code.
        if(UserPrefs.isAlwaysShowAccommodation(context, code)){
            TripHelper.showLoadingDialog(59100, getString(R.string.Delete), getString(R.string.Cancel),
                    getString(R.string.This_guide_may_not_be_downloaded_again_using_the_same_code___Are_you_sure_you_want_to_delete_it__),
                    guideItem.code, this);
        } else {
            WorkManagerHelper workManager = WorkManagerHelper.getInstance(getContext());
            // Only work that is blocked, running or enqueued is returned.
            WorkQuery query = WorkQuery.fromStates(WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED);
            ResultTask task = new QueryRunnable(workManager, query, 1);
            workManager.taskExecutor.serialExecutor.execute(task);
            AbstractFuture queryList = (SettableFuture) task.future;
            boolean syncRunning = false;
            try {
                // get blocks the calling thread until the serial executor has finished the query.
                // Any failure leaves syncRunning false, so the delete goes ahead.
                List<WorkInfo> list = (List<WorkInfo>) queryList.get();
                if(!AppUtils.isEmptyList(list)) {
                    Iterator<WorkInfo> workInfoIterator = list.iterator();
                    while (workInfoIterator.hasNext()) {
                        // Example: a periodic trip sync that is RUNNING and lacks the delete tag
                        // sets syncRunning; the same sync while only ENQUEUED does not.
                        LoadResult workInfo = LoadResult.fromWork(workInfoIterator.next());
                        // a trip sync that is already running and is not a guide delete
                        if (!workInfo.tags.contains(BaseWorker.getWorkName(2025, DeleteGuideDataWorker.class)) &&
                                workInfo.tags.contains(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker.class)) &&
                                workInfo.state != WorkInfo.State.ENQUEUED) {
                            syncRunning = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
            if (syncRunning) {
                // The delete is not queued here; the abort dialog takes over.
                TripHelper.showAbortDownloadDialog(code, this);
                return;
            }
            deleteGuide(code);
        }
    }

    /**
     * Set only by deleteGuide and read by onDismiss.
     */
    public boolean deletePending = false;

    @Override
    public final void setupLayoutManager() {
        emptyView = getView().findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        if (emptyView != null && adapter != null) {
            // The empty view shows only when the adapter exists and has no items.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        TripUtils.setupRecyclerView(recyclerView, false, 4, getContext());
    }
}
