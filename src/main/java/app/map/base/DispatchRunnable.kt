/*
 * Runs one deferred action picked by an integer kind, casting the untyped owner and payload to
 * whatever that kind needs and then returning. The actions cover media session bookkeeping, camera
 * capture callbacks, map route and annotation drawing, and expense list selection. Each kind from
 * 0 through 28 has its own branch, and any other value falls through to the capture-matcher branch
 * near the end. Kind 23 queues a new instance of kind 24 on the map's event queue, so a route
 * update draws its overlay first and its annotations in a later step. If owner or payload has the
 * wrong type for the kind, the cast throws ClassCastException when run executes, not when the
 * object is built.
 */
package app.map.base

import android.content.Intent
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.ResultReceiver
import android.util.ArrayMap

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.session.MediaSessionService

import actions.CompletionAction
import app.expense.list.ExpenseListAdapter
import async.FuturePropagation
import app.bridge.SwitchedTask
import app.map.browse.SkMapBrowserFragment
import app.util.OutputConfig
import capture.CaptureMatcher
import capture.CaptureSessionHost
import capture.PendingCaptures
import compat.CallbackStub
import mediasession.MediaSessionImplApi28 as ControllerCompatImpl
import androidx.media.MediaSessionManager.RemoteUserInfo as RemoteUser
import mediasession.SessionToken
import app.core.BundleUtil
import androidx.media3.common.util.Util
import app.datepicker.DbUtils
import app.expense2.ExpenseListDialog
import app.tasks.RendererEventDispatcher as EventDispatcher
import app.executor2.BackgroundExecutor
import app.expense.Expense
import futures.ResultFuture
import concurrent.TaskFuture
import concurrent.WorkerState
import app.guide7.CityBounds
import app.handler.ActionHandler
import app.helpers.FutureUtils
import app.helpers.TaskDispatcher
import jobs.SequenceTask
import app.journal4.DispatchTask
import androidx.media3.common.Format as TrackFormat
import androidx.media3.exoplayer.DecoderCounters as PlayerLock
import preview.SurfaceBinding
import render.EventTask
import render.MediaRenderer
import render.RendererEvent
import resources.SessionReference
import app.route.model.RoutePair
import screens.MarkerList
import session.ControllerCallback
import session.ControllerConnector
import session.ControllerInfo
import session.MediaPlayer
import session.PendingTask
import session.PlaybackFuture
import session.PlaybackSession
import session.PlayerListener
import session.PlayerWrapper
import session.SessionBinder
import session.SessionEntry
import androidx.media3.session.SessionResult
import session.SessionServiceHelper
import session.TaskCallback
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import splash.AutocompleteBinding
import app.subtitle.SubtitleDecoderFactory
import app.travel.util.TravelUtils
import util.AppUtils
import app.document2.DocumentAudioFragment as VideoPlayerFragment

import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.map.SKMapSurfaceViewIMap
import com.velbevik.view.SplashScreenAnimator
import com.zentatec.ngx.SKCoordinate
import com.zentatec.ngx.map.SKAnimationSettings
import com.zentatec.ngx.map.SKMapSurfaceView
import com.zentatec.ngx.map.SKPolyline
import com.zentatec.ngx.routing.SKRouteInfo
import com.zentatec.ngx.routing.SKRouteManager

import org.apache.commons.io.input.ReadAheadInputStream
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Runs one small deferred action, chosen by [kind], on [owner] with [payload].
 */
class DispatchRunnable : Runnable {

    /**
     * Stores all three values as given and checks none of them, so a bad kind or a badly typed
     * owner only fails later, inside run.
     */
    constructor(owner: Any?, payload: Any?, kind: Int) {
        this.owner = owner
        this.payload = payload
        this.kind = kind
    }

    /**
     * Fixes kind at 7 and keeps the callback as the payload, so run casts the owner to
     * PlaybackSession and then calls the callback directly.
     */
    constructor(owner: PlaybackSession?, session: ControllerInfo?, callback: Runnable?) {
        this.owner = owner
        this.payload = callback
        this.kind = 7
    }

