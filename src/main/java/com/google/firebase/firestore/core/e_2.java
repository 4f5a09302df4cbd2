/*
 * A Runnable whose kind a picks one deferred task in run(), with the four object fields as that
 * task's inputs. Cases 0 to 14 plus a default cover a Firestore query call, transport event
 * scheduling, camera surface cleanup, a lock-guarded view update, several media session and
 * controller steps, a panel token future combination, camera capture callback forwarding, work
 * rescheduling and an upstream-discard notification. Each branch casts b, c, d and e to the types
 * it needs, so whoever builds an instance must pass objects that match its kind. Any throwable a
 * branch raises, checked or not, leaves run() unchanged through rethrow.
 */
package com.google.firebase.firestore.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import androidx.camera.core.impl.f0_2;
import androidx.camera.core.impl.MultiTypeCallback;
import androidx.camera.core.impl.MultiTypeRunnable;
import androidx.camera.core.impl.o0_2;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.work.impl.WorkDatabase;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.model.WorkGenerationalId;

import backend.TransportBackend;

import app.bridge.GuideViews;

import app.mapcache.TileCache;

import app.datepicker.DbUtils;
import app.datepicker.TripRegistry;

import capture.CaptureCallbackHolder;
import capture.PanelHost;
import capture.ResultHandler;
import capture.Token;

import com.google.common.collect.ImmutableList;

import com.google.android.gms.tasks.TaskCompletionSource;

import concurrent.TaskFuture;
import concurrent.WorkerResult;
import concurrent.WorkerState;

import app.core.BundleUtil;
import app.core.SegmentConsumer;

import encoding.BackendImpl;

import execution.SerialExecutor;

import executors.ExecutorHolder;

import futures.ListFuture;
import futures.Futures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import media.ConnectionInfo;
import media.ControllerCallback;
import media.ControllerHost;
import media.ControllerKey;
import media.InfoHolder;
import media.MediaSession;
import media.PlaybackEvent;
import media.SessionDispatcher;
import media.SessionHost;
import media.SessionRequest;
import media.SessionResult;
import media.SessionState;
import media.VersionedCallback;

import session.ControllerInfo;
import session.ControllerListener;
import session.MediaPlayer;
import session.NotificationControllerManager;
import session.PlaybackFuture;
import session.SessionHandle;

import scheduling.EventScheduler;

import surface.CameraSurfaceHolder;

import java.util.concurrent.CountDownLatch;

import task.TaskCompletion;

import transport.EncodedEvent;
import transport.TransportContext;

import app.util.OutputConfig;


public final class e_2 implements Runnable {
    // Selects the task that run() performs; the other fields hold its inputs.
    public final int a;
    /**
     * The fields b to e are inputs whose types depend on a; an object of the wrong type for the
     * kind throws ClassCastException only when run() reaches that branch.
     */
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The argument order differs from the field order: owner, value, data and holder go to b, c, d
     * and e, and the kind comes last.
     */
    public e_2(Object owner, Object value, Object data, Object holder, int kind) {
        a = kind;
        b = owner;
        c = value;
        d = data;
        e = holder;
    }

    /**
     * Always uses kind 14. d holds the schedulers, which cancel the work spec before the work is
     * scheduled again.
     */
    public e_2(List data, WorkGenerationalId owner, Configuration value, WorkDatabase holder) {
        a = 14;
        d = data;
        b = owner;
        c = value;
        e = holder;
    }

    /**
     * The kind is fixed to 4, whose branch passes the player, the string and the bundle on to the
     * manager's executor.
     */
    public e_2(NotificationControllerManager owner, SessionHandle key, String value, Bundle data, MediaPlayer holder) {
        a = 4;
        b = owner;
        c = value;
        d = data;
        e = holder;
    }

    /**
     * The kind is fixed to 9; the request goes in e and the list in d, so that branch can pass
     * them to dispatch in that order.
     */
    public e_2(MediaSession owner, SessionDispatcher value, SessionRequest holder, List data) {
        a = 9;
        b = owner;
        c = value;
        e = holder;
        d = data;
    }

