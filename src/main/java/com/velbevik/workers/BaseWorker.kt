/*
 * Base for WorkManager workers that run as foreground work behind an ongoing notification, plus
 * static helpers that build, enqueue, cancel and query requests. Each request is tagged with its
 * class's simple name plus a numeric id, and cancellation and the state checks look requests up by
 * that tag; unique enqueueing uses a separate name made of package, class and an optional name.
 * startWork first asks for foreground status with the notification from createNotification, filled
 * by getNotificationId and getNotificationText, and only then hands the worker to WorkerStarter.
 * onStopped cancels whatever future is held in workFuture. Interim values are published through
 * setProgressAsync and read back, with final output, by getWorkData.
 */
package com.velbevik.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.WorkerParameters
import com.alivetravel.app.R
import com.google.common.util.concurrent.ListenableFuture
import com.velbevik.dao.services.location.geofence.notification.GeofenceNotificationWorker
import com.velbevik.view.GuideContainerSplashScreenActivity
import com.velbevik.view.browse.list.favorite.workers.FavoriteLoadWorker
import com.velbevik.view.browse.list.favorite.workers.FavoriteSaveWorker
import com.velbevik.view.expense.workers.ExpenseWorker
import com.velbevik.view.settings.delete.worker.DeleteGuideDataWorker
import com.velbevik.workers.app.CancelDownloadWorker
import com.velbevik.workers.app.DeleteTravelDataWorker
import com.velbevik.workers.app.DownloadWorker
import com.velbevik.workers.app.LoadSuggestedItineraryWorker
import com.velbevik.workers.app.NotificationBindingWorker
import com.velbevik.workers.app.SaveItineraryWorker
import com.velbevik.workers.app.SyncDocumentWorker
import com.velbevik.workers.app.SyncGuideWorker
import com.velbevik.workers.app.SyncJournalPictureWorker
import com.velbevik.workers.app.SyncJournalWorker
import com.velbevik.workers.app.SyncUserReviewWorker
import com.velbevik.workers.location.BaseLocationWorker
import com.velbevik.workers.location.ManagerLocationWorker
import com.velbevik.workers.location.ScheduleGeofenceLocationWorker
import com.velbevik.workers.travel.EventVisitWorker
import com.velbevik.workers.travel.FlightAlarmWorker
import com.velbevik.workers.travel.PeriodicTripSyncWorker
import com.velbevik.workers.travel.ScheduledNotificationWorker
import com.velbevik.workers.travel.TravelWorker
import com.velbevik.workers.travel.UserReviewWorker
import app.task.Observer
import app.helpers.FutureUtils
import app.helpers.WorkerStarter
import app.itinerary.dialogs.BackgroundTask
import app.executor2.BackgroundExecutor
import utils.AppUtils
import app.locale.ModePrefs
import app.util3.PermissionRequester
import sync.SyncState
import app.travel.util.TravelUtils
import app.trip.model3.LoadResult
import workdata.DataSupplier
import java.util.LinkedHashSet
import java.util.concurrent.Future

/**
 * Also an Observer; subclasses must supply getNotificationId and may override the notification
 * text, the favorite and geofence checks, the empty result and onPositionUpdate.
 */
abstract class BaseWorker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams), Observer {
    
    /**
     * Cancelled and cleared by onStopped; null when no task is recorded.
     */
    @JvmField
    var workFuture: Future<*>? = null

    @JvmField
    val context: Context = context

    @JvmField
    val appContext: Context = context

    @JvmField
    val params: WorkerParameters = workerParams
    
