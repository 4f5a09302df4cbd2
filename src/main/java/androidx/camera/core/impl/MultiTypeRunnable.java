/*
 * Holds one integer kind and three objects, and on run() performs one of many unrelated deferred
 * actions chosen by that kind. run() switches on the kind, casts the three stored objects to the
 * types that branch expects and carries out the action. A caller must pass the objects in the
 * order the chosen branch reads them, because a wrong pairing fails with ClassCastException only
 * when the task runs. The second constructor fixes kind 26. Any kind outside 0 to 28, negatives
 * included, falls to the default branch, which connects a notification controller for a media
 * session.
 */
package androidx.camera.core.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.Size;
import android.util.SparseArray;
import android.view.AttachedSurfaceControl;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.RadioGroup;

import androidx.media3.session.MediaSessionService;
import androidx.viewpager2.widget.ViewPager2;

import com.alivetravel.app.R;
import java.util.function.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKAnnotationView;
import com.zentatec.ngx.map.SKMapSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

import analytics.PeriodQueue;
import analytics.PlayerMessages;
import app.booking.filter.BookingFilterFragment;
import app.booking.filter.BookingItem;
import app.booking.filter.BookingViewFactory;
import app.trips.loader.TripListLoader;
import app.trips.loader.TripListLoaderFactory;
import buffers.SurfaceListener;
import callbacks.CommandCallback;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableCollection;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import concurrent.DirectExecutor;
import concurrent.TaskFuture;
import concurrent.TransformFunction;
import concurrent.WorkerCancelled;
import concurrent.WorkerState;
import futures.CallbackRunnable;
import futures.ListFuture;
import app.handler.ActionHandler;
import app.travel.util.TravelUtils;
import androidx.media3.session.CacheBitmapLoader;
import holders.ValueHolder;
import app.trip.model.TripItem;
import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.JournalSettingsTask;
import androidx.media.MediaSessionManager.RemoteUserInfo;
import app.visit.ui.JournalRadioListener;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import app.poi2.RalmeNia;
import pager.PagerCallback;
import permission.location.LocationPermissionFlow;
import playback.PlaybackSession;
import playback.PlayerInternals;
import app.locale.UserPrefs;
import preview.SurfaceCallback;
import preview.SurfaceViewHost;
import camera.RenderConfig;
import rendering.RenderPipeline;
import java.util.concurrent.Executor;
import session.CommandDispatcher;
import androidx.media3.session.SessionResult;
import androidx.media3.session.SessionCommands;
import session.CommandTask;
import session.ConnectRunnable;
import session.ControllerConnection;
import session.ControllerEntry;
import session.ControllerListener;
import androidx.media3.session.SessionCommand;
import session.MediaPlayer;
import session.NotificationController;
import session.NotificationControllerManager;
import session.PlaybackFuture;
import session.SessionHandle;
import session.SessionImpl;
import session.SessionTokenInfo;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import surface.ProcessorNode;
import surface.SurfaceOutput;
import surface.SurfaceProvision;
import app.executor2.BackgroundExecutor;
import app.locate.MultiTask;
import checks.Checks;
import androidx.media3.common.util.Util;
import app.util5.AppUtils;

public final class MultiTypeRunnable implements Runnable {
    /**
     * Selects the branch run() takes; final, so one instance always performs the same action.
     */
    public final int a;
    /**
     * Usually the receiver of the action, or the helper's first argument; c and d are its two
     * operands, with types set by the kind.
     */
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * Argument order differs from field order: target goes to b, argument to c, extra to d and
     * kind to a.
     */
    public MultiTypeRunnable(Object target, Object argument, Object extra, int kind) {
        a = kind;
        b = target;
        c = argument;
        d = extra;
    }

    /**
     * Builds a kind-26 task with the player in b, the custom action string in c and the command
     * extras in d; the manager parameter is not stored.
     */
    public MultiTypeRunnable(NotificationControllerManager controller, MediaPlayer player, String mediaId, Bundle extras) {
        a = 26;
        b = player;
        c = mediaId;
        d = extras;
    }

