/*
 * Implements many unrelated callback interfaces in one class: each instance carries two captured
 * objects, first and second, plus a kind number, and methods serving several uses switch on kind
 * to decide how to cast and use them. The uses include building track lists for media track
 * selection, pruning and loading rows of a SQLite event store, permission and link-click handling,
 * CameraX future setup, Task completion and continuation forwarding, and copying camera options
 * into a CameraConfigHolder. The constructor must receive first and second of the types its kind's
 * branch casts to; a mismatch only shows up as a ClassCastException when the callback fires.
 */
package app.dispatch2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.camera.core.impl.a0_2;
import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.MultiTypeRunnable;
import androidx.camera.core.impl.m0_2;
import androidx.camera.core.impl.n0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.api.TravelApi;
import camera.CameraInitTask;
import camera.CameraStarter;
import app.util.OutputConfig;
import camera.RenderConfig;
import camera.WrappedImageReader;
import com.google.common.collect.ImmutableList;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import app.guide.action.Action;
import eventstore.CursorFunction;
import eventstore.SqlEventStore;
import eventstore.MetadataEntry;
import eventstore.StoredEvent;
import app.list.adapter.ItemCallback;
import app.list.adapter.SwitchRunnable;
import app.guide.TypedTask;
import app.geofence2.GeofenceManager;
import app.geofence.GeofenceUpdateTask;
import app.itinerary.holder.ClickableItemViewHolder;
import app.itinerary.holder.TaggedItemViewHolder;
import app.database.DelegatingHandler;
import app.copy.CopyItem;
import lifecycleutil.LifecycleContexts;
import app.location3.LocationUtils;
import app.map7.MapReadyListener;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.common.util.Util;
import app.executor.UrlEntry;
import permission.location.LocationFlowListener;
import permission.location.LocationPermissionFlow;
import app.poi2.Poi;
import app.locale.UserPrefs;
import com.google.android.datatransport.Priority;
import app.chat.ChatThread2;
import rendering.RenderPipeline;
import results.ResultCallback;
import sync.GuardedSection;
import toast.ToastUtils;
import tracks.TextTrackEntry;
import tracks.TrackEntryFactory;
import tracks.VideoTrackEntry;
import com.google.android.datatransport.runtime.EventInternal;
import transport.TransportContext;
import ui.AppUtils;
import app.util5.UrlClickListener;
import scheduling.EventUploader;
import androidx.work.ListenableWorker;

import com.alivetravel.app.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.velbevik.ar.BaseAugmentedActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

