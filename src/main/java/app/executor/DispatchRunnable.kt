/*
 * Runs one of many small jobs chosen by the integer kind, using two untyped values stored at
 * construction. run() casts first and second to the types that kind expects and then does one
 * thing: it chains a serial executor, draws routes or annotations on a map, updates camera stream
 * state, updates views, calls static helpers of libraries, or records a video size. The caller
 * must pair each kind with values of the matching types, or a cast throws ClassCastException. Kind
 * 1 puts a new kind 2 instance on the map's event queue, so its annotations are added later, after
 * the overlay work. Kind 0 is the wrapper that SerialExecutor queues, and it hands control back to
 * that executor when it finishes.
 */
package app.executor

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.camera.core.impl.MultiTypeCallback
import androidx.camera.core.impl.m0_2
import androidx.camera.core.impl.CameraStateObserver
import androidx.camera.core.impl.r0_2
import androidx.camera.core.impl.s_2
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.media3.ui.PlayerView
import camera.OpeningPeriod
import app.util.OutputConfig
import app.util.SurfaceListener
import views.PlayerImpl
import com.alivetravel.app.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.DateTextWatcher
import com.google.android.material.datepicker.UtcDateUtils
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.velbevik.map.SKMapSurfaceViewIMap
import com.velbevik.view.poi.items.pager.PoiPagerFragment
import com.zentatec.ngx.SKCategories
import com.zentatec.ngx.SKCoordinate
import com.zentatec.ngx.map.MapRenderer
import com.zentatec.ngx.map.SKAnimationSettings
import com.zentatec.ngx.map.SKBoundingBox
import com.zentatec.ngx.map.SKGLInitializationException
import com.zentatec.ngx.map.SKMapSurfaceView
import com.zentatec.ngx.routing.SKRouteAdvice
import app.map.SkMapFragment
import app.locate.AddPoiDialog
import app.route.RouteResultListener
import app.route.model.RoutePair
import app.guide7.CityBounds
import app.util5.AppUtils as PolylineUtils
import app.locale.MapDataTask
import app.travel.util.TravelUtils
import app.helpers.FutureUtils as AppUtils
import app.trip.model.TripItem
import app.poi2.MapAnnotation
import app.cruise.map.SkCruiseMapFragment
import app.safety.map.SafetySKMapFragment
import app.itinerary3.ItineraryViewModel
import app.tasks.RendererEventDispatcher as EventDispatcher
import app.ui.ActionDispatcher
import androidx.media3.common.util.Util
import app.datepicker.DbUtils
import observe.LiveDataHolder
import futures.CallbackRunnable
import futures.FutureChain
import futures.FutureUtils
import futures.ListFuture
import preview.StreamStateCallback
import androidx.camera.core.impl.n0_2 as Result2
import app.event.StateListener
import state.StateHolder
import androidx.media3.common.VideoSize
import exo.VideoSizeEvent
import java.util.Date
import java.util.concurrent.TimeoutException

