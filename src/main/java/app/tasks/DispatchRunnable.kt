/*
 * Runs one deferred action chosen by an integer kind, casting the stored target and payload to the
 * types that action needs before acting on them. The branches of run reach very different
 * components: player analytics and playback-state updates, surface setup for a video processor,
 * future and worker cancellation, and many fragment or activity refreshes that first ask
 * TravelUtils whether the screen is still usable. The object holds only its three constructor
 * values and keeps no state between runs. A kind paired with the wrong target or payload fails
 * with a cast exception when run executes, not when the runnable is built.
 */
package app.tasks

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.Surface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.alivetravel.app.R
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.firestore.local.PlayerConnectedTask
import com.velbevik.audio.PlaybackService
import com.velbevik.map.SKMapSurfaceViewIMap
import com.velbevik.view.itinerary.ItineraryFragment
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity
import com.velbevik.view.travel.destination.document.TalbeVoActivity
import com.velbevik.view.travel.trip.fragment.TripFragment
import com.zentatec.ngx.map.SKAnimationSettings
import com.zentatec.ngx.routing.SKRouteListener
import com.zentatec.ngx.search.SKSearchResult

import function.EventConsumer
import app.airline2.ItemsHolder
import surface.SurfaceCallback
import app.chat2.ConversationListDialog
import app.chat3.ConversationDialog
import concurrent.DirectExecutor
import concurrent.TaskFuture
import concurrent.WorkerCancelled
import concurrent.WorkerState
import network.ConsumerHolder
import app.core.MultiSourceCache
import app.core.BundleUtil
import app.currency.CurrencyConverterFragment
import app.data.PagerState
import app.tripinfo.TripInfoViewModel as DayListLiveData
import app.dispatch.CallbackDispatcher
import app.locale.UserPrefs
import app.executor.SerialExecutor
import app.executor2.BackgroundExecutor
import app.fonts.TypefaceTarget
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import app.guide.TaskDispatcher
import app.guide.map2.GuideBrowseSkMapFragment
import app.helpers.TaskDispatcher as HelperTaskDispatcher
import app.helpers.TaskDispatcher as FragmentHolder
import app.dispatch.CallbackDispatcher as DispatchTask
import app.journal.ui.JournalPublishTask
import app.live.GatedMutableLiveData
import app.util3.AppUtils as MessageUtils
import app.model.ResultHolder
import app.player.CountersEvent
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.PlayerMessage as MessageDelivery
import androidx.media3.exoplayer.ExoPlaybackException as MessageException
import app.player.MessageTarget
import app.player.PeriodData
import app.player.PlayerComponentListener
import app.player.PlayerImpl
import app.player.TimelineImpl
import app.player.TrackHolder
import app.playback.PlaybackInfo
import guide.PoiListFragment
import guide.TabSelectTask
import app.poi2.Trip
import app.routing.RouteCallback
import daltato.SearchResultAdapter
import daltato.DaltaToFragment
import app.queue.BoundedQueue
import app.source.MediaPeriodId
import androidx.work.ListenableWorker
import androidx.media3.common.Timeline
import app.travel.util.TravelUtils
import app.trip.ui.PictureSlider
import app.trip2.SurfaceBinding
import app.trip2.SurfaceManager
import app.trip2.SurfaceProcessor
import app.trip2.SurfaceRequest
import app.util.OutputConfig
import app.util.RequestEvent
import app.util5.AppUtils
import app.visit.ui.JournalRadioListener
import map.SkMapFragment
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred tasks, chosen by [kind], on [target] with [payload].
 */