    @Override
    public final void run() {
        // Every cast below is checked only at run time, so a mismatched construction is reported
        // here rather than where the task was created.
        switch (this.a) {
            case 0:
                {
                    // Wraps the list future and completer into a kind-4 dispatch task and hands it
                    // to the executor in b, so that work runs on that executor and not on the
                    // calling thread.
                    app.executor.DispatchRunnable task = new app.executor.DispatchRunnable((ListFuture) c, (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.d, 4);
                    ((Executor) b).execute(task);
                    return;
                }
            case 1:
                {
                    // Swaps observers on the LiveData held in the holder's first slot. The old
                    // observer in c is removed before the new one in d is added with
                    // observeForever, which keeps the new one registered regardless of any
                    // lifecycle until it is removed.
                    androidx.lifecycle.LiveData liveData = (androidx.lifecycle.MutableLiveData) ((ValueHolder) b).first;
                    // A null previous value is skipped and only the new value is observed.
                    CameraStateObserver previous = (CameraStateObserver) c;
                    if (previous != null) {
                        liveData.removeObserver(previous);
                    }
                    liveData.observeForever((CameraStateObserver) this.d);
                    return;
                }
            case 2:
                {
                    androidx.media3.ui.i0_2 view = (androidx.media3.ui.i0_2) b;
                    // getRootSurfaceControl returns null while the view has no window; in that
                    // case nothing happens, and the Runnable in d does not run either.
                    AttachedSurfaceControl rootSurfaceControl = ((SurfaceView) c).getRootSurfaceControl();
                    if (rootSurfaceControl != null) {
                        // Creates a sync group, stores it in the view's field a and adds the root
                        // surface control; checkState throws if add returns false. The Runnable in
                        // d then runs, and an empty transaction is queued to apply with the next
                        // draw of the root surface.
                        androidx.media3.common.util.Assertions.checkState((view.a = new android.window.SurfaceSyncGroup("exo-sync-b-334901521")).add(rootSurfaceControl, new SurfaceListener(2)));
                        ((Runnable) this.d).run();
                        rootSurfaceControl.applyTransactionOnDraw(new android.view.SurfaceControl.Transaction());
                    }
                    return;
                }
            // Cases 3 to 14 only unpack c and d and call a static helper of the class in b,
            // passing b first; null and failure handling is left to each helper.
            case 3:
                {
                    Object value = c;
                    FirebaseFirestoreException error = (FirebaseFirestoreException) this.d;
                    AsyncEventListener.a((AsyncEventListener) b, value, error);
                    return;
                }
            case 4:
                {
                    BundleReader reader = (BundleReader) c;
                    LoadBundleTask task = (LoadBundleTask) this.d;
                    FirestoreClient.c((FirestoreClient) b, reader, task);
                    return;
                }
            case 5:
                {
                    TaskCompletionSource completionSource = (TaskCompletionSource) this.d;
                    FirestoreClient.e((FirestoreClient) b, (List) c, completionSource);
                    return;
                }
            case 6:
                {
                    TaskCompletionSource completionSource = (TaskCompletionSource) this.d;
                    FirestoreClient.i((FirestoreClient) b, (String) c, completionSource);
                    return;
                }
            case 7:
                {
                    Throwable[] failures = (Throwable[]) c;
                    Semaphore semaphore = (Semaphore) this.d;
                    AsyncQueue.b((Runnable) b, failures, semaphore);
                    return;
                }
            case 8:
                {
                    Context context = (Context) c;
                    PerfSession session = (PerfSession) this.d;
                    SessionManager.a((SessionManager) b, context, session);
                    return;
                }
            case 9:
                {
                    GaugeMetric metric = (GaugeMetric) c;
                    ApplicationProcessState state = (ApplicationProcessState) this.d;
                    TransportManager.f((TransportManager) b, metric, state);
                    return;
                }
            case 10:
                {
                    TraceMetric metric = (TraceMetric) c;
                    ApplicationProcessState state = (ApplicationProcessState) this.d;
                    TransportManager.c((TransportManager) b, metric, state);
                    return;
                }
            case 11:
                {
                    NetworkRequestMetric metric = (NetworkRequestMetric) c;
                    ApplicationProcessState state = (ApplicationProcessState) this.d;
                    TransportManager.d((TransportManager) b, metric, state);
                    return;
                }
            case 12:
                {
                    String key = (String) c;
                    ConfigContainer container = (ConfigContainer) this.d;
                    ConfigGetParameterHandler.a((BiConsumer) b, key, container);
                    return;
                }
            case 13:
                {
                    SKAnnotation annotation = (SKAnnotation) c;
                    SKAnimationSettings settings = (SKAnimationSettings) this.d;
                    SKMapSurfaceView.o((SKMapSurfaceView) b, annotation, settings);
                    return;
                }
            case 14:
                {
                    SKAnnotationView annotationView = (SKAnnotationView) c;
                    SKAnnotation annotation = (SKAnnotation) this.d;
                    SKMapSurfaceView.q((SKMapSurfaceView) b, annotationView, annotation);
                    return;
                }
            case 15:
                {
                    // Proceeds only while the fragment is still usable and its ViewPager exists;
                    // otherwise the whole update is skipped, including callback registration and
                    // the permission flow.
                    PoiPagerFragment fragment = (PoiPagerFragment) ((PagerCallback) b).fragment;
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        ViewPager2 viewPager = fragment.viewPager;
                        if (viewPager != null) {
                            // Sets an offscreen limit of one page, and calls the setter only when
                            // the current value differs.
                            if (viewPager.getOffscreenPageLimit() != 1) {
                                fragment.viewPager.setOffscreenPageLimit(1);
                            }
                            ArrayList items = (ArrayList) c;
                            // The header alpha is adjusted only when the new list has exactly one
                            // item and both the previous item in d and the new first item are
                            // non-null.
                            if (items.size() == 1) {
                                TripItem previous = (TripItem) this.d;
                                if (previous != null) {
                                    TripItem current = (TripItem) items.get(0);
                                    if (current != null) {
                                        boolean hadPicture = previous.hasPicture;
                                        boolean hasPicture = current.hasPicture;
                                        // Only react when the header picture appears or disappears.
                                        if (hadPicture != hasPicture) {
                                            // When a picture appears, the alpha saved in
                                            // progressByTag under the item's id is restored, with
                                            // 0 used when the array or the entry is missing; when
                                            // it disappears the header becomes fully opaque.
                                            // Either way, only the item currently shown is
                                            // updated. Example: a saved 0.4 for id 7, with item 7
                                            // current, gives updateHeaderAlpha(0.4).
                                            if (hasPicture) {
                                                int id = current.id;
                                                SparseArray progressByTag = fragment.progressByTag;
                                                float alpha = 0.0F;
                                                if (progressByTag != null) {
                                                    Float stored = (Float) progressByTag.get(id);
                                                    if (stored != null) {
                                                        alpha = stored;
                                                    }
                                                }
                                                if (fragment.isCurrentItem(current.id)) {
                                                    fragment.updateHeaderAlpha(alpha);
                                                }
                                            } else if (fragment.isCurrentItem(current.id)) {
                                                fragment.updateHeaderAlpha(1.0F);
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whenever the fragment and pager are present, whatever the item
                            // checks above decided.
                            fragment.viewPager.registerOnPageChangeCallback(fragment.pageChangeCallback);
                            int mode = fragment.mode;
                            // The location permission flow resumes, with the fragment's dialog
                            // helper, only for these two mode values.
                            if (mode == 101000 || mode == 131000) {
                                LocationPermissionFlow.resumeFlow(fragment.dialogHelper, fragment);
                            }
                        }
                    }
                    return;
                }
            case 16:
                {
                    // Chains a transform onto a source future: it takes the source's value,
                    // applies the function and sets the returned future as the source of the
                    // result.
                    TaskFuture source = (TaskFuture) b;
                    WorkerState result = (WorkerState) c;
                    TransformFunction function = (TransformFunction) this.d;
                    Object value;
                    // Source failures are mapped onto the result. Cancellation cancels it without
                    // interrupting. An ExecutionException passes its cause, or the exception
                    // itself when the cause is null. Runtime exceptions and errors are set
                    // directly.
                    try {
                        value = com.bumptech.glide.e_2.getUninterruptibly(source);
                    } catch (CancellationException e) {
                        result.cancel(false);
                        return;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        result.setException(cause != null ? cause : e);
                        return;
                    } catch (RuntimeException | Error e) {
                        result.setException(e);
                        return;
                    }
                    try {
                        // A throw from the function, including a checked exception, also becomes
                        // the result's exception instead of escaping run().
                        result.setFuture(function.apply(value));
                    } catch (Throwable e) {
                        result.setException(e);
                    }
                    return;
                }
            case 17:
                {
                    WorkerState worker = (WorkerState) b;
                    app.tasks.DispatchRunnable task = (app.tasks.DispatchRunnable) c;
                    SessionResult input = (SessionResult) this.d;
                    try {
                        // Does nothing when the worker is already cancelled. Otherwise it runs the
                        // task and completes the worker with the input result; any throw inside
                        // completes the worker exceptionally instead.
                        if (!(worker.value instanceof WorkerCancelled)) {
                            task.run();
                            worker.set(input);
                        }
                    } catch (Throwable e) {
                        worker.setException(e);
                    }
                    return;
                }
            case 18:
                {
                    BookingFilterFragment fragment = (BookingFilterFragment) b;
                    BookingViewFactory factory = (BookingViewFactory) c;
                    // Collects the items from the factory's current list that are selected and not
                    // past trips; when isEmptyList reports the list empty, nothing is collected.
                    ArrayList list = new ArrayList<>();
                    List items = factory.asyncDiffer.getCurrentList();
                    if (!AppUtils.isEmptyList(items)) {
                        for (BookingItem item : (List<BookingItem>) items) {
                            if (item.selected && !item.isPastTrip) {
                                list.add(item);
                            }
                        }
                    }
                    // The joined selection is saved under the booking selection key in the user
                    // prefs for the context in d.
                    String selection = AppUtils.joinQuoted(list);
                    UserPrefs.getInstance((Context) this.d).F0("BOOK_STAT_USER_SELEC", selection);
                    // Then reloads trips: it fetches the activity-scoped loader factory, reads the
                    // current-trip search value and schedules a kind-7 MultiTask with the loader
                    // state on the image pool.
                    TripListLoaderFactory viewModel = TravelUtils.getActivityViewModel(TripListLoaderFactory.class, fragment.requireActivity());
                    String search = UserPrefs.getInstance(fragment.getContext()).q0("CURRENT_TRIP_SEARCH", "");
                    TripListLoader state = (TripListLoader) viewModel.getLiveData(false);
                    BackgroundExecutor.runOnImagePool(new MultiTask(state, true, search, 7));
                    return;
                }
            case 19:
                // Chooses between two Runnables by pipeline state: c runs when the pipeline is
                // already released, d otherwise, and exactly one of them runs.
                if (((RenderPipeline) b).isReleased) {
                    ((Runnable) c).run();
                } else {
                    ((Runnable) this.d).run();
                }
                return;
            case 20:
                {
                    RenderConfig output = (RenderConfig) c;
                    androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.d;
                    RenderPipeline processor = (RenderPipeline) b;
                    // A RuntimeException from registerOutput goes to completer.setException, and completer.set
                    // is reached only on success.
                    try {
                        processor.renderer.registerOutput(output);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
                }
            case 21:
                ((ProcessorNode) b).s((SurfaceOutput) c, (Map.Entry) this.d);
                return;
            case 22:
                {
                    PlayerInternals internals = (PlayerInternals) b;
                    // asList gives an indexable view so the first period can be read with get(0),
                    // and copyOf snapshots that list into the queue.
                    ImmutableList periods = ((ImmutableCollection) c).asList();
                    PlayerMessages messages = internals.messages;
                    Player player = messages.player;
                    PeriodQueue queue = messages.queue;
                    // The period list is always replaced; playingMediaPeriod and readingMediaPeriod keep their previous values when
                    // the new list is empty.
                    queue.mediaPeriodQueue = ImmutableList.copyOf(periods);
                    if (!periods.isEmpty()) {
                        queue.playingMediaPeriod = (MediaPeriodId) periods.get(0);
                        MediaPeriodId readingPeriod = (MediaPeriodId) this.d;
                        queue.readingMediaPeriod = readingPeriod;
                    }
                    // currentPlayerMediaPeriod is computed only while unset, so an existing value survives repeated
                    // updates.
                    if ((MediaPeriodId) queue.currentPlayerMediaPeriod == null) {
                        queue.currentPlayerMediaPeriod = PeriodQueue.findCurrentPlayerMediaPeriodInQueue(player, (ImmutableList) queue.mediaPeriodQueue, (MediaPeriodId) queue.playingMediaPeriod, (Timeline.Period) queue.period);
                    }
                    // Timelines are refreshed against the player's current timeline on every call,
                    // even when the new list is empty.
                    queue.updateMediaPeriodTimelines(player.getCurrentTimeline());
                    return;
                }
            case 23:
                {
                    // Takes the playback session from the holder's second slot and reports the
                    // error pair in c, index first and media period second, with the exception in
                    // d.
                    PlayerMessages messages = (PlayerMessages) ((PlaybackSession) ((ValueHolder) b).second).messages;
                    Pair error = (Pair) c;
                    messages.reportError((Integer) error.first, (MediaPeriodId) error.second, (Exception) this.d);
                    return;
                }
            case 24:
                {
                    JournalSettingsTask task = (JournalSettingsTask) b;
                    int privacy = ((RalmeNia) c).privacy;
                    RadioGroup group = (RadioGroup) this.d;
                    // A privacy value of 2 checks the private button; every other value checks the
                    // public one.
                    if (privacy == 2) {
                        group.check(R.id.privateJournalRB);
                    } else {
                        group.check(R.id.publicJournalRB);
                    }
                    JournalSettingsFragment fragment = task.fragment;
                    // The listener is attached only after the initial check, so setting the button
                    // above does not trigger it.
                    group.setOnCheckedChangeListener(new JournalRadioListener(fragment, 1));
                    return;
                }
            case 25:
                {
                    SurfaceCallback callback = ((SurfaceViewHost) b).callback;
                    SurfaceProvision current = callback.request;
                    // Any earlier pending request is declined before the new request is handled.
                    if (current != null) {
                        Objects.toString(current);
                        int sdk = Build.VERSION.SDK_INT;
                        callback.request.decline();
                    }
                    boolean detached = callback.detached;
                    SurfaceProvision request = (SurfaceProvision) c;
                    // If the surface was detached, the flag is reset and the new request is
                    // declined and its completer completed with null at once, without storing the
                    // request.
                    if (detached) {
                        callback.detached = false;
                        request.decline();
                        request.completer.set(null);
                    } else {
                        // Otherwise the request, listener and resolution are stored with
                        // surfaceReady cleared. If tryComplete cannot finish at once, the
                        // SurfaceView holder is fixed to the requested size so that a surface of
                        // that size is created. Example: a 1280x720 request calls
                        // setFixedSize(1280, 720).
                        callback.request = request;
                        callback.listener = (MultiTypeCallback) this.d;
                        Size resolution = request.resolution;
                        callback.resolution = resolution;
                        callback.surfaceReady = false;
                        if (!callback.tryComplete()) {
                            int sdk = Build.VERSION.SDK_INT;
                            callback.host.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
                        }
                    }
                    return;
                }
            case 26:
                {
                    // Sends the custom command only when the session advertises a command with
                    // code 0 whose custom action equals the string in c; otherwise nothing is
                    // sent.
                    MediaPlayer player = (MediaPlayer) b;
                    player.verifyThread();
                    ControllerConnection connection = (ControllerConnection) player.impl;
                    // A disconnected controller yields the empty command set, so the loop finds no
                    // match.
                    Iterator iterator = (!connection.isConnected() ? SessionCommands.EMPTY : connection.getCommands()).commands.iterator();
                    String action = (String) c;
                    Object match = null;
                    while (iterator.hasNext()) {
                        SessionCommand command = (SessionCommand) iterator.next();
                        // The first matching command is taken and later duplicates are ignored.
                        if (command.commandCode == 0 && command.customAction.equals(action)) {
                            match = command;
                            break;
                        }
                    }
                    if (match != null) {
                        player.verifyThread();
                        SessionCommands available;
                        if (!connection.isConnected()) {
                            available = SessionCommands.EMPTY;
                        } else {
                            available = connection.getCommands();
                        }
                        // Send the custom command only while the session still offers it.
                        if (available.commands.contains(match)) {
                            // The outgoing command carries the bundle from d as its extras, while
                            // the call's own args are the empty bundle.
                            SessionCommand command = new SessionCommand(action, (Bundle) this.d);
                            Bundle args = Bundle.EMPTY;
                            player.verifyThread();
                            ListenableFuture future;
                            if (connection.isConnected()) {
                                future = connection.sendCommand(command, args);
                            } else {
                                // If the connection dropped between the checks, the future
                                // completes at once with a SessionResult of code -100.
                                future = Futures.immediateFuture(new SessionResult(-100));
                            }
                            CommandCallback callback = new CommandCallback(action, 2);
                            DirectExecutor executor = DirectExecutor.INSTANCE;
                            // The command callback is attached to the future, whichever way the
                            // future was produced.
                            future.addListener(new CallbackRunnable(future, callback, 14), executor);
                        }
                    }
                    return;
                }
            case 27:
                {
                    SessionImpl session = (SessionImpl) b;
                    ((Runnable) c).run();
                    session.stub.connections.remove((ControllerEntry) this.d);
                    return;
                }
            case 28:
                {
                    org.mapsforge.android.maps.ZoomControlsHideHandler pending = (org.mapsforge.android.maps.ZoomControlsHideHandler) b;
                    SessionImpl session = (SessionImpl) pending.c;
                    ControllerEntry controller = (ControllerEntry) c;
                    // A key event from the notification controller is handled directly; for any
                    // other controller, a kind-7 command task is dispatched with that controller's
                    // identity.
                    if (session.isNotificationController(controller)) {
                        session.handleKeyEvent((KeyEvent) this.d, false);
                    } else {
                        RemoteUserInfo identity = controller.identity;
                        CommandDispatcher dispatcher = session.dispatcher;
                        dispatcher.dispatch(1, new CommandTask(dispatcher, 7), identity, true);
                    }
                    // The holder's field b is nulled on both paths once the event is handled.
                    pending.b = null;
                    return;
                }
            default:
                {
                    MediaSessionService service = (MediaSessionService) b;
                    NotificationControllerManager manager = (NotificationControllerManager) c;
                    HashMap controllers = manager.controllers;
                    SessionHandle handle = (SessionHandle) this.d;
                    boolean connected = controllers.containsKey(handle);
                    SessionImpl session = handle.impl;
                    // Connect a controller for this session only once.
                    if (!connected) {
                        MediaSessionService owner;
                        // The controller is built with a hint naming the notification manager and
                        // created on the main looper. Its future is put in the map before the
                        // listener is attached, so a later run for the same handle finds it and
                        // skips creation.
                        ControllerListener listener = new ControllerListener(owner = manager.service, handle);
                        Bundle connectionHints = new Bundle();
                        connectionHints.putBoolean("androidx.media3.session.MediaNotificationManager", true);
                        SessionTokenInfo token = session.token;
                        Bundle emptyExtras = Bundle.EMPTY;
                        Bundle hints = new Bundle(connectionHints);
                        Looper mainLooper = Looper.getMainLooper();
                        PlaybackFuture playbackFuture = new PlaybackFuture(mainLooper);
                        CacheBitmapLoader bitmapLoader = null;
                        // A cached bitmap loader is built only when the token details report
                        // enabled; otherwise null is passed.
                        if (token.details.isEnabled()) {
                            bitmapLoader = new CacheBitmapLoader(new DataSourceBitmapLoader(owner));
                        }
                        NotificationController player = new NotificationController(owner, token, hints, listener, mainLooper, playbackFuture, bitmapLoader);
                        // postOrRun runs the connect task immediately when already on the main
                        // looper's thread, and posts it otherwise.
                        Util.postOrRun(new Handler(mainLooper), new ConnectRunnable(playbackFuture, player, 0));
                        controllers.put(handle, playbackFuture);
                        playbackFuture.addListener(new com.google.firebase.firestore.core.e_2(manager, playbackFuture, listener, handle, 5), manager.executor);
                    }
                    // The notification callback is replaced on every run, whether or not a
                    // controller was created.
                    session.notificationCallback = new ActionHandler(service, 15);
                    return;
                }
        }
    }
}
