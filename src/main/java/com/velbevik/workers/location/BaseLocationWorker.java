package com.velbevik.workers.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkerParameters;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.itinerary.dialogs.BackgroundTask;
import app.compat.ColorUtils;
import com.google.common.util.concurrent.ListenableFuture;
import app.util5.AppUtils;
import androidx.core.app.NotificationCompat;
import app.location.tracking.LocationWorkerTask;
import app.travel.util.TravelUtils;
import androidx.work.ForegroundInfo;
import app.database2.WorkManagerHelper;

import com.alivetravel.app.R;
import com.velbevik.view.GuideContainerSplashScreenActivity;
import com.velbevik.workers.BaseWorker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Base for foreground workers that run a location task. Each subclass supplies its notification id
 * and its LocationWorkerTask. The shared foreground notification sits on channel "LOC_CHANNEL_2"
 * and offers a Cancel action bound to this work's id. startWork promotes the worker to the
 * foreground, onStopped cancels the task, and the static helpers cancel or enqueue the location
 * work by numeric key and class.
 */
public abstract class BaseLocationWorker extends BaseWorker {

    public static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);

    public static final int defaultType;
    /**
     * Initialized while the base class is being constructed, so a subclass's createLocationSource
     * runs before that subclass's own fields are set. The shown implementations only construct a
     * new task.
     */
    public LocationWorkerTask locationSource = createLocationSource();

    static {
        defaultType = 0;
    }

    public BaseLocationWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    /**
     * These keys must match the ones used when the work was enqueued; ManagerLocationWorker uses
     * 1268934, 1268942 and 1268941.
     */
    public static void cancelAll(Context context) {

        BaseWorker.cancelUniqueWork(1268934, context, LocationWorker.class);
        BaseWorker.cancelUniqueWork(1268941, context, POIGeofenceLocationWorker.class);
        BaseWorker.cancelUniqueWork(1268942, context, ScheduleGeofenceLocationWorker.class);
        BaseWorker.cancelUniqueWork(1268944, context, WorldAwareLocationWorker.class);
    }

    public static void enqueueAll(Context context) {

        // REPLACE restarts the manager, which in turn enqueues the chain of location workers.
        BaseWorker.enqueueUniqueWork(1268937, false, "", ManagerLocationWorker.class, null, false, ExistingWorkPolicy.REPLACE, context);
    }

    public static ForegroundInfo buildForegroundInfo(int notificationId, final UUID id, Context context) {

        String text = context.getString(R.string.Providing_location_based_push_notifications);
        String channelName = context.getString(R.string.Location_updates);
        // Android 8 and later need the channel to exist before a notification is posted on it, so
        // it is created here first.
        AppUtils.createNotificationChannel(channelName, "LOC_CHANNEL_2", false, context);
        // The Cancel action's intent cancels the work with the given id through WorkManager.
        final PendingIntent pendingIntent = WorkManagerHelper.getWorkManager(context).createCancelIntent(id);
        final Intent intent = new Intent(context, GuideContainerSplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "LOC_CHANNEL_2");
        notification.setColor(ColorUtils.getColor(context, R.color.mainColor));
        notification.setContentTitle(context.getString(R.string.Using_your_location));
        notification.setContentText(text);
        // Tapping the notification opens the splash screen in a new task, clearing activities
        // above it. FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        notification.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notification.setSmallIcon(android.R.drawable.ic_menu_mylocation);
        notification.setColor(ColorUtils.getColor(context, R.color.mainColor));
        notification.setOngoing(true);
        // Minimum priority.
        notification.setPriority(-2);
        notification.setCategory("service");
        notification.setAutoCancel(true);
        notification.setStyle(null);
        notification.addAction(android.R.drawable.ic_delete, context.getString(R.string.Cancel), pendingIntent);
        return TravelUtils.createForegroundInfo(notificationId, notification.build(), context);
    }

    public abstract LocationWorkerTask createLocationSource();

    @Override public final void onStopped() {
        super.onStopped();

        // The field is copied to a local and then nulled, so the task is cancelled at most once
        // even if stop is reported again.
        LocationWorkerTask source = locationSource;
        if (source != null) {

            source.cancel();
            locationSource = null;
        }
    }

    @NonNull @Override public final ListenableFuture startWork() {

        try {
            // The id passed here is ignored by createNotification, which reads getNotificationId
            // again itself.
            BaseWorker.setForegroundInfo(createNotification(getNotificationId(), getNotificationText()), this);
        } catch (Throwable e) {
            return BaseWorker.createFailedFuture(getClass());
        }
        return CallbackToFutureAdapter.getFuture(new BackgroundTask(this, 12));
    }

    @NonNull @Override public final ForegroundInfo createNotification(int notificationId, String notificationContent) {

        // Both parameters are ignored: the id comes from the subclass and the text is fixed in
        // buildForegroundInfo.
        return buildForegroundInfo(getNotificationId(), getId(), getApplicationContext());
    }

    @Override public final boolean isGeofenceNotification() {

        return true;
    }
}