// Shared callback implementation; kind selects which behaviour each method runs.
public final class TaggedDispatcher implements TrackEntryFactory, CallbackToFutureAdapter.Resolver, m0_2, OnCompleteListener, Continuation, GoogleMap.OnMapLoadedCallback, UrlClickListener, OnFailureListener, Action, GuardedSection, CursorFunction, ResultCallback,
        com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener, com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener, a0_2.OptionMatcher {

    /**
     * Fixed at construction. Each switching method runs its default branch for any kind it does
     * not list, and methods without a switch ignore kind entirely.
     */
    public final int kind;
    /**
     * Type and meaning depend on kind; both are stored as given, with no null check.
     */
    public final Object first;
    public final Object second;

    public TaggedDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Default branch: one TextTrackEntry per track, with first as the selector parameters, second
     * as a String and each track's own support value from supportedTypes, which must hold at least
     * group.length entries.
     */
    @Override
    public ImmutableList create(int groupIndex, TrackGroup group, int[] supportedTypes) {
        switch (kind) {
            default: {
                ImmutableList.Builder builder = ImmutableList.builder();
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    builder.add(new TextTrackEntry(groupIndex, group, trackIndex, (DefaultTrackSelector.Parameters) first, supportedTypes[trackIndex], (String) second));
                }
                return builder.build();
            }

            // Video tracks: second is an int array of per-group support values indexed by
            // groupIndex, and each track is marked by whether it is no larger than the smallest
            // track that still fills the viewport.
            case 1: {
                int groupSupport = ((int[]) second)[groupIndex];
                DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) first;
                int viewportWidth = parameters.viewportWidth;
                int viewportHeight = parameters.viewportHeight;

                // Stays at Integer.MAX_VALUE when either viewport dimension is unset (MAX_VALUE)
                // or no track qualifies, and then every track is marked within.
                int minPixelCount = Integer.MAX_VALUE;
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    for (int i = 0; i < group.length; i++) {
                        Format format = group.getFormat(i);
                        int width = format.width;
                        if (width > 0) {
                            int height = format.height;
                            if (height > 0) {
                                Point point;
                                // When the viewport may rotate and the format's orientation
                                // differs from it, the viewport dimensions swap: a 1080x1920
                                // viewport with a 1920x1080 format is treated as 1920 wide and
                                // 1080 tall.
                                int availableWidth = parameters.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight) ? viewportHeight : viewportWidth;
                                int availableHeight = parameters.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight) ? viewportWidth : viewportHeight;

                                // The cross products compare aspect ratios without division,
                                // giving the largest size with the format's aspect that fits the
                                // viewport. Example: format 640x480 in 1920x1080 gives 691200 <
                                // 921600, so height binds and the point is (ceil(691200/480),
                                // 1080) = (1440, 1080).
                                int availableWidthPx = width * availableHeight;
                                int availableHeightPx = height * availableWidth;
                                if (availableWidthPx >= availableHeightPx) {
                                    point = new Point(availableWidth, Util.ceilDivide(availableHeightPx, width));
                                }
                                else {
                                    point = new Point(Util.ceilDivide(availableWidthPx, height), availableHeight);
                                }

                                // A track qualifies if it reaches 98% of the size fitted to its
                                // own aspect in both dimensions; for (1920, 1080) that is at least
                                // 1881x1058. The smallest qualifying pixel count is kept.
                                int pixelCountA = format.width * height;
                                if (width >= (int) (point.x * 0.98f) && height >= (int) (point.y * 0.98f) && pixelCountA < minPixelCount) {
                                    minPixelCount = pixelCountA;
                                }
                            }
                        }
                    }
                }

                ImmutableList.Builder videoBuilder = ImmutableList.builder();
                for (int i = 0; i < group.length; i++) {
                    int pixelCount = group.getFormat(i).getPixelCount();
                    // A track is within when no minimum was found, or when its pixel count is
                    // known (not -1) and does not exceed the minimum; unknown sizes are excluded
                    // once a minimum exists.
                    boolean within = (minPixelCount != Integer.MAX_VALUE && (pixelCount == -1 || pixelCount > minPixelCount)) ? false : true;
                    videoBuilder.add(new VideoTrackEntry(groupIndex, group, i, parameters, supportedTypes[i], groupSupport, within));
                }

                return videoBuilder.build();
            }
        }
    }

    @Override
    public Object applyCursorRows(Object arg) {
        switch (kind) {
            // Kind 24: runs the statement passed in second, then reports and removes every event
            // with 16 or more attempts.
            case 24: {
                SQLiteDatabase database = (SQLiteDatabase) arg;
                SqlEventStore store = (SqlEventStore) first;
                database.compileStatement((String) second).execute();
                // The per-transport counts must be read before the DELETE below, or the dropped
                // events could not be reported; the cursor is closed in finally even if recording
                // throws.
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        store.recordDroppedEvent(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }

            // Default: loads up to loadBatchSize events for the target, then attaches their
            // metadata.
            default: {
                SQLiteDatabase database = (SQLiteDatabase) arg;
                SqlEventStore store = (SqlEventStore) first;
                SqlEventStore.Config settings = store.config;
                int batchSize = settings.loadBatchSize;
                TransportContext target = (TransportContext) second;

                ArrayList array = store.loadEvents(database, target, batchSize);

                // Remaining room is filled from each other priority in enum order, skipping the
                // target's own. Example: a batch size of 200 with 150 loaded leaves 50 for the
                // next priority; the loop stops once the batch is full.
                for (Priority priority : Priority.values()) {
                    if (priority != target.priority) {
                        int sizeOfList = array.size();
                        int remaining = settings.loadBatchSize - sizeOfList;
                        if (remaining <= 0) {
                            break;
                        }

                        array.addAll(store.loadEvents(database, target.withPriority(priority), remaining));
                    }
                }

                // Groups metadata rows by boxed event id, so a single query serves the whole
                // batch.
                HashMap hashMap = new HashMap<>();
                // Builds a clause such as event_id IN (3,7,9), with no comma after the last id.
                StringBuilder params = new StringBuilder("event_id IN (");
                for (int i = 0; i < array.size(); i++) {
                    params.append(((StoredEvent) array.get(i)).id);
                    if (i < array.size() - 1) {
                        params.append(',');
                    }
                }
                params.append(')');

                Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, params.toString(), null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) hashMap.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            hashMap.put(id, set);
                        }
                        set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    cursor.close();
                }

                // Events without metadata rows stay as loaded; the rest are replaced in place by a
                // rebuilt event with the same id and target, so list order is kept.
                ListIterator listIterator = array.listIterator();
                while (listIterator.hasNext()) {
                    StoredEvent storedEvent = (StoredEvent) listIterator.next();
                    if (!hashMap.containsKey(storedEvent.id)) {
                        continue;
                    }
                    EventInternal.Builder eventBuilder = storedEvent.event.toBuilder();
                    long id = storedEvent.id;
                    for (MetadataEntry entry : (Set<MetadataEntry>) hashMap.get(id)) {
                        eventBuilder.addMetadata(entry.name, entry.value);
                    }
                    EventInternal event = eventBuilder.build();
                    listIterator.set(new StoredEvent(id, storedEvent.target, event));
                }

                return array;
            }
        }
    }

    @Override
    public void onResult(Object item) {
        switch (kind) {
            // Default: reports the notification permission state to the requester's listener.
            // Granted wins; otherwise the flag stored under PERMISSION_DTA_N, false when unset,
            // picks onPermissionDenied over onSettingsRequired.
            default: {
                UrlEntry requester = (UrlEntry) first;
                Context context = LifecycleContexts.contextOf((LifecycleOwner) second);
                boolean enabled = AppUtils.canPostNotifications(context);
                LocationFlowListener listener = requester.listener;
                if (enabled) {
                    listener.onPermissionGranted();
                } else if (UserPrefs.getInstance(context).getBoolean("PERMISSION_DTA_N", false)) {
                    listener.onPermissionDenied();
                } else {
                    listener.onSettingsRequired();
                }
                return;
            }

            case 26: {
                LocationPermissionFlow flow = (LocationPermissionFlow) first;

                // Both request codes are offsets from the flow's requestCode. The request is
                // launched only when the location check returns true.
                if (LocationUtils.checkLocationEnabled(flow.requestCode + 4430000, (LifecycleOwner) second)) {
                    // Example: a requestCode of 5 gives 4430005 for the check above and 2470005
                    // here.
                    flow.dispatchRequest(flow.requestCode + 2470000, (LifecycleOwner) second);
                }
                return;
            }
        }
    }

    @Override
    public void c(n0_2 imageReader) {
        // Both branches ignore the incoming argument and pass first to second's c in its place;
        // they differ only in the type first is cast to.
        switch (kind) {
            default:
                DelegatingHandler delegatingHandler = (DelegatingHandler) first;
                ((m0_2) second).c(delegatingHandler);
                return;

            case 4:
                WrappedImageReader reader = (WrappedImageReader) first;
                ((m0_2) second).c(reader);
                return;

        }
    }

    @Override
    public void onUrlClicked(String url) {
        // The link text " ..." (case ignored) shows the POI's text, passing audioGuide with
        // description as the fallback argument; any other URL goes to the presenter. The default
        // and kind-16 branches match apart from the holder type.
        switch (kind) {
            default:
                TaggedItemViewHolder holder2 = ((TaggedItemViewHolder) first);
                if (" ...".equalsIgnoreCase(url)) {
                    Poi poi = (Poi) second;
                    holder2.presenter.showMessage(AppUtils.stringOrDefault(poi.audioGuide, poi.description));
                } else {
                    holder2.presenter.onUrlClicked(url);
                }
                return;

            case 16:
                ClickableItemViewHolder holder = ((ClickableItemViewHolder) first);
                if (" ...".equalsIgnoreCase(url)) {
                    Poi poi = (Poi) second;
                    holder.presenter.showMessage(AppUtils.stringOrDefault(poi.audioGuide, poi.description));
                } else {
                    holder.presenter.onUrlClicked(url);
                }
                return;

        }
    }

    /**
     * Ignores kind: hands second to first's accept.
     */
    @Override
    public void execute() {
        ((ItemCallback) first).accept((CopyItem) second);
    }

    @Override
    public Object runSection() {
        switch (kind) {
            // Default: second maps transport names to Integer counts, each widened to long and
            // reported as dropped with the invalid-payload reason through the uploader's counter.
            default: {
                EventUploader uploader = (EventUploader) first;
                HashMap hashMap = (HashMap) second;
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    ((SqlEventStore) uploader.counter).recordDroppedEvent(count, LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }

                return null;
            }

            // Kind 22: deletes the given event ids. The emptiness check avoids building a
            // statement with no ids; since toIdList iterates again, second must be iterable more
            // than once.
            case 22: {
                SqlEventStore store = (SqlEventStore) ((EventUploader) first).eventStore;
                Iterable iterable = (Iterable) second;
                if (iterable.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + SqlEventStore.toIdList(iterable);

                    SQLiteDatabase database = store.getDatabase();
                    database.compileStatement(statement).execute();
                }
                return null;
            }

        }
    }

    /**
     * Ignores kind. String.valueOf renders a null Number as the text "null" rather than throwing.
     */
    public void setTexts(Number number, Number number2) {
        ((TextView) first).setText(String.valueOf(number));
        ((TextView) second).setText(String.valueOf(number2));
    }

    /**
     * Each branch hands the completer to other code and returns a label that the adapter uses to
     * describe the future.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 3: {
                CameraStarter starter = (CameraStarter) first;
                Executor executor = starter.executor;
                // Read on the calling thread before queueing, so it marks when the start was
                // requested rather than when the executor ran the task.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                BaseAugmentedActivity baseAugmentedActivity = (BaseAugmentedActivity) second;
                executor.execute(new CameraInitTask(starter, baseAugmentedActivity, executor, completer, elapsedRealtime, 0));
                return "CameraX initInternal";
            }
            case 5: {
                OutputConfig outputConfig = (OutputConfig) first;
                AtomicReference atomicReference = (AtomicReference) second;
                // The completer is only stored here; completing the future is left to whoever
                // reads the reference.
                atomicReference.set(completer);

                return "SurfaceRequest-surface-recreation(" + outputConfig.hashCode() + ")";
            }
            default: {
                RenderPipeline pipeline = (RenderPipeline) first;
                RenderConfig renderConfig = (RenderConfig) second;

                // The completer goes into the submitted runnable along with the pipeline and
                // render settings; this method does not complete it.
                pipeline.submit(new MultiTypeRunnable(pipeline, renderConfig, completer, 20), new SwitchRunnable(2));
                return "Init GlRenderer";
            }
        }
    }

    /**
     * Kinds 6 to 8 forward first, second and the finished task to static helpers; the remaining
     * kinds handle the result here.
     */
    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 6:
                ChatThread2.notifyComplete((OnCompleteListener) first, (Task) second, task);
                return;
            case 7:
                TransactionRunner.c((TransactionRunner) first, (Task) second, task);
                return;
            case 8:
                TransactionRunner.a((TransactionRunner) first, (Transaction) second, task);
                return;
            // Kind 19: on failure, shows a toast chosen by the error; ApiException status codes
            // 1000, 1001 and 1002 pick matching geofence messages, and anything else, including
            // other exception types, the unknown-error one.
            case 19: {
                GeofenceUpdateTask addTask = (GeofenceUpdateTask) first;
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    app.geofence.GeofenceManager registrar = addTask.manager;

                    Context context = registrar.context;

                    int messageId;
                    if (exception instanceof ApiException) {

                        int statusCode = ((ApiException) exception).getStatusCode();
                        switch (statusCode) {
                            case 1000:
                                messageId = R.string.geofence_not_available;
                                break;
                            case 1001:
                                messageId = R.string.geofence_too_many_geofences;
                                break;
                            case 1002:
                                messageId = R.string.geofence_too_many_pending_intents;
                                break;
                            default:
                                messageId = R.string.unknown_geofence_error;
                                break;
                        }

                    } else {
                        messageId = R.string.unknown_geofence_error;
                    }

                    ToastUtils.showToast(registrar.context, 1, context.getResources().getString(messageId));
                }

                // The work result is success whether or not the task failed, so a failure is shown
                // to the user but not reported as a failed worker run.
                ListenableWorker.Result success = ListenableWorker.Result.success();
                ((CallbackToFutureAdapter.Completer) second).set(success);
                return;
            }
            // Kind 20: the enabled flag is set only on success; the completer gets success either
            // way.
            case 20: {
                TypedTask updateTask = (TypedTask) first;
                if (task.isSuccessful()) {
                    GeofenceManager.setGeofencingEnabled(((GeofenceManager) updateTask.owner).appContext, true);
                }

                ListenableWorker.Result success = ListenableWorker.Result.success();
                ((CallbackToFutureAdapter.Completer) second).set(success);
                return;
            }
            // Default: on success, the result string is passed with the key UFT_WEROIGER to the
            // prefs' K0, then TravelApi.deleteBinding runs with second; a failed task does
            // nothing.
            default:
                if (task.isSuccessful()) {
                    String str = (String) task.getResult();
                    Context context = (Context) first;
                    UserPrefs.getInstance(context).K0("UFT_WEROIGER", str);

                    TravelApi.deleteBinding(context, (String) second);
                }
                return;
        }
    }

    /**
     * Ignores kind and the exception: second's completer is set to success, like the completion
     * branches above, so a failure does not fail the work.
     */
    @Override
    public void onFailure(Exception exc) {
        ListenableWorker.Result success = ListenableWorker.Result.success();
        ((CallbackToFutureAdapter.Completer) second).set(success);
    }

    /**
     * Ignores kind and forwards the map in second to first's listener.
     */
    @Override
    public void onMapLoaded() {
        ((MapReadyListener) first).onMapReady((GoogleMap) second);
    }

    /**
     * Every branch forwards first, second and the finished task to a static helper and returns its
     * result unchanged, so the continuation's outcome comes from that helper.
     */
    @Override
    public Object then(Task task) {
        switch (kind) {
            case 9:
                return ConfigFetchHandler.c((ConfigFetchHandler) first, (Date) second, task);
            case 10:
                return ConfigFetchHandler.d((ConfigFetchHandler) first, (HashMap) second, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) first, (Task) second, task);
        }
    }

    /** Kind 0: each matched option of the source config (second) is copied into the holder (first). */
    @Override
    public boolean onOptionMatched(c_2 option) {
        ((CameraConfigHolder) first).config.o(option, ((a0_2) second).d(option));
        return true;
    }

    /** Kind 14: the released range goes to the callback (second) with the holder's (first) item. */
    @Override
    public void finalValue(Number minValue, Number maxValue) {
        ((dravolia.SelectionCallback) second).applyRange(minValue.intValue(), maxValue.intValue(), ((app.ui.row.RowViewHolder) first).item);
    }
}
