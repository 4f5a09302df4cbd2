package app.sync;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;

import java.util.List;

import app.helpers.AppUtils;

/** Queues the trip sync work and follows the chain it started. */
public final class SyncScheduler {

    public final WorkContinuation continuation;

    private SyncScheduler(WorkContinuation continuation) {
        this.continuation = continuation;
    }

    /** Queues a new trip sync, replacing a queued one; forceDownload fetches the trip again in full. */
    public static SyncScheduler getInstance(Context context, boolean forceDownload) {
        return new SyncScheduler(AppUtils.startTravelSync(false, false, forceDownload, false, false, false, true, context));
    }

    public LiveData<List<WorkInfo>> getWorkInfos() {
        return continuation.getWorkInfosLiveData();
    }

    /** Queues a trip sync with the given options. */
    public static WorkContinuation enqueueSyncWork(boolean syncDocument, boolean syncExpense, boolean forceDownload,
            boolean onAddItem, boolean oneShot, boolean downloadTripList, boolean replace, Context context) {
        return AppUtils.startTravelSync(syncDocument, syncExpense, forceDownload, onAddItem, oneShot, downloadTripList, replace, context);
    }

    public static void scheduleAllWorkers(boolean shouldRefreshLayout, LifecycleOwner owner, Observer observer, Context context) {
        AppUtils.scheduleAllWorkers(shouldRefreshLayout, owner, observer, context);
    }
}
