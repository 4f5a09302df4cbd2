/*
 * Acts as one multipurpose callback object. The constructor stores a target and an integer kind,
 * and each interface method casts the target to the type it needs. execute, attachCompleter,
 * invoke and isRunning switch on kind to pick one of several jobs: SQLite event-store upkeep,
 * starting workers through a future completer, surface rotation updates, forwarding player changes
 * and liveness checks. Each kind must be paired with a target of the matching type, or the cast
 * throws ClassCastException.
 */
package app.itinerary.dialogs;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.util.Base64;

import androidx.camera.core.impl.MultiTypeCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import async.AsyncFunction;

import builders.ContextBuilder;
import builders.MetricsBuilder;

import camera.SessionHandle;
import camera.TransformationInfo;
import camera.TransformationListener;

import com.alivetravel.app.R;
import com.google.android.gms.location.LocationServices;
import com.velbevik.view.GuideContainerSplashScreenActivity;
import com.velbevik.view.SplashScreenAnimator;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.MyItineraryFragment;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncJournalPictureWorker;
import com.velbevik.workers.app.SyncJournalWorker;
import com.velbevik.workers.location.BaseLocationWorker;
import com.velbevik.workers.travel.PeriodicTripSyncWorker;
import com.velbevik.workers.travel.TravelWorker;

import util.ImageTransforms;

import app.cruise.state.CruiseMapViewModel;
import app.cruise.state.CruiseMapViewModelFactory;

import deeplink.DeepLinkUtils;

import journal.JournalTask;

import eventstore.CursorFunction;
import eventstore.SqlEventStore;

import app.executor2.BackgroundExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import app.guide5.GuideDataTask;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import app.itinerary.callbacks.ItineraryResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jobs.JobState;

import lastlocation.LastLocationListener;

import app.location.tracking.LocationWorkerTask;

import media.StreamMetadata;
import media.TimestampConverter;

import metrics.ClientMetrics;
import metrics.DropReason;

import navigation.CopyListener;
import app.guide.action.NavigationHelper;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;

import player.PlaybackAttributes;
import player.PlayerListener;

import com.google.android.datatransport.runtime.util.PriorityMapping;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import scheduling.EventUploader;
import scheduling.StoreInitializer;

import app.travel.ui.DeleteDialogFragment;

import session.PlayerSession;

import surface.OutputConfig;
import surface.SettableSurface;
import surface.SurfaceOutput;
import surface.SurfaceOutputImpl;

import synchronization.GuardedAction;

import text.TextCues;

import toasts.ToastUtils;

import transport.TransportContext;

import app.travel.util.TravelUtils;

import userinfo.BaseUserInfoDialog;

import androidx.work.ListenableWorker;

import app.helpers.TaskDispatcher;