    /**
     * Final, so every subclass gets the same future: a WorkerStarter built with this worker and
     * argument 1, where startWork passes 0.
     */
    final override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return FutureUtils.toFuture(WorkerStarter(this, 1)) as ListenableFuture<ForegroundInfo>;
    }
    
    override fun onStopped() {
        BackgroundExecutor.cancelFuture(workFuture);
        // Clearing the field after cancelling drops the reference to the stopped task.
        workFuture = null;
    }
    
    /**
     * Builds an ongoing notification showing the status text, opening the splash activity when
     * tapped and carrying a Cancel action for this request, then wraps it in ForegroundInfo under
     * the given id.
     */
    open fun createNotification(mNotificationId: Int, mStatus: String): ForegroundInfo {
        val context = applicationContext
        val title = context.getString(R.string.Updating_Content)
        val channelName = context.getString(R.string.Update)
        val channelId = "DL_CHANNEL_2"
        // The channel is created on every call with the fixed id used by the builder below, since
        // from Android 8 a notification needs its channel to exist.
        AppUtils.createNotificationChannel(channelName, channelId, false, context)
        val intent = Intent(context, GuideContainerSplashScreenActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP clears
        // activities above an existing splash instance.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setColor(ContextCompat.getColor(context, R.color.mainColor))
        builder.setContentTitle(title)
        // stringOrDefault chooses between mStatus and the Travel_content string.
        builder.setContentText(AppUtils.stringOrDefault(mStatus, context.getString(R.string.Travel_content)))
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse and refresh one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 or later.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setOngoing(true)
        // Uses this worker's request id, so the button cancels only this request.
        val actionIntent = WorkManager.getInstance(context).createCancelPendingIntent(id)
        builder.addAction(android.R.drawable.ic_delete, context.getString(R.string.Cancel), actionIntent)
        val notification = builder.build();
        // Geofence workers take their ForegroundInfo from TravelUtils; all others fall through to
        // the code below.
        if (isGeofenceNotification())
            return TravelUtils.createForegroundInfo(mNotificationId, notification, context)
        // From Android 10 a foreground service type can be passed, and data sync is declared;
        // older versions use the two-argument constructor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ForegroundInfo(mNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else
            ForegroundInfo(mNotificationId, notification)
    }
    
    abstract fun getNotificationId(): Int
    
    /**
     * FavoriteLoadWorker shows Travel_content; any other worker shows Sync unless it overrides
     * this.
     */
    open fun getNotificationText(): String {
        return if (isFavoriteLoad())
            applicationContext.getString(R.string.Travel_content)
        else
            applicationContext.getString(R.string.Sync)
    }
    
    open fun isFavoriteLoad(): Boolean {
        return this is FavoriteLoadWorker
    }
    
    open fun isGeofenceNotification(): Boolean {
        return this is GeofenceNotificationWorker
    }
    
    /**
     * Success with empty output Data, unless a subclass overrides it.
     */
    open fun getEmptyData(): ListenableWorker.Result {
        return ListenableWorker.Result.success();
    }

    /**
     * Foreground status is requested before the work is launched, so the notification is in place
     * as the work begins.
     */
    override fun startWork(): ListenableFuture<ListenableWorker.Result> {
        try {
            setForegroundInfo(
                createNotification(
                    getNotificationId(),
                    getNotificationText()
                ),
                this
            );
        } catch (e: Throwable) {
            // Anything thrown synchronously while getting the id, building the notification or
            // requesting foreground ends the work with a failed future instead of launching it.
            return createFailedFuture(javaClass) as ListenableFuture<ListenableWorker.Result>
        }
        return FutureUtils.toFuture(WorkerStarter(this, 0)) as ListenableFuture<ListenableWorker.Result>;
    }
    
    final override fun isRunning(): Boolean {
        // True until WorkManager stops this worker; finishing the work normally does not turn it
        // false.
        return !isStopped
    }
    
    /**
     * No-op default; locationPoints may be null.
     */
    open fun onPositionUpdate(locationPoints: DoubleArray?) {
    }

    // Progress values, e.g. [total, processed], go to WorkInfo.progress under "PROGRESS".
    fun updateProgress(values: DoubleArray) {
        // Each call replaces the previous progress Data, so observers see only the latest array.
        setProgressAsync(Data.Builder().putDoubleArray("PROGRESS", values).build())
    }
    
    // Published like progress, so observers see the latest result while the work still runs.
    fun setResultData(data: Data) {
        // Shares the progress slot with updateProgress, so each call overwrites what the other
        // published.
        setProgressAsync(data)
    }

    companion object {
        
        // Tag attached to every request of the given worker class and id
        @JvmStatic
        fun getWorkName(workId: Int, clazz: Class<*>): String {
            // Example: workId 2020 with DownloadWorker gives "DownloadWorker2020", the exact tag
            // that cancelUniqueWork, hasActiveWork and findRunningWork look for.
            return clazz.simpleName + workId
        }
        
        @JvmStatic
        fun getUniqueName(context: Context, clazz: Class<*>, name: String?): String {
            // The workId plays no part, so requests of one class with different ids but the same
            // name share one unique chain; a name that stringOrDefault replaces gives
            // "<package>.<Class>._".
            return context.packageName + "." + clazz.simpleName + "." + AppUtils.stringOrDefault(name, "_")
        }
        
        /**
         * Builds the tagged request, then enqueues it under the unique name, where policy decides
         * what happens if work with that name already exists. The request is returned either way,
         * so callers can read its id or tag.
         */
        @JvmStatic
        fun <T : BaseWorker> enqueueUniqueWork(
            workId: Int,
            online: Boolean,
            name: String,
            clazz: Class<T>,
            dataSupp: DataSupplier?,
            doExpedite: Boolean,
            policy: ExistingWorkPolicy,
            context: Context
        ): OneTimeWorkRequest {
            val req = buildWorkRequest(workId, online, clazz, dataSupp, doExpedite);
            WorkManager.getInstance(context).enqueueUniqueWork(
                getUniqueName(context, clazz, name),
                policy,
                req
            )
            return req;
        }
        
        @JvmStatic
        fun buildWorkRequest(
            workId: Int,
            online: Boolean,
            clazz: Class<out ListenableWorker>,
            dataSupp: DataSupplier?
        ): OneTimeWorkRequest {
            // This public overload always expedites.
            return buildWorkRequest(workId, online, clazz, dataSupp, true)
        }

        private fun buildWorkRequest(
            workId: Int,
            online: Boolean,
            clazz: Class<out ListenableWorker>,
            dataSupp: DataSupplier?,
            doExpedite: Boolean
        ): OneTimeWorkRequest {
            // online true holds the work until a connected network exists; false places no network
            // requirement.
            val netType = if (online) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED
            val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>()
            val workTag = getWorkName(workId, clazz);
            val builder = OneTimeWorkRequest.Builder(clazz).addTag(workTag)
            // Positional constructor: network type, then false for charging, device idle,
            // battery-not-low and storage-not-low, -1 for both content-trigger delays, and an
            // empty content URI trigger set.
            val constraints = Constraints(netType, false, false, false, false, -1L, -1L, contentUriTriggers.toSet())
            builder.setConstraints(constraints);
            if (dataSupp != null)
                // Without a supplier the worker receives empty input Data.
                builder.setInputData(dataSupp.provideData())
            // A request is expedited when asked. When the app's expedited quota is used up, it runs as
            // ordinary work instead of being dropped.
            if (doExpedite)
                // An expedited request that runs out of quota runs as ordinary work instead of
                // being rejected.
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            return builder.build();
        }
        
        // Cancels all work tagged with the worker's name
        @JvmStatic
        fun cancelUniqueWork(workId: Int, context: Context, clazz: Class<*>) {
            // Stops every request carrying the tag, whatever unique name it was enqueued under, so
            // all requests with that class and id are cancelled together.
            WorkManager.getInstance(context).cancelAllWorkByTag(getWorkName(workId, clazz))
        }
        
        /**
         * Returns the first RUNNING entry tagged TravelWorker 2009 or DownloadWorker 2020;
         * enqueued or blocked entries are skipped, and a list that isEmptyList rejects gives null.
         */
        @JvmStatic
        fun findRunningWork(infos: List<WorkInfo>?): WorkInfo? {
            if (AppUtils.isEmptyList(infos))
                return null;
            
            for (info in infos!!) {
                if (info.tags.contains(getWorkName(2009, TravelWorker::class.java))
                    || info.tags.contains(getWorkName(2020, DownloadWorker::class.java))
                ) {
                    if (info.state == WorkInfo.State.RUNNING) {
                        return info;
                    }
                }
            }
            
            return null;
        }
        
        @JvmStatic
        fun isWorkFinished(info: WorkInfo?): Boolean {
            // Null, FAILED, CANCELLED and SUCCEEDED give true. BLOCKED, ENQUEUED and RUNNING give
            // false.
            return info == null || (info.state == WorkInfo.State.FAILED
                    || info.state == WorkInfo.State.CANCELLED
                    || info.state == WorkInfo.State.SUCCEEDED)
        }

        // The same rule for the LoadResult copy of a WorkInfo.
        @JvmStatic
        fun isWorkFinished(result: LoadResult?): Boolean {
            return result == null || result.state == WorkInfo.State.FAILED
                    || result.state == WorkInfo.State.CANCELLED
                    || result.state == WorkInfo.State.SUCCEEDED
        }
        
        /**
         * Resets permission requests, cancels each listed worker tag, and writes -1 into the
         * timestamps stored under 2002, 2004, 2006 and 2003, the same ids used above for the
         * scheduled notification, event visit, flight alarm and user review workers.
         */
        @JvmStatic
        fun cancelAllWorkers(context: Context) {
            PermissionRequester.resetRequests(context)
            cancelUniqueWork(2004, context, EventVisitWorker::class.java)
            cancelUniqueWork(2006, context, FlightAlarmWorker::class.java)
            cancelUniqueWork(
                2002,
                context, ScheduledNotificationWorker::class.java
            )
            ModePrefs.setTimestamp(2002, -1L, context)
            cancelUniqueWork(2003, context, UserReviewWorker::class.java)
            cancelUniqueWork(2001, context, ExpenseWorker::class.java)
            cancelUniqueWork(1268940, context, PeriodicTripSyncWorker::class.java)
            cancelUniqueWork(2009, context, TravelWorker::class.java)
            
            // favorite
            cancelUniqueWork(2005, context, FavoriteSaveWorker::class.java)
            cancelUniqueWork(2007, context, FavoriteLoadWorker::class.java)
            cancelUniqueWork(2012, context, DeleteTravelDataWorker::class.java)
            cancelUniqueWork(2020, context, DownloadWorker::class.java)
            cancelUniqueWork(2025, context, DeleteGuideDataWorker::class.java)
            cancelUniqueWork(2018, context, LoadSuggestedItineraryWorker::class.java)
            cancelUniqueWork(2013, context, NotificationBindingWorker::class.java)
            cancelUniqueWork(2019, context, SaveItineraryWorker::class.java)
            cancelUniqueWork(2011, context, SyncGuideWorker::class.java)
            cancelUniqueWork(2016, context, SyncJournalWorker::class.java)
            cancelUniqueWork(20167, context, SyncJournalPictureWorker::class.java)
            cancelUniqueWork(2014, context, SyncUserReviewWorker::class.java)
            cancelUniqueWork(5712215, context, GeofenceNotificationWorker::class.java)
            
            cancelUniqueWork(2009, context, TravelWorker::class.java)
            cancelUniqueWork(2006, context, FlightAlarmWorker::class.java)
            cancelUniqueWork(
                2002,
                context, ScheduledNotificationWorker::class.java
            )
            ModePrefs.setTimestamp(2002, -1L, context)
            cancelUniqueWork(2004, context, EventVisitWorker::class.java)
            cancelUniqueWork(2003, context, UserReviewWorker::class.java)
            cancelUniqueWork(2016, context, SyncJournalWorker::class.java)
            cancelUniqueWork(20167, context, SyncJournalPictureWorker::class.java)
            cancelUniqueWork(2001, context, ExpenseWorker::class.java)
            cancelUniqueWork(2020, context, DownloadWorker::class.java)
            cancelUniqueWork(1268937, context, ManagerLocationWorker::class.java)
            cancelUniqueWork(1268937, context, ManagerLocationWorker::class.java)
            // Called after ManagerLocationWorker's tag is cancelled; cancelAllWorkByTag acts once,
            // so work enqueued here afterwards is not cancelled by those calls.
            BaseLocationWorker.enqueueAll(context);
            cancelUniqueWork(2022, context, CancelDownloadWorker::class.java)
            cancelUniqueWork(1268939, context, SyncDocumentWorker::class.java)
            val syncMode = SyncState.mode
            ModePrefs.setTimestamp(2004, -1L, context)
            ModePrefs.setTimestamp(2006, -1L, context)
            ModePrefs.setTimestamp(2002, -1L, context)
            ModePrefs.setTimestamp(2003, -1L, context)
        }
        
        /**
         * Blocks on future.get(), so it must not run on the main thread. Returns true at the first
         * RUNNING, ENQUEUED or BLOCKED request with the tag; any exception from the query gives
         * false.
         */
        @JvmStatic
        fun hasActiveWork(workId: Int, context: Context, clazz: Class<*>): Boolean {
            val workManager = WorkManager.getInstance(context)
            val name = getWorkName(workId, clazz)
            val future = workManager.getWorkInfosByTag(name)
            try {
                val infos = future.get()
                if (AppUtils.isEmptyList(infos))
                    return false;
                for (info in infos) {
                    val running = info.state == WorkInfo.State.RUNNING
                    val queued = info.state == WorkInfo.State.ENQUEUED
                    val blocked = info.state == WorkInfo.State.BLOCKED
                    // A DownloadWorker 2020 request counts as inactive while the device has no
                    // internet, e.g. an ENQUEUED download while offline gives false.
                    val offline = info.tags.contains(getWorkName(2020, DownloadWorker::class.java)) && !AppUtils.hasInternetConnection(context)
                    if ((running || queued || blocked) && !offline) {
                        return true;
                    }
                }
            } catch (e: Exception) {
            }
            return false;
        }

        /**
         * SUCCEEDED gives the final outputData, RUNNING gives the last Data published by
         * updateProgress or setResultData, and null or any other state gives null.
         */
        @JvmStatic
        fun getWorkData(info: WorkInfo?): Data? {
            val done = WorkInfo.State.SUCCEEDED == info?.state;
            // done is true only when info is non-null, so the !! cannot throw here; the same holds
            // for running below.
            return if (done) info!!.outputData else {
                val running = WorkInfo.State.RUNNING == info?.state
                if (running) info!!.progress else null
            }
        }
        
        // The same choice for a work snapshot: final output once succeeded, progress while running.
        @JvmStatic
        fun getWorkData(result: LoadResult?): Data? {
            // A null result makes result?.state null, which falls to the else branch.
            return when (result?.state) {
                WorkInfo.State.SUCCEEDED -> result.outputData
                WorkInfo.State.RUNNING -> result.progressData
                else -> null
            }
        }

        // True when pending work other than the geofence scheduler exists
        @JvmStatic
        fun hasPendingTripSync(context: Context, blockOnly: Boolean): Boolean {
            // Blocks on get(). Requests tagged PeriodicTripSyncWorker 1268940 count only when
            // blockOnly is false and they are RUNNING or BLOCKED; an ENQUEUED periodic sync never
            // counts. Any other request counts unless its tags contain
            // ScheduleGeofenceLocationWorker's canonical class name.
            val workManager = WorkManager.getInstance(context)
            val query = WorkQuery.fromStates(WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED)
            val future = workManager.getWorkInfos(query);
            try {
                val infos = future.get()
                if (AppUtils.isEmptyList(infos)) {
                    return false;
                }
                for (info in infos) {
                    if (info.tags.contains(getWorkName(1268940, PeriodicTripSyncWorker::class.java))) {
                        // Example: with blockOnly true a RUNNING periodic sync is skipped, yet an
                        // ENQUEUED SyncGuideWorker later in the list still gives true.
                        if (!blockOnly && info.state != WorkInfo.State.ENQUEUED) {
                            return true
                        }
                    } else if (ScheduleGeofenceLocationWorker::class.java.canonicalName !in info.tags) {
                        return true
                    }
                }
            } catch (_: Exception) {
            }
            return false
        }
        
        @JvmStatic
        fun setForegroundInfo(info: ForegroundInfo, worker: BaseWorker) {
            // The returned future is not awaited, so startWork launches the work right after the
            // request is made.
            worker.setForegroundAsync(info)
        }
        
        /**
         * BackgroundTask gets the worker's class and argument 2; startWork casts the resulting
         * future to a Result future.
         */
        @JvmStatic
        fun createFailedFuture(clazz: Class<*>) = FutureUtils.toFuture(BackgroundTask(clazz, 2))
    }
}