class DispatchRunnable(
    val target: Any?,
    val payload: Any?,
    val kind: Int,
) : Runnable {

    /**
     * The target and payload must have the types that the chosen kind casts them to; any other
     * pairing throws ClassCastException.
     */
    // SphericalGLSurfaceView keeps its surfaces and listeners private.
    private fun sphericalField(name: String) = SphericalGLSurfaceView::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Picks the branch by kind: values 0 to 28 have their own branches, and any other value falls
     * through to the journal privacy branch, so an unexpected kind is treated as that task rather
     * than rejected.
     */
    override fun run() {
        when (kind) {
            // Reports decoder counters to the analytics collector: the event time is built from
            // the period the tracker is currently reading, and the event goes out with the numeric
            // id 1020, carrying that time and the counters.
            0 -> (target as RendererEventDispatcher).let { dispatcher ->
                val counters = payload as DecoderCounters
                // Acquires and releases the counters' lock before they are reported
                synchronized(counters) {}
                val collector = dispatcher.listener.player.analyticsCollector
                // The cast to MediaPeriodId is non-nullable, so a tracker with no reading period
                // id throws here instead of sending an event.
                val eventTime = collector.generateEventTime(collector.periodTracker.readingPeriodId as MediaPeriodId)
                collector.sendEvent(eventTime, 1020, CountersEvent(eventTime, counters))
            }
            // Finishes a load in the conversation list dialog; nothing is touched when TravelUtils
            // reports the fragment unavailable.
            1 -> (target as FragmentHolder).let { holder ->
                val fragment = holder.owner as ConversationListDialog
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    val result = payload as ResultHolder
                    if (result.loading) {
                        // When the result is still loading, the list selects its last row: with 5
                        // items the selection is index 4.
                        fragment.recyclerView.setSelection(fragment.adapter.getItemCount() - 1)
                    }
                    fragment.waitingLayout.setVisibility(View.GONE)
                    // Edit mode is left once the loading view is hidden.
                    if (fragment.editMode) {
                        fragment.setEditMode(false)
                    }
                }
            }
            // Restarts auto-scrolling only when the payload holds more than one item; a null
            // payload, or one with zero or one entry, leaves the slider as it is.
            2 -> (target as PictureSlider).let { slider ->
                (payload as SparseArray<*>?)?.let { items ->
                    if (items.size() > 1) {
                        val task = slider.autoScrollTask
                        // The shared task's cancelled flag is cleared before it is posted, and
                        // postDelayed runs it after 10000 milliseconds, that is 10 seconds.
                        task.cancelled = false
                        slider.handler.postDelayed(task, 10000L)
                    }
                }
            }
            // Swaps the view's surface texture for the payload one by reading and writing private
            // fields through reflection; if a field name does not exist in the library class,
            // getDeclaredField throws NoSuchFieldException.
            3 -> (target as SphericalGLSurfaceView).let { view ->
                val oldSurfaceTexture = sphericalField("surfaceTexture").get(view) as SurfaceTexture?
                val oldSurface = sphericalField("surface").get(view) as Surface?
                val newSurfaceTexture = payload as SurfaceTexture
                // The old texture and surface were read before this point, so they can still be
                // released after the new Surface wrapping the payload texture is stored.
                val newSurface = Surface(newSurfaceTexture)
                sphericalField("surfaceTexture").set(view, newSurfaceTexture)
                sphericalField("surface").set(view, newSurface)
                // Every registered video surface listener's player is switched to the new surface
                // before the old objects are released, so no player is still pointed at a released
                // surface.
                for (listener in sphericalField("videoSurfaceListeners").get(view) as CopyOnWriteArrayList<PlayerComponentListener>) {
                    listener.player.setSurface(newSurface)
                }
                // The old values can be null when no texture was set before, so the releases use
                // safe calls.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            // Chains the payload future to the source's result unless the callback's own future
            // was cancelled; in that case the payload future is cancelled with interruption
            // allowed.
            4 -> (target as CallbackHolder).let { callback ->
                (payload as SettableFuture<Any?>).let { future ->
                    if (!callback.future.isCancelled) {
                        // setFuture makes the settable future finish with whatever result, failure
                        // or cancellation the source future ends with.
                        future.setFuture(callback.source.resultFuture() as ListenableFuture<Any?>)
                    } else {
                        future.cancel(true)
                    }
                }
            }
            // Adds the payload list, passed through even when null, as annotations on the
            // SkMapFragment map view.
            5 -> (target as CallbackDispatcher).let { dispatcher ->
                val fragment = dispatcher.owner as SkMapFragment
                (fragment.mapView as SKMapSurfaceViewIMap).addAnnotations(payload as ArrayList<*>?, SKAnimationSettings.d, true)
            }
            // Runs one queued task for a serial executor; runNext sits in finally, so the queue
            // still advances when the task throws, while the exception still propagates out of
            // run.
            6 -> (payload as Runnable).let { run ->
                val executor = target as SerialExecutor
                try {
                    run.run()
                } finally {
                    executor.runNext()
                }
            }
            7 -> (target as ConstraintTrackingWorker).let { worker ->
                (payload as TaskFuture<*>?).let { pendingFuture ->
                    // work-runtime 2.10 completes the worker with the delegate's result itself; a
                    // worker stopped before that result arrives drops the pending one, which
                    // WorkManager then retries.
                    synchronized(worker) {
                        // The stopped check runs under the worker's monitor, so it is ordered
                        // against any other code that synchronizes on the same worker;
                        // cancel(false) does not interrupt a delegate already running, and a null
                        // payload skips cancellation.
                        if (worker.isStopped) {
                            pendingFuture?.cancel(false)
                        }
                    }
                }
            }
            // Tells the job scheduler the job is done; false means no reschedule is requested.
            8 -> (target as JobInfoSchedulerService).let { service ->
                service.jobFinished(payload as JobParameters?, false)
            }
            // Submits the payload list to the POI pager adapter only while the fragment is
            // available, with a TabSelectTask built from the dispatcher and 1 passed as the second
            // argument.
            9 -> (target as TaskDispatcher).let { dispatcher ->
                val fragment = dispatcher.target as PoiListFragment
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    val adapter = fragment.pagerAdapter
                    val callback = TabSelectTask(dispatcher, 1)
                    adapter.submitList(payload as ArrayList<*>?, callback)
                }
            }
            // Same flow as kind 1, but for the single conversation dialog: a selected pager state
            // moves the message list to its last row, then the waiting layout is hidden and edit
            // mode is cleared.
            10 -> (target as FragmentHolder).let { holder ->
                val fragment = holder.owner as ConversationDialog
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    val result = payload as PagerState
                    if (result.selected) {
                        fragment.messageList.setSelection(fragment.adapter.getItemCount() - 1)
                    }
                    fragment.waitingLayout.setVisibility(View.GONE)
                    // Edit mode is left once the loading view is hidden.
                    if (fragment.editing) {
                        fragment.setEditMode(false)
                    }
                }
            }
            // Refreshes the itinerary screen after its data arrives, while the fragment is
            // available.
            11 -> (target as ItineraryFragment).let { fragment ->
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // With at most one page, the map live data is set directly to an empty list;
                    // otherwise a CallbackDispatcher built from the live data, the payload list,
                    // the trip and 18 is handed to BackgroundExecutor.
                    if (fragment.pagerAdapter.getItemCount() <= 1) {
                        val viewModel = fragment.mapViewModel.getLiveData(false)
                        val emptyList = ArrayList<Any>()
                        (viewModel as GatedMutableLiveData).setValue(emptyList)
                    } else {
                        val trip = fragment.itineraryState
                        val liveData = fragment.mapViewModel.getLiveData(false) as DayListLiveData
                        val callback = DispatchTask(
                            liveData,
                            payload as ArrayList<*>?,
                            trip,
                            18
                        )
                        BackgroundExecutor.execute(callback)
                    }
                    // The page limit is written only when it differs from 1, so an unchanged pager
                    // is not reset.
                    if (fragment.viewPager.offscreenPageLimit != 1) {
                        fragment.viewPager.offscreenPageLimit = 1
                    }
                    val trip = fragment.itineraryState
                    // Restores the current day: with currentDayNumber 3 and a current page whose
                    // item id is not 3, the pager jumps to index 2 without animation. Pages are
                    // therefore taken to sit at day number minus one, and a day number of 0 or
                    // less skips the jump.
                    if (trip != null && trip.currentDayNumber > 0) {
                        val currentItemId = fragment.pagerAdapter.getItemId(fragment.viewPager.currentItem)
                        val dayNumber = fragment.itineraryState.currentDayNumber
                        if (currentItemId != dayNumber.toLong()) {
                            fragment.viewPager.setCurrentItem(dayNumber - 1, false)
                        }
                    }
                    fragment.viewPager.registerOnPageChangeCallback(fragment.placeListener)
                }
            }
            // Loads the payload trip, which may be null, into the dialog view model while the
            // fragment is available.
            12 -> (target as ItineraryFragment).let { fragment ->
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    val trip = payload as Trip?
                    fragment.dialogViewModel.load(trip)
                }
            }
            // Reads the cache state and hands it straight to the payload consumer, on the thread
            // running this task.
            13 -> (target as MultiSourceCache).let { cache ->
                val state = cache.getState()
                (payload as ConsumerHolder).accept(state)
            }
            // Cancels the future without interruption when the worker state holds a
            // WorkerCancelled value; because of the !!, a null payload throws only in that
            // cancelled case.
            14 -> (target as WorkerState).let { workerState ->
                (payload as TaskFuture<*>?).let { futureToCheck ->
                    if (workerState.value is WorkerCancelled) {
                        futureToCheck!!.cancel(false)
                    }
                }
            }
            // Registers a surface request with the processor and records its surface.
            15 -> (target as SurfaceProcessor).let { processor ->
                (payload as SurfaceRequest).let { request ->
                    val config = processor.executor
                    val callback = SurfaceCallback(processor, request, 1)
                    var cached = false
                    // The executor, the listener and the read of closeRequested happen under the
                    // request's lock together, so a close requested earlier is seen and acted on
                    // once the listener is in place.
                    synchronized(request.lock) {
                        request.executor = config
                        request.listener = callback
                        cached = request.closeRequested
                    }
                    if (cached) {
                        // close is called after the lock is released, with the listener already
                        // set.
                        request.close()
                    }
                    val surface = request.surface
                    val manager = processor.surfaceManager
                    // Both manager checks run before its surface map is touched; a surface already
                    // in the map keeps its entry, and a new one is added mapped to NO_SURFACE.
                    manager.checkInitialized(true)
                    manager.checkThread()
                    val surfaces = manager.surfaces
                    if (!surfaces.containsKey(surface)) {
                        surfaces.put(surface, SurfaceManager.NO_SURFACE)
                    }
                    // The request is then mapped to its surface in the processor's output table.
                    processor.outputSurfaces.put(request, surface)
                }
            }
            // Adds one more output: the count is increased, and a SurfaceTexture is created on the
            // manager's texture id and sized to the configured resolution, so a 1280 by 720 config
            // gives 1280 by 720 buffers.
            16 -> (target as SurfaceProcessor).let { processor ->
                processor.surfaceCount++
                processor.surfaceManager.checkInitialized(true)
                processor.surfaceManager.checkThread()
                val surfaceTexture = SurfaceTexture(processor.surfaceManager.textureId)
                val config = payload as OutputConfig
                val outputSize = config.resolution
                surfaceTexture.setDefaultBufferSize(outputSize.width, outputSize.height)
                val surface = Surface(surfaceTexture)
                // The config receives the new Surface, the processor's executor and a
                // SurfaceBinding that holds the processor, texture and surface together.
                config.provideSurface(surface, processor.executor, SurfaceBinding(processor, surfaceTexture, surface))
                // The frame listener is attached last, after the surface has been provided, and
                // its callbacks are delivered on the processor's handler.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.handler)
            }
            // Delivers a RequestEvent for this request to whatever consumer the atomic reference
            // holds at this moment; a null or differently typed value throws on the cast.
            17 -> (target as SurfaceRequest).let { request ->
                val holder = payload as AtomicReference<*>
                val consumer = holder.get() as EventConsumer
                consumer.accept(RequestEvent(request))
            }
            // Same as kind 5, but for the guide map fragment's map view.
            18 -> (target as HelperTaskDispatcher).let { dispatcher ->
                val fragment = dispatcher.owner as GuideBrowseSkMapFragment
                (fragment.mapView as SKMapSurfaceViewIMap).addAnnotations(payload as ArrayList<*>?, SKAnimationSettings.d, true)
            }
            // Reports a failed route calculation: the waiting view is hidden when present, and a
            // toast with the routing error text is shown while the fragment is available.
            19 -> (target as RouteCallback).let { callback ->
                val fragment = callback.fragment
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    val waitingView = fragment.waitingView
                    if (waitingView != null) {
                        waitingView.setVisibility(View.GONE)
                    }
                    var message: String
                    val errorCode = payload as SKRouteListener.SKRoutingErrorCode?
                    if (errorCode == SKRouteListener.SKRoutingErrorCode.NO_RESULTS_FOUND) {
                        message = fragment.getString(R.string.We_cannot_calculate_the_routing_between_the_specified_locations)
                    } else {
                        message = fragment.getString(R.string.We_cannot_calculate_the_routing_between_the_specified_locations)
                    }
                    MessageUtils.showToast(fragment.getActivity(), 1, message)
                }
            }
            // Moves the trip pager to the index read from the queue's capacity field: a capacity
            // of 2 shows the third page, with a smooth scroll since no flag is passed. Nothing
            // happens when the binding is null.
            20 -> (target as TripFragment).let { fragment ->
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    fragment.binding?.let {
                        val pager = it.pager as ViewPager2
                        val dayIndex = (payload as BoundedQueue).capacity
                        pager.setCurrentItem(dayIndex)
                    }
                }
            }
            // Sets the drawable, which may be null, on the zoomable image view.
            21 -> (target as ImageViewTouchBase).let { view ->
                view.setImageDrawable(payload as Drawable?)
            }
            // Applies the payload typeface, which may be null, to the typeface target.
            22 -> (target as TypefaceTarget).setTypeface(payload as Typeface?)
            23 -> (target as DaltaToFragment).let { fragment ->
                val searchPending = try {
                    if (TravelUtils.isFragmentUnavailable(fragment)) {
                        return
                    }
                    fragment.searchPending
                } catch (e: Exception) {
                    return
                }
                val results = payload as List<*>?
                try {
                    // With a search pending, an empty result list clears the adapter and shows the
                    // street, city and house fields; the search button is shown only when the city
                    // field has a tag. A non-empty list gets a new SearchResultAdapter, and a null
                    // list throws at !!, which the catch below absorbs.
                    if (searchPending) {
                        if (results!!.isEmpty()) {
                            fragment.resultsList.setAdapter(null)
                            fragment.streetLayout.setVisibility(View.VISIBLE)
                            fragment.cityLayout.setVisibility(View.VISIBLE)
                            fragment.houseLayout.setVisibility(View.VISIBLE)
                            val searchVisibility = if (fragment.cityEdit.getTag() != null) View.VISIBLE else View.GONE
                            fragment.searchButton.setVisibility(searchVisibility)
                        } else {
                            fragment.resultsList.setAdapter(SearchResultAdapter(fragment, results))
                        }
                    } else {
                        // Without a pending search, the first result fills the city field when its
                        // name is not empty, and the list is cleared; if the street field also has
                        // text, the three fields are shown and the search button is hidden.
                        if (results != null && !results.isEmpty()) {
                            val selectedResult = results[0] as SKSearchResult
                            val resultName = selectedResult.c
                            if (!AppUtils.isEmpty(resultName)) {
                                fragment.cityEdit.setTag(selectedResult)
                                AppUtils.setTextAndFocusLater(fragment.cityEdit, resultName)
                                fragment.resultsList.setAdapter(null)
                                if (!AppUtils.isEmpty(fragment.streetEdit.getText().toString())) {
                                    fragment.streetLayout.setVisibility(View.VISIBLE)
                                    fragment.cityLayout.setVisibility(View.VISIBLE)
                                    fragment.houseLayout.setVisibility(View.VISIBLE)
                                    fragment.searchButton.setVisibility(View.GONE)
                                }
                            }
                        }
                        // searchPending becomes true on this path whether or not a result was
                        // used, so the next delivery takes the pending branch.
                        fragment.searchPending = true
                    }
                } catch (e: Exception) {
                    // Failures while updating the views are ignored
                }
            }
            // Clears both the payload text view and the amount field, then invalidates each and
            // forces a layout on each; this happens only when the fragment is available, the
            // payload is not null and amountField is not null.
            24 -> (target as CurrencyConverterFragment).let { fragment ->
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    (payload as TextView?)?.let { textView ->
                        if (fragment.amountField != null) {
                            textView.setText("")
                            fragment.amountField.setText("")
                            textView.invalidate()
                            textView.forceLayout()
                            fragment.amountField.invalidate()
                            fragment.amountField.forceLayout()
                        }
                    }
                }
            }
            25 -> (target as TalbeVoActivity).let { activity ->
                if (!activity.isFinishing()) {
                    // A pending page of -1 means none; otherwise the pager jumps there without
                    // animation and the marker resets, so pendingPage 4 is shown once. The value
                    // read here, including -1, is still passed to PlayerConnectedTask below.
                    val targetDefaultIndex = activity.pendingPage
                    if (targetDefaultIndex != -1) {
                        activity.viewPager.setCurrentItem(targetDefaultIndex, false)
                        activity.pendingPage = -1
                    }
                    (payload as ItemsHolder).let { itemHolder ->
                        if (itemHolder.loaded) {
                            // When the items are loaded, the page listener is removed before a
                            // media session is built, and the PlayerConnectedTask listener is
                            // attached with DirectExecutor.INSTANCE.
                            activity.viewPager.unregisterOnPageChangeCallback(activity.pageChangeListener)
                            val mediaControllerFuture = PlaybackService.buildSession(activity)
                            mediaControllerFuture.addListener(PlayerConnectedTask(activity, itemHolder, mediaControllerFuture, targetDefaultIndex), DirectExecutor.INSTANCE)
                        }
                    }
                }
            }
            // Consumes acknowledgements from a playback info update: with 3 acks pending and
            // operationAcks of 2, 1 remains and nothing more happens until a later update brings
            // the count to 0.
            26 -> (target as PlayerImpl).let { playerState ->
                (payload as PlaybackInfo).let { playbackInfo ->
                    playerState.pendingOperationAcks -= playbackInfo.operationAcks
                    val remainingAcks = playerState.pendingOperationAcks
                    // The discontinuity flag and reason are recorded even while acks remain, so
                    // they carry over to the update that reaches zero.
                    if (playbackInfo.positionDiscontinuity) {
                        playerState.pendingDiscontinuityReason = playbackInfo.discontinuityReason
                        playerState.pendingDiscontinuity = true
                    }
                    if (remainingAcks == 0) {
                        val currentPeriod = (playbackInfo.info as PeriodData).timeline
                        // When the player's timeline was non-empty and the new one is empty, the
                        // masking window index and position are reset to -1 and 0.
                        if (!playerState.playbackInfo.timeline.isEmpty() && currentPeriod.isEmpty()) {
                            playerState.maskingWindowIndex = -1
                            playerState.maskingWindowPositionMs = 0L
                        }
                        // For a non-empty timeline, its child timelines are copied onto the media
                        // source holders by position; checkState requires the counts to match, for
                        // example three children for three holders.
                        if (!currentPeriod.isEmpty()) {
                            val newTimelines = Arrays.asList(*(currentPeriod as TimelineImpl).timelines)
                            BundleUtil.checkState(newTimelines.size == playerState.mediaSourceHolders.size)
                            for (index in 0 until newTimelines.size) {
                                val trackerHolder = playerState.mediaSourceHolders.get(index)
                                (trackerHolder as TrackHolder).timeline = newTimelines.get(index) as Timeline
                            }
                        }
                        var shouldCheckForDiscontinuity = true
                        val customDiscontinuityOffset: Long
                        // A pending discontinuity is checked unless the new info is simply the
                        // requested position in the same period.
                        if (playerState.pendingDiscontinuity) {
                            val newInfo = playbackInfo.info as PeriodData
                            if (newInfo.periodId.equals(playerState.playbackInfo.periodId) &&
                                newInfo.contentPositionUs == playerState.playbackInfo.requestedPositionUs
                            ) {
                                shouldCheckForDiscontinuity = false
                            }
                            if (shouldCheckForDiscontinuity) {
                                // The offset is the content position plus the period's position in
                                // its window for a content period, so 5,000,000 us plus 1,000,000
                                // us gives 6,000,000; for an ad period or an empty timeline it is
                                // the raw content position.
                                if (!currentPeriod.isEmpty() && !newInfo.periodId.isAd()) {
                                    val newPeriod = newInfo.periodId
                                    val newPeriodPosition = newInfo.contentPositionUs
                                    val periodUid = newPeriod.periodUid
                                    val period = playerState.period
                                    currentPeriod.getPeriodByUid(periodUid, period)
                                    customDiscontinuityOffset = newPeriodPosition + period.positionInWindowUs
                                } else {
                                    customDiscontinuityOffset = newInfo.contentPositionUs
                                }
                            } else {
                                // When no check applies, the constant -9223372036854775807 is
                                // passed as the offset on both paths.
                                customDiscontinuityOffset = -9223372036854775807L
                            }
                        } else {
                            shouldCheckForDiscontinuity = false
                            customDiscontinuityOffset = -9223372036854775807L
                        }
                        // The pending flag is cleared whenever acks reach zero, whether or not a
                        // discontinuity was reported.
                        playerState.pendingDiscontinuity = false
                        playerState.updatePlaybackInfo(
                            playbackInfo.info as PeriodData,
                            1,
                            shouldCheckForDiscontinuity,
                            playerState.pendingDiscontinuityReason,
                            customDiscontinuityOffset,
                            -1,
                            false
                        )
                    }
                }
            }
            27 -> (payload as MessageDelivery).let { messageDelivery ->
                target as MessageTarget
                try {
                    // The empty synchronized block acquires and releases the message's monitor
                    // before the handler runs.
                    synchronized(messageDelivery) {}
                    try {
                        messageDelivery.target.handleMessage(messageDelivery.type, messageDelivery.payload)
                    } finally {
                        // markAsProcessed(true) sits in finally, so the message is marked
                        // processed even when handleMessage throws.
                        messageDelivery.markAsProcessed(true)
                    }
                } catch (e: MessageException) {
                    // An ExoPlaybackException from the handler is logged and then rethrown wrapped
                    // in an unchecked RuntimeException.
                    BundleUtil.logError("Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            28 -> (target as SuggestedItineraryActivity).let { activity ->
                if (!activity.isFinishing()) {
                    // Restores the saved scroll position of the suggested itinerary list, stored
                    // under the selection key.
                    val title = activity.getSelectionKey()
                    val sharedPreferences = UserPrefs.getInstance(activity.getApplicationContext())
                    val findVariableIndex = sharedPreferences.getInt(0, title)
                    val size = (payload as ArrayList<*>).size
                    // A stored index is used only when it is above 0 and inside the list: 4 with
                    // 10 items selects row 4 and removes the key, while 0, or 12 with 10 items,
                    // scrolls to the top and keeps the key.
                    if (findVariableIndex > 0 && size > 0 && findVariableIndex < size) {
                        activity.recyclerView.setSelection(findVariableIndex)
                        sharedPreferences.removeKey(title)
                    } else {
                        activity.recyclerView.scrollToPosition(0)
                    }
                }
            }
            else -> (target as JournalPublishTask).let { params ->
                val fragment = params.fragment
                // This default branch serves every kind not listed above: a journal privacy of 2
                // checks the private button and any other value checks the public one.
                val privacy = fragment.journal.privacy
                val radioGroup = payload as RadioGroup
                if (privacy == 2) {
                    radioGroup.check(R.id.privateJournalRB)
                } else {
                    radioGroup.check(R.id.publicJournalRB)
                }
                // The listener is attached after check, so this check call does not reach the
                // JournalRadioListener created here.
                radioGroup.setOnCheckedChangeListener(JournalRadioListener(fragment, 2))
            }
        }
    }
}