    override fun run() {
        val kind = this.kind
        if (kind == 12) {
            // Kind 12 looks up the entry registered under the callback's binder and removes it; if
            // no entry matches, the lookup gives null and nothing changes.
            val manager = this.owner as SessionBinder
            val activeKeys = manager.guideViews
            val feedback = this.payload as ControllerCallback
            val allowed = activeKeys.findByBinder(feedback.asBinder())

            if (allowed != null) {
                activeKeys.remove(allowed)
            }

            return
        }

        if (kind == 13) {
            // Kind 13 passes the controller info to process as is, even when it is null.
            val pendingCommands = (this.owner as SessionBinder).guideViews
            pendingCommands.process(this.payload as ControllerInfo?)

            return
        }

        // Kind 2 passes the payload, which may be null, to accept on the object reached from the
        // owner.
        if (kind == 2) {
            val lifecycleOwnerHelper = this.owner as androidx.camera.view.d_2
            val outputOptions = this.payload as OutputConfig?
            val lifecycleOwner = lifecycleOwnerHelper.a
            lifecycleOwner.T.accept(outputOptions)

            return
        }

        if (kind == 3) {
            val surface = this.owner as SurfaceBinding
            val current = surface.outputConfig
            // The check is by identity, so the surface is cleared only if this exact config object
            // is still current; a config set after this runnable was queued is left in place.
            if (current != null && current === this.payload as OutputConfig?) {
                surface.outputConfig = null
                surface.outputTarget = null
            }

            // The observer is dropped whether or not the config matched, so running this branch a
            // second time does nothing more to it.
            val observer = surface.observer
            if (observer != null) {
                observer.a()
                surface.observer = null
            }

            return
        }

        if (kind == 5) {
            val task = this.owner as PendingTask
            // If the task was cancelled after this runnable was queued, the callback is skipped
            // completely.
            if (task.cancelled) {
                return
            }
            (this.payload as TaskCallback).onReady(task)

            return
        }

        if (kind == 10) {
            val serviceState = MediaSessionService.SERVICE_INTERFACE
            val owner = this.owner as PlaybackSession
            var session = owner.currentController()
            val intent = this.payload as Intent?
            if (session == null) {
                // The non-null assertion applies only on this path; when a controller exists, a
                // null intent goes on to onMediaButtonEvent unchanged.
                val componentName = intent!!.component
                val packageName = if (componentName != null) componentName.packageName
                else "androidx.media3.session.MediaSessionService"

                val remoteUser = RemoteUser(packageName, -1, -1)
                val extras = Bundle.EMPTY
                session = ControllerInfo(remoteUser, 1004000300, 6, false, null, extras)
            }

            val handled = owner.onMediaButtonEvent(session, intent)
            // An intent that is not handled is only logged; no result goes back to the sender.
            if (!handled) {
                BundleUtil.logInfo("Ignored unrecognized media button intent.")
            }

            return
        }

        if (kind == 6) {
            val owner = this.owner as PlaybackSession
            // Kind 6 completes the worker state with whatever isActive returns at the moment this
            // runs.
            val controller = owner.isActive()
            val state = this.payload as WorkerState

            state.complete(controller)

            return
        }

        if (kind == 23) {
            val task = this.owner as DispatchTask
            val fragment = task.target as SkMapBrowserFragment

            // The fragment may have gone away while this was queued, and if so no map call is
            // made.
            if (TravelUtils.isFragmentUnavailable(fragment)) {
                return
            }

            val pair = this.payload as RoutePair
            val annotations = pair.stops
            val mapView = fragment.mapView as SKMapSurfaceViewIMap

            // Clears the overlay with id 189, which is the same id given to the new polyline
            // below, so each run replaces the previous route line instead of adding another one.
            mapView.clearOverlay(189)

            // A route with a single point draws no line, but the old line is still cleared and the
            // annotations are still queued.
            if (pair.hasMultiplePoints()) {
                val overlayNodes = pair.legs
                val polyline: SKPolyline = app.util5.AppUtils.createPolyline(overlayNodes)
                polyline.a = 189

                (fragment.mapView as SKMapSurfaceViewIMap).addPolyline(polyline)

                // zoomPending is reset after one fit, so only the first route drawn after the flag
                // is set moves the camera.
                if (fragment.zoomPending) {
                    fragment.fitBoundingBox2(CityBounds.boundingBoxOf(overlayNodes as ArrayList<SKCoordinate>), 80, 300)
                    fragment.zoomPending = false
                }
            }

            val view = fragment.mapView as SKMapSurfaceViewIMap
            // The same task becomes the owner of the kind 24 runnable, which gets the fragment
            // back from it once the map's queue runs it.
            view.queueEvent(DispatchRunnable(task, annotations, 24))

            // The refresh task starts on every path past the availability check, including when no
            // polyline was drawn.
            fragment.startRefreshTask()

            return
        }

        // Kinds 24, 0 and 22 all add the payload list with the same animation settings and true;
        // they differ only in how the map view is reached from the owner.
        if (kind == 24) {
            val dispatchTask = this.owner as DispatchTask
            val target = dispatchTask.target as SkMapBrowserFragment
            val mapSurface: SKMapSurfaceView = target.mapView as SKMapSurfaceViewIMap
            val animationSettings = SKAnimationSettings.d
            val payload = this.payload

            mapSurface.addAnnotations(payload as ArrayList<*>?, animationSettings, true)

            return
        }

        if (kind == 0) {
            val record = this.owner as MarkerLoadTask
            val mapSurface: SKMapSurfaceView = record.fragment.mapView as SKMapSurfaceViewIMap
            val animationSettings = SKAnimationSettings.d

            mapSurface.addAnnotations(this.payload as ArrayList<*>?, animationSettings, true)

            return
        }

        if (kind == 1) {
            val stream = this.owner as ReadAheadInputStream?
            // The stream's own read-ahead body is private to it.
            val readAhead = ReadAheadInputStream::class.java.getDeclaredMethod("lambda\$readAsync\$1", ByteArray::class.java)
            // Without making the method accessible, invoke would throw IllegalAccessException on a
            // private method; any exception the method itself throws comes back wrapped in
            // InvocationTargetException.
            readAhead.isAccessible = true
            readAhead.invoke(stream, this.payload as ByteArray?)

            return
        }

        // Kind 16 posts the renderer event again as an EventTask of kind 2 on the dispatcher's
        // handler; when the dispatcher has no handler, the event is dropped.
        if (kind == 16) {
            val handler = this.owner as ActionHandler
            val player = handler.target as MediaRenderer
            val event = this.payload as RendererEvent?

            val dispatcher = player.eventDispatcher
            val dispatcherHandler = dispatcher.handler
            if (dispatcherHandler != null) {
                dispatcherHandler.post(EventTask(dispatcher, event, 2))
            }

            return
        }

        if (kind == 9) {
            val future = this.owner as ResultFuture
            var result: SessionResult

            // Turns the future's outcome into a SessionResult: a cancellation gives code 1, and an
            // execution failure or an interrupt gives code -1.
            try {
                val rawResult = future.value as SessionResult?
                BundleUtil.checkNotNull(rawResult, "SessionResult must not be null")
                result = rawResult!!
            } catch (e: CancellationException) {
                BundleUtil.logWarning("Custom command cancelled", e)
                result = SessionResult(1)
            } catch (e: ExecutionException) {
                BundleUtil.logWarning("Custom command failed", e)
                result = SessionResult(-1)
            } catch (e: InterruptedException) {
                BundleUtil.logWarning("Custom command failed", e)
                result = SessionResult(-1)
            }

            val extras = result.extras
            val receiver = this.payload as ResultReceiver

            // The receiver always gets a reply, with the result code and the extras of whichever
            // result was chosen above.
            receiver.send(result.resultCode, extras)

            return
        }

        if (kind == 22) {
            val skMapSkMapBrowserFragment = this.owner as SkMapBrowserFragment
            val mapSurface: SKMapSurfaceView = skMapSkMapBrowserFragment.mapView as SKMapSurfaceViewIMap
            val animationSettings = SKAnimationSettings.d
            val payload = this.payload

            mapSurface.addAnnotations(payload as ArrayList<*>?, animationSettings, true)

            return
        }

        if (kind == 27) {
            // Kinds 27 and 28 pass the payload straight to the capture callback, to
            // onCaptureFailed and onCaptureCompleted respectively.
            val captureResult = this.payload as androidx.camera.core.impl.n_2?
            val callback = this.owner as androidx.camera.core.impl.CameraCaptureCallback

            callback.onCaptureFailed(captureResult)

            return
        }

        if (kind == 28) {
            val failure = this.payload as capture.Extractor?
            val stateCallback = this.owner as androidx.camera.core.impl.CameraCaptureCallback

            stateCallback.onCaptureCompleted(failure)

            return
        }

        if (kind == 21) {
            val binding = this.owner as AutocompleteBinding
            val listener = this.payload as SplashScreenAnimator
            val markerList = binding.impl as MarkerList
            val view = markerList.getView()

            // The view is moved in front of its siblings before the logo animation starts on the
            // binding.
            view.bringToFront()
            listener.startLogoAnimation(binding)

            return
        }

        if (kind == 17) {
            val adapter = this.owner as ExpenseListAdapter
            val dialog = adapter.itemFactory.target as ExpenseListDialog

            val expense = this.payload as Expense?
            val runnable = TaskDispatcher(dialog, expense, 25)

            BackgroundExecutor.runOnRender(runnable)

            return
        }

        // Kind 18 skips to the final block at the end of run, kind 4 goes to the connector block
        // after this nested chain, and every other remaining kind is handled inside.
        if (kind != 18) {
            if (kind != 4) {
                if (kind == 25) {
                    val host = this.owner as CaptureSessionHost
                    val registry = host.callbackRegistry
                    val key = this.payload as androidx.camera.core.impl.CameraCaptureCallback?

                    (registry.callbacks as HashSet<Any?>).remove(key)
                    (registry.callbackMap as ArrayMap<Any?, Any?>).remove(key)

                    return
                }

                if (kind == 11) {
                    val serviceState = MediaSessionService.SERVICE_INTERFACE
                    val helper = this.owner as SessionServiceHelper
                    val futureMap = helper.controllerFutures
                    val session1 = this.payload as SessionEntry
                    // Removing the future first means a second release for the same entry finds
                    // nothing to cancel.
                    val future1: Future<*>? = futureMap.remove(session1) as TaskFuture<*>?

                    if (future1 != null && !future1.cancel(false)) {
                        val player1: MediaPlayer
                        try {
                            player1 = com.bumptech.glide.e_2.getUninterruptibly(future1) as MediaPlayer
                        } catch (e: CancellationException) {
                            BundleUtil.logWarning("MediaController future failed (so we couldn't release it)", e)
                            // When the future failed, there is no player to release, so only the
                            // session's controller reference is cleared.
                            session1.session.mediaController = null

                            return
                        } catch (e: ExecutionException) {
                            BundleUtil.logWarning("MediaController future failed (so we couldn't release it)", e)
                            session1.session.mediaController = null

                            return
                        }
                        player1.release()
                    }

                    session1.session.mediaController = null

                    return
                }

                if (kind == 7) {
                    // fails when no session is attached
                    this.owner as PlaybackSession

                    // The callback runs synchronously on the thread that is running this runnable.
                    val runnable2 = this.payload as Runnable
                    runnable2.run()

                    return
                }

                if (kind == 15) {
                    val dispatcher = this.owner as EventDispatcher
                    // The empty synchronized block returns only once this thread can take the
                    // lock, so any holder must be finished before the event is sent.
                    val lock = this.payload as PlayerLock

                    // waits until no other thread holds the lock
                    synchronized(lock) {}

                    val playerSession = dispatcher.listener

                    val level = Util.SDK_INT

                    val analytics = playerSession.player.analyticsCollector
                    // The event time is taken from the analytics collector's current period when
                    // this runs, not when the runnable was queued.
                    val eventTime = analytics.generateEventTime(analytics.periodTracker.currentPeriod)
                    analytics.sendEvent(
                        eventTime,
                        1013,
                        ListenerSet.Event<AnalyticsListener> { it.onAudioDisabled(eventTime, lock) }
                    )

                    return
                }

                if (kind == 8) {
                    val session = this.owner as PlaybackSession
                    val holder = session.sessionHolder

                    val player = this.payload as PlayerWrapper
                    // The listener is attached and stored on the session before the compat layer
                    // is told about the new player.
                    session.player = player
                    val listener = PlayerListener(session, player)
                    player.addListener(listener)
                    session.playerListener = listener

                    try {
                        holder.compatStub.onPlayerChanged(0, player)
                    } catch (e: RemoteException) {
                        BundleUtil.logError("Exception in using media1 API", e)
                    }

                    val compatSession = holder.compatSession
                    val compatImpl = compatSession.impl
                    val mediaSession = compatImpl.mediaSession

                    mediaSession.setActive(true)

                    // the listener list is expected to be empty here
                    val iterator1 = compatSession.listeners.iterator()
                    // A non-empty listener list makes failCast throw, so the commands and state
                    // below are not copied.
                    if (iterator1.hasNext()) {
                        throw StringHelper.failCast(iterator1)
                    }

                    // Commands and state are read from the new player only after it has been
                    // installed and the media session activated.
                    session.commands = player.getCommands()
                    session.updateState(player.getPlayerState())

                    return
                }

                if (kind == 26) {
                    val host = this.owner as CaptureSessionHost
                    val sessionId = host.getSessionId()

                    val sequenceTask = SequenceTask(sessionId, host)
                    // The sequence task's outcome is passed to the payload completer through
                    // FuturePropagation, together with true and the singleton from DbUtils.
                    val future3 = FutureUtils.toFuture(sequenceTask)

                    FuturePropagation.propagate(true, future3, this.payload as CallbackToFutureAdapter.Completer<Any?>?, DbUtils.getSingleton())

                    return
                }

                if (kind == 14) {
                    val routeInfo = this.payload as SKRouteInfo?
                    SKRouteManager.c(this.owner as SKRouteManager?, routeInfo)

                    return
                }

                if (kind == 19) {
                    val future = this.payload as PlaybackFuture?
                    val fragment = this.owner as VideoPlayerFragment

                    try {
                        // get blocks until the controller future settles; a null future or a
                        // failed get lands in the catch below.
                        val player = future!!.get() as MediaPlayer
                        // The media id comparison ignores case, so a fragment id "abc" matches a
                        // current item "ABC" and the player is attached without loading the item
                        // again.
                        if (player.isReady() && player.getCurrentItem() != null &&
                            fragment.playerController.mediaId.equals(player.getCurrentItem().mediaId, ignoreCase = true)
                        ) {
                            fragment.playerView.setPlayer(player)
                            player.prepare()
                        } else {
                            val item = fragment.playerController
                            player.verifyThread()
                            BundleUtil.checkNotNull(item, "mediaItems must not be null")
                            val controller = player.impl
                            // A controller that is not connected keeps its current item, but the
                            // view is still attached and prepare is still called.
                            if (!controller.isConnected()) {
                                BundleUtil.logNotice("The controller is not connected. Ignoring setMediaItem().")
                            } else {
                                controller.setItem(item)
                            }
                            fragment.playerView.setPlayer(player)
                            player.prepare()
                        }
                    } catch (e: Exception) {
                        // a failed controller leaves the player view unchanged
                        BundleUtil.logWarning("MediaController future failed", e)
                    }

                    return
                }

                if (kind == 20) {
                    val reference = this.owner as SessionReference
                    val manager = reference.manager
                    // A session is acquired only while the manager has a nonzero prepareCount and
                    // the reference has not been released; otherwise the reference is not added to
                    // the list.
                    if (manager.prepareCount != 0 && !reference.released) {
                        // Once prepareCount is nonzero, the looper is required; a null looper
                        // throws here.
                        val looper: Looper = manager.playbackLooper!!
                        val format = this.payload as TrackFormat?
                        reference.session = manager.acquireSession(looper, reference.eventSource, format, false)
                        manager.references.add(reference)
                    }

                    return
                }

                // Any kind outside 0 to 28 reaches this branch, which drops every pending matcher
                // that matches the capture result.
                val pending = this.owner as PendingCaptures
                val set = HashSet<CaptureMatcher>()
                val matchers = pending.matchers as HashSet<CaptureMatcher>
                for (matcher in matchers) {
                    if (matcher.matches(this.payload as TotalCaptureResult?)) {
                        set.add(matcher)
                    }
                }
                // Matches are collected first and removed after the loop, because removing from
                // the HashSet while iterating over it would throw ConcurrentModificationException.
                if (!set.isEmpty()) {
                    matchers.removeAll(set)
                }

                return
            }

            val connector = this.owner as ControllerConnector
            val token = this.payload as SessionToken?
            val switched = SwitchedTask(connector.context, token)

            // The new controller is stored on the connector before any callback is registered on
            // it.
            connector.compatController = switched

            val callback = connector.callback
            val ownerHandler = connector.owner.handler

            if (callback == null) {
                throw IllegalArgumentException("callback must not be null");
            }

            // add returns false for a callback that is already registered, so a duplicate skips
            // all the registration below.
            if ((switched.second as MutableSet<Any?>).add(callback)) {
                var callbackHandler = ownerHandler
                if (ownerHandler == null) {
                    // The no-argument Handler uses the current thread's Looper and throws if that
                    // thread has none.
                    callbackHandler = Handler()
                }

                callback.setHandler(callbackHandler);

                val controllerImpl = switched.first as ControllerCompatImpl
                val mediaController = controllerImpl.mediaController
                val frameworkCallback = callback.frameworkCallback!!;

                mediaController.registerCallback(frameworkCallback, callbackHandler);

                val lock = controllerImpl.lock;

                // Registration runs under the controller's lock so that the binder check and the
                // choice between registering now and deferring happen as one step.
                synchronized(lock) {
                    val extraSession = controllerImpl.token.extraBinder()
                    // With an extra binder, a stub is created, stored and registered at once, and
                    // message 13 is posted; without one, the callback waits in pendingCallbacks.
                    if (extraSession != null) {
                        val stub = CallbackStub(callback)

                        controllerImpl.callbackMap.put(callback, stub)
                        callback.stub = stub

                        try {
                            extraSession.registerStub(stub)
                            callback.postMessage(13, null, null)
                        } catch (e: RemoteException) {
                        }
                    } else {
                        callback.stub = null
                        controllerImpl.pendingCallbacks.add(callback)
                    }
                }
            }

            return
        }

        // Kind 18 selects the first expense, or null when the list is empty, and runs the payload
        // callback only after that selection.
        val adapter = this.owner as ExpenseListAdapter
        adapter.selectExpense(app.util5.AppUtils.getItemOrNull(0, adapter.expenses) as Expense?)

        (this.payload as Runnable).run()

        return
    }

    /**
     * Read once at the start of run; it decides both which branch runs and which types owner and
     * payload must have.
     */
    @JvmField
    val kind: Int

    /**
     * Its required type depends on kind: kind 9 expects a ResultFuture, for example, and kind 4 a
     * ControllerConnector.
     */
    @JvmField
    val owner: Any?

    @JvmField
    val payload: Any?
}
