package com.velbevik.workers.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import androidx.work.WorkContinuation;
import app.database.TravelDatabase;
import app.util5.SessionStore;
import app.trip.TripQueries;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.ExistingWorkPolicy;
import work.WorkScheduler;
import app.database2.WorkManagerHelper;

import com.velbevik.workers.BaseWorker;

/**
 * Schedules the location workers as one chain and shows the shared location notification while it
 * runs. It only acts when the user is logged in and the main trip is not blocked; otherwise it
 * ends without scheduling anything. Either way it reports success, so WorkManager never retries
 * it.
 */
public class ManagerLocationWorker extends BaseWorker {

    public ManagerLocationWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    @Override public final int getNotificationId() {
        return 152;
    }

    @NonNull @Override public final ForegroundInfo createNotification(int notificationId, String notificationContent) {

        // Uses the same location notification as the other location workers, under its own id 152.
        return BaseLocationWorker.buildForegroundInfo(152, getId(), getApplicationContext());
    }

    @NonNull @Override public final ListenableWorker.Result getEmptyData() {

        Context context = getApplicationContext();

        if (SessionStore.isLoggedIn(context) &&
            !TripQueries.isMainTripBlocked(true, TravelDatabase.getInstance(context))) {

            WorkManagerHelper workManager = WorkManagerHelper.getWorkManager(context);
            // The unique name lists all four keys. KEEP leaves a chain already pending or running
            // under this name untouched and drops the new one.
            String uniqueWorkName = ManagerLocationWorker.class.getName().concat("::1268934_1268942_1268941_1268944");
            ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
            // Reading the type fields initializes the worker classes.
            int locationType = LocationWorker.typeId;
            // Chained requests run one after another: LocationWorker first, then
            // ScheduleGeofenceLocationWorker, then POIGeofenceLocationWorker. Each starts only
            // after the previous one succeeds.
            WorkContinuation chain = workManager.beginUniqueWork(uniqueWorkName, policy, buildWorkRequest(1268934, false, LocationWorker.class, null));
            int scheduleType = ScheduleGeofenceLocationWorker.typeId;
            WorkContinuation scheduleChain = chain.then(buildWorkRequest(1268942, false, ScheduleGeofenceLocationWorker.class, null));
            int poiType = POIGeofenceLocationWorker.typeId;
            scheduleChain.then(buildWorkRequest(1268941, false, POIGeofenceLocationWorker.class, null)).enqueue();
        }

        return ListenableWorker.Result.success();
    }
}