public final class BackgroundTask implements JobState, CallbackToFutureAdapter.Resolver, GuardedAction, CursorFunction, ActivityResultCallback,
        CopyListener, TransformationListener, TimestampConverter, Branch.BranchReferralInitListener, SwipeRefreshLayout.OnRefreshListener,
        AsyncFunction, ListenerSet.Event {
    /**
     * Chooses the branch in execute, attachCompleter, invoke and isRunning, and every other method
     * ignores it. A value not listed in a switch falls into that switch's default branch, so it
     * still runs a job rather than failing.
     */
    public final int kind;
    /**
     * The object every callback acts on, for example an SqlEventStore for applyCursorRows or a Map
     * from OutputConfig to SurfaceOutput for applyRotation.
     */
    public final Object target;

    /**
     * Returns the SessionHandle target's pendingFuture whatever the input, so an async chain
     * continues with that future. The input is only cast to Void, which accepts null.
     */
    @Override
    public ListenableFuture apply(Object ctx) {
        Void v = (Void) ctx;
        return ((SessionHandle) target).pendingFuture;
    }

    /**
     * Expects rows shaped as (count, transport name), matching the COUNT(*) query in execute case
     * 5, and records each count as dropped with reason MESSAGE_TOO_OLD. A row (3, "a") records 3
     * drops for "a", an empty cursor records nothing, and the method always returns null.
     */
    @Override
    public Object applyCursorRows(Object obj) {
        Cursor cursor = (Cursor) obj;
        SqlEventStore store = (SqlEventStore) this.target;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.recordDroppedEvent(count, DropReason.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    public BackgroundTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * The error is never examined. The referral reaches the activity's CruiseMapViewModel only
     * while the activity is not finishing and DeepLinkUtils.isUserLoggedIn accepts the params.
     */
    @Override
    public void a(org.json.JSONObject referringParams, BranchError error) {
        SplashScreenAnimator animator = (SplashScreenAnimator) this.target;
        int noValue = GuideContainerSplashScreenActivity.NO_VALUE;
        GuideContainerSplashScreenActivity activity = animator.activity;
        if (!activity.isFinishing() && DeepLinkUtils.isUserLoggedIn(referringParams)) {
            ((CruiseMapViewModel) TravelUtils.getActivityViewModel(CruiseMapViewModelFactory.class, activity).liveData)
                    .handleReferral(referringParams);
        }
    }

    /**
     * The ActivityResult is cast but not read, so the itinerary opens whenever the presenter is
     * valid, whatever the result code.
     */
    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        MyItineraryFragment fragment = (MyItineraryFragment) this.target;
        if (fragment.presenter.isValid()) {
            NavigationHelper.openItinerary(fragment.getActivity(), true);
        }
    }

    /**
     * Makes each output's rotation relative to the incoming info: it subtracts the output's own
     * rotation, flips the sign for a mirrored output, then wraps the value to 0..359. The +360 and
     * second % are needed because Java's % keeps a negative sign. For example, info 0 and output
     * 90 give -90, which wraps to 270, or 90 when the output is mirrored.
     */
    @Override
    public void applyRotation(TransformationInfo info) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.target).entrySet()) {
            int rotation = info.rotationDegrees - ((OutputConfig) entry.getKey()).rotationDegrees;
            if (((OutputConfig) entry.getKey()).mirrored) {
                rotation = -rotation;
            }
            RectF unitRect = ImageTransforms.unitRect;
            // normalize into the range 0..359
            int normalized = (rotation % 360 + 360) % 360;
            ((SurfaceOutput) entry.getValue()).updateTransformation(normalized, -1);
        }
    }

    /**
     * Computes l * sampleRate / 1000000 in long and clamps it to 0..totalSamples-1. For example, l
     * 500000 at sampleRate 48000 gives 24000, which clamps to 9999 when totalSamples is 10000; a
     * negative l gives 0.
     */
    @Override
    public long computeClampedIndex(long l) {
        StreamMetadata metadata = (StreamMetadata) this.target;
        return Util.constrainValue(l * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L);
    }

    @Override
    public void showCopiedToast() {
        ToastUtils.showToastRes(R.string.Copied, ((BaseUserInfoDialog) this.target).getActivity(), 0);
    }

    /**
     * Each kind runs its SQLite work in one transaction. If a statement throws, endTransaction
     * runs without setTransactionSuccessful and the changes roll back. Kinds 4 and 5 take the
     * SqlEventStore itself as target, while kind 3 and the default reach it through an
     * EventUploader or StoreInitializer.
     */
    @Override
    public Object execute() {
        Object target = this.target;
        switch (this.kind) {
            case 3: {
                SqlEventStore store = (SqlEventStore) ((EventUploader) target).eventStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the counts and stamping last_metrics_upload_ms happen together, so
                    // a failure keeps both the old counts and the old time.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            case 4: {
                SqlEventStore store = (SqlEventStore) target;
                int version = ClientMetrics.VERSION;
                MetricsBuilder builder = new MetricsBuilder();
                builder.window = null;
                builder.entries = new ArrayList<>();
                builder.storage = null;
                builder.namespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                ClientMetrics metrics;
                try {
                    // The store, map and pre-filled builder go to MultiTypeCallback, and whatever
                    // tryWithCursor returns is cast to ClientMetrics and returned.
                    metrics = (ClientMetrics) SqlEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new MultiTypeCallback(store, map, builder, 7));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 5: {
                SqlEventStore store = (SqlEventStore) target;
                // With a clock time of 1,000,000 ms and maxEventAgeMs 600,000, the cutoff is
                // 400,000, and only rows with timestamp_ms below it are purged.
                long cutoff = store.clock.getTime() - store.config.maxEventAgeMs;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // The per-transport count has to come before the delete, because the rows are
                    // gone afterwards. The kind-9 instance records the counts through
                    // applyCursorRows. Both statements share args and the transaction, and the
                    // returned value is the number of deleted rows.
                    SqlEventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args), new BackgroundTask(store, 9));
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
            default: {
                StoreInitializer initializer = (StoreInitializer) target;
                SQLiteDatabase database = ((SqlEventStore) initializer.eventStore).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // The DISTINCT join yields each transport context that still has at least one
                    // event, and each such context appears once.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            ContextBuilder contextBuilder = TransportContext.builder();
                            contextBuilder.setBackendName(cursor.getString(1));
                            contextBuilder.priority = PriorityMapping.valueOf(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // A null extras column stays null; any other value is Base64-decoded
                            // with default flags.
                            contextBuilder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(contextBuilder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs only after the transaction has ended, and an empty list
                // schedules nothing.
                for (TransportContext transportContext : (ArrayList<TransportContext>) list) {
                    initializer.scheduler.schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * The returned string becomes the future's debug description. Worker kinds either succeed at
     * once or hand the completer to a TaskDispatcher submitted to BackgroundExecutor, keeping the
     * submitted future in workFuture.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 2: {
                completer.set(ListenableWorker.Result.success());
                // Kind 2 does no work and succeeds immediately; its target is a Class whose simple
                // name labels the future.
                return "startWork: ".concat(((Class) this.target).getSimpleName());
            }
            case 7: {
                BaseWorker worker = (SyncJournalPictureWorker) this.target;
                // The dispatcher code depends on the worker type: 5 here, 6 for SyncJournalWorker,
                // 16 for PeriodicTripSyncWorker and 17 for the default TravelWorker.
                worker.workFuture = BackgroundExecutor.submit(new TaskDispatcher(worker, completer, 5));
                return "startWork: ".concat(worker.getClass().getSimpleName());
            }
            case 8: {
                BaseWorker worker = (SyncJournalWorker) this.target;
                worker.workFuture = BackgroundExecutor.submit(new TaskDispatcher(worker, completer, 6));
                return "startWork: ".concat(worker.getClass().getSimpleName());
            }
            case 12: {
                // The last location is requested only when a source exists, shouldSkip is false,
                // and the re-read source is non-null and not disabled. Every other path succeeds
                // at once with no location.
                BaseLocationWorker worker = (BaseLocationWorker) this.target;
                LocationWorkerTask checker = worker.locationSource;
                if (checker != null) {
                    Context context = worker.appContext;
                    if (!checker.shouldSkip(context)) {
                        LocationWorkerTask currentChecker = worker.locationSource;
                        if (currentChecker != null && !currentChecker.isDisabled(context)) {
                            LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                                    .addOnCompleteListener(new LastLocationListener(worker, completer, 0));
                            return "startWork: ".concat(worker.getClass().getSimpleName());
                        }
                        completer.set(ListenableWorker.Result.success());
                        return "startWork: ".concat(worker.getClass().getSimpleName());
                    }
                }
                completer.set(ListenableWorker.Result.success());
                return "startWork: ".concat(worker.getClass().getSimpleName());
            }
            case 14: {
                SettableSurface surface = (SettableSurface) this.target;
                // Kinds 14 and 15 only store the completer on the target, so the future stays open
                // until that stored completer is used.
                surface.completer = completer;
                return "SettableFuture hashCode: " + surface.hashCode();
            }
            case 15:
                ((SurfaceOutputImpl) this.target).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            case 23: {
                PeriodicTripSyncWorker worker = (PeriodicTripSyncWorker) this.target;
                // When hasPendingTripSync returns true, the worker succeeds without syncing; only
                // a false result submits the dispatcher.
                if (!BaseWorker.hasPendingTripSync(worker.appContext, true)) {
                    worker.workFuture = BackgroundExecutor.submit(new TaskDispatcher(worker, completer, 16));
                } else {
                    completer.set(ListenableWorker.Result.success());
                }
                return "startWork: ".concat(worker.getClass().getSimpleName());
            }
            default: {
                BaseWorker worker = (TravelWorker) this.target;
                worker.workFuture = BackgroundExecutor.submit(new TaskDispatcher(worker, completer, 17));
                return "startWork: ".concat(worker.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onRefresh() {
        int defaultState = GuidesActivity.DEFAULT_STATE;
        ((GuidesActivity) this.target).setListLoading(true);
    }

    /**
     * Kind 27 passes PlaybackAttributes and kind 28 passes TextCues. Any other kind reads the
     * player's current state at dispatch time.
     */
    @Override
    public void invoke(Object p1) {
        int kind = this.kind;
        PlayerListener listener = (PlayerListener) p1;
        switch (kind) {
            case 27:
                listener.onAttributesChanged((PlaybackAttributes) this.target);
                return;
            case 28:
                listener.onCuesChanged((TextCues) this.target);
                return;
            default:
                listener.onStateChanged(((PlayerSession) this.target).player.state);
                return;
        }
    }

    /**
     * Kind 0 checks the dialog of the MapFragmentSwitcher that passed this instance to
     * createDownloadRequest. Kinds 1 and 10 check the fragment held by a JournalTask or an
     * ItineraryResultHandler. Every other kind checks that a GuideDataTask's activity is not
     * finishing.
     */
    @Override
    public boolean isRunning() {
        switch (this.kind) {
            case 0: {
                LocateTravelerDialogFragment dialog = ((MapFragmentSwitcher) this.target).dialog;
                return !TravelUtils.isFragmentUnavailable(dialog);
            }
            case 1: {
                DeleteDialogFragment fragment = (DeleteDialogFragment) ((JournalTask) this.target).target;
                return !TravelUtils.isFragmentUnavailable(fragment);
            }
            case 10: {
                ItineraryFragment fragment = (ItineraryFragment) ((ItineraryResultHandler) this.target).target;
                return !TravelUtils.isFragmentUnavailable(fragment);
            }
            case 20:
                return !((GuideDataTask) this.target).activity.isFinishing();
            default:
                return !((GuideDataTask) this.target).activity.isFinishing();
        }
    }
}