// Runnable whose work is selected by kind, applied to the two stored values.
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Runnable {
    /**
     * Stores the runnable as first and the activity as second, which is the layout that kinds 16
     * and 17 read.
     */
    constructor(activity: Activity, runnable: Runnable, kind: Int) : this(runnable, activity, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val command = first as Runnable
                val executor = second as SerialExecutor
                // The finally block makes the executor start its next queued task even if the
                // command throws. Without it, active would stay set and no later task would ever
                // run.
                try { command.run() } finally { executor.runNext() }
            }
            1 -> {
                val mapFragment = first as SkMapFragment
                // Does nothing once the fragment is unavailable, and does nothing below for a null
                // route pair.
                if (!TravelUtils.isFragmentUnavailable(mapFragment)) {
                    val routePair = second as RoutePair?
                    if (routePair != null) {
                        val route = routePair.stops
                        (mapFragment.mapView as SKMapSurfaceViewIMap).clearOverlay(189)
                        // Draws the polyline and fits the camera only when hasMultiplePoints
                        // holds. The fit uses the arguments 80 and 300.
                        if (routePair.hasMultiplePoints()) {
                            val points2 = routePair.legs as ArrayList<SKCoordinate>
                            val polyline = PolylineUtils.createPolyline(points2)
                            polyline.a = 189
                            (mapFragment.mapView as SKMapSurfaceViewIMap).addPolyline(polyline)
                            mapFragment.fitBoundingBox2(CityBounds.boundingBoxOf(points2), 80, 300)
                        }
                        (mapFragment.mapView as SKMapSurfaceViewIMap).queueEvent(DispatchRunnable(mapFragment, route, 2))
                    }
                }
            }
            // Kinds 2, 3 and 26 do the same annotation call and differ only in how the map view is
            // reached from first.
            2 -> {
                val map = (first as SkMapFragment).mapView as SKMapSurfaceViewIMap
                map.addAnnotations(second as ArrayList<*>, SKAnimationSettings.d, true)
            }
            3 -> {
                val mapFragment = (first as MapDataTask).fragment as SkMapFragment
                val map = mapFragment.mapView as SKMapSurfaceViewIMap
                map.addAnnotations(second as ArrayList<*>, SKAnimationSettings.d, true)
            }
            // Acts as a timeout guard. If the result future is still pending, the completer fails
            // with a TimeoutException and the list future is cancelled. If the future is already
            // done, nothing happens.
            4 -> {
                val listFuture = first as ListFuture
                if (!listFuture.resultFuture.isDone) {
                    (second as CallbackToFutureAdapter.Completer<*>).setException(TimeoutException("Cannot complete surfaceList within 5000"))
                    listFuture.cancel(true)
                }
            }
            5 -> {
                ((first as LiveDataHolder).liveData as MutableLiveData<Any?>).postValue(second as CameraStateObserver)
            }
            // Ignores the update unless the flag in wrapper.a is set. Opening states start stream
            // setup once, and closing states tear it down.
            6 -> {
                val wrapper = first as CameraStateObserver
                if (wrapper.a.get()) {
                    val update = second as r0_2
                    val observer = wrapper.b
                    when (update.a) {
                        // observer.f guards the setup, so repeated opening updates do not start a
                        // second future chain while one exists.
                        s_2.OPENING, s_2.OPEN, s_2.PENDING_OPEN ->
                            if (!observer.f) {
                                observer.a(PreviewView.StreamState.IDLE)
                                val surfaceList = ArrayList<MultiTypeCallback>()
                                val surface = observer.a
                                // The chain starts from MultiTypeCallback, then goes through
                                // StreamStateCallback, then through ActionDispatcher kind 7. Every
                                // step runs on the executor from DbUtils.getSingleton().
                                val captureChain = FutureChain.from(AppUtils.toFuture(MultiTypeCallback(observer, surface, surfaceList)))
                                val streamCallback = StreamStateCallback(observer)
                                val directExecutor = DbUtils.getSingleton()
                                val chain = FutureUtils.transform(captureChain, streamCallback, directExecutor)
                                val e = StreamStateCallback(observer)
                                val chainExecutor = DbUtils.getSingleton()
                                val chain2 = FutureUtils.transform(chain, ActionDispatcher(e, 7), chainExecutor)
                                // The chain is kept in observer.e so that a later closing state
                                // can cancel it.
                                observer.e = chain2
                                val completion = io.grpc.okhttp.internal.f_2(observer, surfaceList, surface, false, 15)
                                val listenerExecutor = DbUtils.getSingleton()
                                // The completion listener is added only after the chain is stored,
                                // and f is set last.
                                chain2.addListener(CallbackRunnable(chain2, completion, 0), listenerExecutor)
                                observer.f = true
                            }
                        // Any closing state always sets IDLE. It cancels the pending chain with
                        // cancel(false), without interrupting it, and only when setup had started.
                        s_2.CLOSING, s_2.CLOSED, s_2.RELEASING, s_2.RELEASED -> {
                            observer.a(PreviewView.StreamState.IDLE)
                            if (observer.f) {
                                observer.f = false
                                val e = observer.e
                                if (e != null) {
                                    e.cancel(false)
                                    observer.e = null
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            7 -> {
                // PlayerView shows a decoded image only through its private image callback.
                PlayerView::class.java.getDeclaredMethod("onImageAvailable", Bitmap::class.java).apply { isAccessible = true }.invoke(first as PlayerView, second as Bitmap)
            }
            // Needs both views to exist. A bitmap shows the picture, where 0 is VISIBLE, and hides
            // the button, where 8 is GONE. A null bitmap does the reverse.
            8 -> {
                val addPoiDialog = first as AddPoiDialog
                if (addPoiDialog.addPictureButton != null && addPoiDialog.pictureView != null) {
                    val bmp = second as Bitmap?
                    if (bmp != null) {
                        addPoiDialog.pictureView!!.setVisibility(0)
                        addPoiDialog.addPictureButton!!.setVisibility(8)
                        addPoiDialog.pictureView!!.setBackground(BitmapDrawable(addPoiDialog.getResources(), bmp))
                    } else {
                        addPoiDialog.pictureView!!.setVisibility(8)
                        addPoiDialog.addPictureButton!!.setVisibility(0)
                    }
                }
            }
            9 -> {
                val routingFragment = (first as RouteResultListener).fragment
                if (routingFragment.directionBannerGallery != null
                    && !TravelUtils.isFragmentUnavailable(routingFragment)) {
                    // The padding is 80 plus the larger of the banner height and 80, so it is
                    // never below 160. For example, a banner 120 pixels high gives 200, and an
                    // unmeasured banner of 0 gives 160.
                    var maxPadding = 80
                    // Include the actual measured height of the direction banner.
                    maxPadding += Math.max(routingFragment.directionBannerGallery.measuredHeight, 80)
                    // These are starting extremes. With an empty advice list the box is built from
                    // them unchanged.
                    var minLon = 10000.0
                    var maxLon = -10000.0
                    var minLat = 10000.0
                    var maxLat = -1000.0
                    var i = 0
                    val advices = second as List<SKRouteAdvice>
                    while (i < advices.size) {
                        // The latitude of each advice coordinate widens the first pair of
                        // extremes, and its longitude widens the second pair.
                        val coord = advices[i].h
                        minLon = Math.min(minLon, coord.latitude)
                        maxLon = Math.max(maxLon, coord.latitude)
                        minLat = Math.min(minLat, coord.longitude)
                        maxLat = Math.max(maxLat, coord.longitude)
                        i++
                    }
                    // The box is stored on the fragment before the camera fits to it with the same
                    // padding on both sides.
                    val bbox = SKBoundingBox(SKCoordinate(maxLon, minLat), SKCoordinate(minLon, maxLat))
                    routingFragment.routeBoundingBox = bbox
                    routingFragment.fitBoundingBox2(bbox, maxPadding, maxPadding)
                }
            }
            // Kinds 10 and 11 both hand first to the c method of the m0_2 held in second.
            10 -> {
                val result = first as Result2
                (second as m0_2).c(result)
            }
            11 -> {
                val period = first as OpeningPeriod
                (second as m0_2).c(period)
            }
            12 -> {
                (first as SurfaceListener).accept(second as OutputConfig)
            }
            // Stamps every view with the current System.nanoTime() under timestampTagId, then
            // clears the clearTagId tag. A value of -1 skips that step.
            13 -> {
                val sampleStream = first as PlayerImpl
                val views = second as Array<View>
                val videoViewVisible = sampleStream.timestampTagId
                if (videoViewVisible != -1) {
                    for (videoView in views) videoView.setTag(videoViewVisible, System.nanoTime())
                }
                val videoViewGone = sampleStream.clearTagId
                if (videoViewGone != -1) {
                    for (videoView in views) videoView.setTag(videoViewGone, null)
                }
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val list = first as List<StateListener>
                val holder = second as StateHolder
                // Reads holder.state again for each listener and calls the listeners in list
                // order.
                for (listener in list) {
                    listener.onStateChanged(holder.state)
                }
            }
            15 -> {
                val watcher = first as DateTextWatcher
                val inputEditText = watcher.textInputLayout
                val context = inputEditText.getContext()
                val invalidFormat = context.getString(R.string.mtrl_picker_invalid_format)
                // The expected pattern comes from second. Its spaces become no-break spaces, so
                // the pattern stays on one line in the error.
                val inputFormat = String.format(
                    context.getString(R.string.mtrl_picker_invalid_format_use),
                    (second as String).replace(' ', '\u00a0')
                )
                val example = context.getString(R.string.mtrl_picker_invalid_format_example)
                // The example date is today, taken from UtcDateUtils. It goes on the third line of
                // the error, after the invalid-format line and the pattern line.
                val date = Date(UtcDateUtils.getTodayCalendar().timeInMillis)
                // The example date is formatted with the same watcher.dateFormat formatter and gets the
                // same no-break-space treatment.
                val exampleOut = watcher.dateFormat.format(date).replace(' ', '\u00a0')
                inputEditText.setError(invalidFormat + "\n" + inputFormat + "\n" + String.format(example, exampleOut))
                // The error text is set before onInvalidDate is called.
                watcher.onInvalidDate()
            }
            // Kinds 16 to 25 pass first and second, cast, to a static helper of the named library
            // class.
            16 -> {
                ActivityScope.a(second as FragmentActivity, first as Runnable)
            }
            17 -> {
                ActivityScope.b(second as Activity, first as Runnable)
            }
            18 -> {
                FirestoreClient.s(first as FirestoreClient, second as TaskCompletionSource<*>)
            }
            19 -> {
                FirestoreClient.u(first as FirestoreClient, second as User)
            }
            20 -> {
                val client = first as FirestoreClient
                FirestoreClient.q(second as List<*>, client)
            }
            21 -> {
                DeviceCacheManager.a(first as DeviceCacheManager, second as Context)
            }
            22 -> {
                AppStartTrace.a(first as AppStartTrace, second as TraceMetric.Builder)
            }
            23 -> {
                MapRenderer.b(first as MapRenderer, second as SKGLInitializationException)
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                SKMapSurfaceView.h(first as SKMapSurfaceView, second as Array<SKCategories.SKPOICategory>)
            }
            25 -> {
                SKMapSurfaceView.d(first as SKMapSurfaceView, second as String)
            }
            26 -> {
                val safetyFragment = first as SafetySKMapFragment
                val map = safetyFragment.mapView as SKMapSurfaceViewIMap
                map.addAnnotations(second as ArrayList<*>, SKAnimationSettings.d, true)
            }
            27 -> {
                val cruiseFragment = first as SkCruiseMapFragment
                val map = cruiseFragment.mapView as SKMapSurfaceViewIMap
                val annotation = second as MapAnnotation
                // Brings to the front the annotation whose id is in field b of the MapAnnotation.
                map.bringToFrontAnnotationWithID(annotation.b)
            }
            28 -> {
                val pagerFragment = first as PoiPagerFragment
                // Skips all work once the pager fragment is unavailable.
                if (!TravelUtils.isFragmentUnavailable(pagerFragment)) {
                    @Suppress("UNCHECKED_CAST")
                    val items = second as ArrayList<TripItem>
                    // The header turns fully opaque only for a single item without a picture that
                    // is the pager's current one.
                    if (items.size == 1 && !items[0].hasPicture
                        && pagerFragment.isCurrentItem(items[0].id)) {
                        pagerFragment.updateHeaderAlpha(1.0f)
                    }
                    // Logs the POI view, then creates the view model and stores it as eventSource
                    // before asking it to update the location.
                    com.bumptech.glide.e_2.logPoiView(pagerFragment.poiId, pagerFragment.context)
                    ItineraryViewModel.create(pagerFragment.listener, pagerFragment)
                        .also { pagerFragment.eventSource = it }
                        .updateLocation(false, pagerFragment.location, pagerFragment.arguments)
                }
            }
            else -> {
                // Handles every kind outside 0 to 28. The new video size is stored on the player
                // before event 25 carries it to the player's listeners.
                val dispatcher = first as EventDispatcher
                val sdkVersion = Util.SDK_INT
                dispatcher.listener.player.videoSize = second as VideoSize
                val event = VideoSizeEvent(second as VideoSize)
                dispatcher.listener.player.listeners.sendEvent(25, event)
            }
        }
    }
}