    @Override
    public final void run() {
        try {
            // ok starts as 1 and sent as 0, and only kinds 5 and 7 read them. In kind 7 a
            // RemoteException from onConnected clears ok, and sent copies ok when a later step
            // fails.
            int ok = 1;
            int sent = 0;
            switch (a) {
                case 0:
                    {
                        TaskCompletionSource completion = (TaskCompletionSource) e;
                        // The whole task is delegated to FirestoreClient, which is given the
                        // completion source to finish.
                        FirestoreClient.k((FirestoreClient) this.b, (Query) c, (List) this.d, completion);
                        return;
                    }
                case 1:
                    {
                        TransportContext context = (TransportContext) c;
                        TaskCompletion callback = (TaskCompletion) this.d;
                        EncodedEvent event = (EncodedEvent) e;
                        EventScheduler scheduler = (EventScheduler) this.b;
                        scheduler.getClass();
                        Logger logger = EventScheduler.logger;
                        try {
                            // Backends are looked up by the context's backend name. An unknown
                            // name completes the callback with IllegalArgumentException instead of
                            // throwing.
                            TransportBackend backend = scheduler.backends.get(context.backendName);
                            if (backend == null) {
                                String message = "Transport backend '" + context.backendName + "' is not registered";
                                logger.warning(message);
                                callback.complete(new IllegalArgumentException(message));
                            } else {
                                // The event is encoded before it is submitted, and the callback is
                                // completed with null as soon as execute returns, so completion
                                // reports the hand-over, not the outcome of the scheduled work.
                                EncodedEvent encoded = ((BackendImpl) backend).encode(event);
                                ExecutorHolder executor = scheduler.executor;
                                MultiTypeCallback action = new MultiTypeCallback(scheduler, context, encoded, 4);
                                ((SerialExecutor) executor).execute(action);
                                callback.complete(null);
                            }
                        } catch (Exception exception) {
                            logger.warning("Error scheduling event " + exception.getMessage());
                            callback.complete(exception);
                        }
                        return;
                    }
                case 2:
                    {
                        CameraSurfaceHolder owner = (CameraSurfaceHolder) this.b;
                        owner.getClass();
                        int sdk = Build.VERSION.SDK_INT;
                        // A pending capture callback is cancelled and cleared before the surface
                        // is released.
                        MultiTypeCallback pending = owner.pending;
                        if (pending != null) {
                            pending.onCaptureCancelled();
                            owner.pending = null;
                        }
                        ((Surface) c).release();
                        // The fields are cleared only while they still refer to the objects this
                        // task was built with, so a newer completer or config stored on the owner
                        // in the meantime is kept.
                        if (owner.completer == (ListenableFuture) this.d) {
                            owner.completer = null;
                        }
                        if (owner.config == (OutputConfig) e) {
                            owner.config = null;
                        }
                        return;
                    }
                case 3:
                    {
                        GuideViews owner = (GuideViews) this.b;
                        AtomicBoolean cancelled = (AtomicBoolean) c;
                        PlaybackEvent event = (PlaybackEvent) this.d;
                        AtomicBoolean handled = (AtomicBoolean) e;
                        // The check and the show both run under the owner's lock. When the
                        // cancelled flag is set, handled is set to true and the event is not
                        // shown.
                        synchronized (owner.lock) {
                            if (!cancelled.get()) {
                                owner.show(event);
                            } else {
                                handled.set(true);
                            }
                        }
                        return;
                    }
                case 4:
                    {
                        NotificationControllerManager owner = (NotificationControllerManager) this.b;
                        // The getClass call on the handler only forces a NullPointerException when
                        // the handler is null; the real work runs on the owner's executor.
                        owner.handler.getClass();
                        MultiTypeRunnable action = new MultiTypeRunnable(owner, (MediaPlayer) e, (String) c, (Bundle) this.d);
                        owner.executor.execute(action);
                        return;
                    }
                case 5:
                    {
                        WorkerResult future = (PlaybackFuture) c;
                        ControllerListener retry = (ControllerListener) this.d;
                        SessionHandle key = (SessionHandle) e;
                        NotificationControllerManager owner = (NotificationControllerManager) this.b;
                        owner.getClass();
                        try {
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            // A zero timeout means the future must already be done. If it is not,
                            // the resulting TimeoutException drops the key from controllers like any
                            // other failure.
                            MediaPlayer player = (MediaPlayer) future.get(0L, TimeUnit.MILLISECONDS);
                            MediaPlayer found = owner.findPlayer(key);
                            // The notification is asked for only when a player is found for the key,
                            // its timeline is non-empty and its playback state is not 1. The listener
                            // is added either way.
                            if ((found == null || found.getCurrentTimeline().isEmpty() || found.getPlaybackState() == 1 ? 0 : ok) != 0) {
                                retry.onConnected(true);
                            }
                            // The listener is attached to the player that the future yielded,
                            // which may differ from the player found for the key.
                            player.addListener(retry);
                        } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException exception) {
                            // After any of these failures no listener is added and no onConnected
                            // call is made.
                            owner.controllers.remove(key);
                        }
                        return;
                    }
                case 6:
                    {
                        // The result is created on this thread and stored in the reference before
                        // countDown, so a thread waiting on the latch sees it once released;
                        // reversing the two steps could let that thread read null.
                        SessionResult result = ((SessionHost) this.b).requestQueue.create((SessionRequest) this.d);
                        ((AtomicReference) c).set(result);
                        ((CountDownLatch) e).countDown();
                        return;
                    }
                case 7:
                    {
                        SessionRequest request = (SessionRequest) c;
                        MediaSession session = (MediaSession) this.d;
                        ControllerCallback callback = (ControllerCallback) e;
                        ControllerHost host = (ControllerHost) this.b;
                        // Kind 7 ends in one of three ways: it returns after a successful connect,
                        // it calls onDisconnected and returns, or it rethrows a failure, calling
                        // onDisconnected first unless the connection was already reported.
                        GuideViews guides = host.guides;
                        done: {
                            Throwable failure;
                            afterSend: {
                                afterWarn: {
                                    onError: {
                                        IBinder binder;
                                        SessionResult result;
                                        afterCheck: {
                                            try {
                                                // The request is taken out of the pending set first,
                                                // so it is removed even when the session is closed
                                                // or a later step fails.
                                                host.pendingRequests.remove(request);
                                                if (session.isClosed()) {
                                                    break done;
                                                }
                                                ControllerInfo controllerInfo = (ControllerInfo) request.info;
                                                BundleUtil.checkNotNull(controllerInfo);
                                                binder = controllerInfo.callback.asBinder();
                                                result = session.resolve(request);
                                                // A request that guides already holds only triggers
                                                // a warning; both paths go on to register the
                                                // controller.
                                                if (!guides.hasRequest(request)) {
                                                    break afterCheck;
                                                }
                                            } catch (Throwable t) {
                                                failure = t;
                                                break onError;
                                            }
                                            try {
                                                BundleUtil.warn("Controller " + request
                                                        + " has sent connection request multiple times");
                                            } catch (Throwable t) {
                                                failure = t;
                                                break afterWarn;
                                            }
                                        }
                                        connect: {
                                            try {
                                                // The controller is registered with its binder and
                                                // the resolved command sets before the cache lookup.
                                                // Without a cache, the request is ignored with a
                                                // warning and the callback is disconnected.
                                                guides.addController(binder, request, result.commands, result.playerCommands);
                                                TileCache cache = guides.findCache(request);
                                                if (cache == null) {
                                                    break connect;
                                                }
                                                SessionState state = session.state;
                                                ControllerKey key = host.createKey(state.getSessionId());
                                                ImmutableList ids;
                                                ConnectionInfo connectionInfo;
                                                // When the resolved result has no item list, the
                                                // session's defaults are sent instead.
                                                connectionInfo = new ConnectionInfo(1004000300, 4, host, null,
                                                        (ids = result.items) == null ? session.defaults : ids,
                                                        result.commands, result.playerCommands, state.getPlaybackStats(),
                                                        session.token.data.getExtras(), session.options, key);
                                                // The session is checked again after the info is
                                                // built; if it is closed by then, the callback is
                                                // disconnected instead of connected.
                                                if (session.isClosed()) {
                                                    break done;
                                                }
                                                try {
                                                    // The id comes from the controller's cache and is
                                                    // sent with the connection info in onConnected.
                                                    int id = cache.nextId();
                                                    Bundle bundle;
                                                    // Versioned callbacks receive the info as a binder instead of a flat bundle.
                                                    if (callback instanceof VersionedCallback) {
                                                        bundle = new Bundle();
                                                        InfoHolder infoHolder = new InfoHolder(connectionInfo);
                                                        bundle.putBinder(ConnectionInfo.EXTRA_INFO, infoHolder);
                                                    } else {
                                                        bundle = connectionInfo.toBundle(request.clientVersion);
                                                    }
                                                    callback.onConnected(id, bundle);
                                                } catch (RemoteException ex) {
                                                    ok = 0;
                                                }
                                            } catch (Throwable t) {
                                                failure = t;
                                                break onError;
                                            }
                                            try {
                                                if (ok != 0 && (!session.trustedOnly || !MediaSession.isTrusted(request))) {
                                                    session.callbacks.getClass();
                                                }
                                                if (ok == 0) {
                                                    break done;
                                                }
                                                return;
                                            } catch (Throwable t) {
                                                failure = t;
                                                // sent keeps ok, so a failure after a successful
                                                // onConnected skips onDisconnected and the
                                                // controller is not told to disconnect twice.
                                                sent = ok;
                                                break afterSend;
                                            }
                                        }
                                        try {
                                            BundleUtil.warn("Ignoring connection request from unknown controller info");
                                            break done;
                                        } catch (Throwable t) {
                                            failure = t;
                                        }
                                    }
                                }
                            }
                            // This point is reached only after a failure. The callback is
                            // disconnected unless the connection was already reported, and a
                            // RemoteException from that call is swallowed so the original failure
                            // is the one rethrown.
                            if (sent == 0) {
                                try {
                                    callback.onDisconnected();
                                } catch (RemoteException ex) {
                                }
                            }
                            throw failure;
                        }
                        try {
                            // This is the normal disconnect path for a closed session, an unknown
                            // controller or a failed onConnected.
                            callback.onDisconnected();
                        } catch (RemoteException ex) {
                        }
                        return;
                    }
                case 8:
                    {
                        SegmentConsumer consumer = (SegmentConsumer) this.d;
                        TaskFuture future = (TaskFuture) e;
                        // A closed session completes the result with null without calling the
                        // consumer; otherwise any throwable from the consumer becomes the result's
                        // exception, so the result is always completed.
                        boolean closed = ((MediaSession) this.b).isClosed();
                        WorkerResult result = (WorkerState) c;
                        if (closed) {
                            result.set(null);
                        } else {
                            try {
                                consumer.accept(future);
                                result.set(null);
                            } catch (Throwable error) {
                                result.setException(error);
                            }
                        }
                        return;
                    }
                case 9:
                    {
                        MediaSession session = (MediaSession) this.b;
                        // The dispatch is skipped entirely when the session is closed, and nothing
                        // is reported back.
                        if (!session.isClosed()) {
                            SessionState state = session.state;
                            ((SessionDispatcher) c).dispatch(state, (SessionRequest) e, (List) this.d);
                        }
                        return;
                    }
                case 10:
                    {
                        PanelHost host = (PanelHost) this.b;
                        HashSet tokens = host.tokens;
                        Token token = (Token) c;
                        // The token leaves the host's set before its future is created.
                        tokens.remove(token);
                        TaskFuture future = host.createFuture(token);
                        o0_2 config = (o0_2) this.d;
                        config.a();
                        // The host future is paired with an already-completed future of config.e,
                        // and the handler in e is attached to the combined future with the
                        // singleton as its executor.
                        List list = (List) Arrays.asList(new TaskFuture[]{future, Futures.immediateFuture(config.e)});
                        ListFuture combiner = new ListFuture(new ArrayList<>(list), false, DbUtils.getSingleton());
                        TripRegistry callbackExecutor = DbUtils.getSingleton();
                        combiner.addListener((ResultHandler) e, callbackExecutor);
                        return;
                    }
                // Cases 11 to 13 forward a capture event to the holder's callback, which must be a
                // CameraCaptureSession.CaptureCallback, keeping the session, request and result or
                // failure as given.
                case 11:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.b).callback)
                            .onCaptureCompleted((CameraCaptureSession) c, (CaptureRequest) this.d,
                            (TotalCaptureResult) e);
                    return;
                case 12:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.b).callback)
                            .onCaptureProgressed((CameraCaptureSession) c, (CaptureRequest) this.d, (CaptureResult) e);
                    return;
                case 13:
                    ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.b).callback)
                            .onCaptureFailed((CameraCaptureSession) c, (CaptureRequest) this.d, (CaptureFailure) e);
                    return;
                case 14:
                    {
                        List registrars = (List) this.d;
                        // Every scheduler cancels the work spec before the work is scheduled again.
                        for (Scheduler registrar : (List<Scheduler>) registrars) {
                            registrar.cancel(((WorkGenerationalId) this.b).getWorkSpecId());
                        }
                        // Scheduling runs only after every cancel has returned, using the same
                        // list of schedulers.
                        Schedulers.schedule((Configuration) c, (WorkDatabase) e, registrars);
                        return;
                    }
                default:
                    {
                        // The discard is reported for the dispatcher's window index, with the
                        // period id from d and the load data from e.
                        int id = ((MediaSourceEventListener.EventDispatcher) this.b).windowIndex;
                        Object target = c;
                        MediaLoadData sink = (MediaLoadData) e;
                        ((MediaSourceEventListener) target).onUpstreamDiscarded(id, (MediaPeriodId) this.d, sink);
                        return;
                    }
            }
        } catch (Throwable error) {
            // Wrapping here would change the type callers see; rethrow lets checked failures, such
            // as the one kind 7 rethrows, leave run() as they are.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown. The declared
        // return type is never produced and only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
