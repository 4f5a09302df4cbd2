/*
 * Runs one of many unrelated one-shot actions for UI screens, camera capture, background work,
 * playback and cleanup behind a single Runnable, so any of them can be handed to code that only
 * accepts a Runnable. The integer kind picks the action and the untyped target is cast to whatever
 * that action needs, so a target of the wrong type fails with ClassCastException on run. Kinds 0
 * to 28 each have their own branch, and any other value, negative ones included, goes to the
 * notification dialog branch. Runs share no state of their own; they touch only the target and
 * static holders such as DayPoi and ArScene.items.
 */
package app.task3

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.media3.session.MediaSessionService
import androidx.work.impl.workers.ConstraintTrackingWorker
import approval.ApproverFragment
import armarker.ArMarker
import app.itinerary.dialogs.BackgroundTask
import camerax.CameraXHolder as CameraProvider
import capture.CaptureProcessor
import capture.CaptureRequestQueue
import capture.CaptureSession
import capture.CaptureSurface
import com.alivetravel.app.R
import com.velbevik.ar.AugmentedRealityActivity
import com.velbevik.ar.BaseAugmentedActivity
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity
import com.zentatec.ngx.map.SKCalloutView
import kotlinx.coroutines.Job as CancellableJob
import app.dialog2.MessageDialog
import app.expense2.ExpenseListDialog
import app.util5.FontLoader
import fragments.FragmentUtils
import geo.GeoPoint
import io.grpc.okhttp.internal.f_2
import app.map.base.SKBaseMapFragment
import app.map.base.MapLoadingFragment
import app.notification2.NotificationCenterDialog
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.concurrent.TimedSemaphore
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableRunnable
import overlay.OverlayContent
import overlay.OverlayRenderer
import playback.PlaybackSession
import playback.PlaybackWatchdog
import app.player.AnalyticsCollector as PlayerEventCollector
import app.poi2.Poi
import app.poi2.SubjectItem2 as SubjectQueries
import pois.SurfaceRegistry
import app.locale.UserPrefs
import progress.ProgressHost
import runnables.PairRunnable
import ar.ui.ArScene
import scheduling.TaskQueue
import session.SessionServiceConnector
import subscriptions.SubscriptionManager
import app.tasks.DispatchRunnable
import app.trip2.TripBase
import app.mapcache.TileCache
import app.trip.ui3.TripListFragment
import app.trip.TripQueries
import androidx.work.ListenableWorker
import androidx.work.Logger as WorkLogger
import app.database2.TravelDataHelper
import app.database2.WorkManagerHelper
import app.work.ConstraintTrackingTags
import java.util.Objects

/**
 * Both properties are fixed at construction, so every call to run repeats the same action on the
 * same target; run returns nothing and reports only through side effects.
 */
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {
    /**
     * Needed for the casts to generic types in the failable-runnable and surface-registry
     * branches, which cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Recreates the activity; on API 26 and 27 the relaunch goes through the main thread by reflection.
                val activity = target as Activity
                // A finishing activity is left alone, so a queued recreate cannot revive a screen
                // that is closing.
                if (activity.isFinishing) {
                    return
                }
                val timeOnResumeLightBox = DayPoi.activityClass
                val i = Build.VERSION.SDK_INT
                // From API 28 the plain recreate is used directly and none of the reflection below
                // runs.
                if (i >= 28) {
                    activity.recreate()
                    return
                }
                val isApi26 = i == 26
                val isApi26Or27 = if (!isApi26) i == 27 else true
                val relaunchMethod = DayPoi.relaunchMethod
                // Example: SDK 25 gives isApi26Or27 false and enters the reflective path, ending
                // in a wrapped recreate; SDK 27 with no relaunchMethod skips to the plain recreate
                // at the end.
                if (!isApi26Or27 || relaunchMethod != null) {
                    if (DayPoi.activityRecordField != null || DayPoi.activityRecordOther != null) {
                        try {
                            // The token is read reflectively from the activity; with no token the
                            // main thread is never read, so mainThread stays null and control
                            // drops to the plain recreate.
                            val token = DayPoi.tokenField.get(activity)
                            val mainThread = if (token == null) null else DayPoi.recordField.get(activity)
                            if (mainThread != null) {
                                val application = activity.application
                                // The lifecycle callbacks are registered before the relaunch so
                                // they are already in place while the activity is torn down and
                                // rebuilt.
                                val callbacks = ActivityLifecycleCallback(activity)
                                application.registerActivityLifecycleCallbacks(callbacks)
                                val mainHandler = DayPoi.mainHandler
                                mainHandler.post(PairRunnable(callbacks, token, 10))
                                try {
                                    if (isApi26Or27) {
                                        // The arguments are positional; if the count or types do
                                        // not match the reflected method, invoke throws and the
                                        // outer catch falls back to the plain recreate below.
                                        relaunchMethod!!.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // Posted in finally so the kind-11 PairRunnable with the
                                    // application and callbacks is queued even when the relaunch
                                    // throws.
                                    mainHandler.post(PairRunnable(application, callbacks, 11))
                                }
                                return
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
                // Shared fallback for API 26 or 27 without a relaunch method, missing reflection
                // fields, a null token or main thread, or any Throwable from the reflective path.
                activity.recreate()
                return
            }
            1 -> {
                // Starts the delegate worker once its constraints are met. In work-runtime 2.10 the
                // worker's own startWork does every step: it reads the delegate class name, fails
                // without a class, worker or work spec, tracks the constraints (retry when they are
                // unmet) and completes with the delegate's result.
                val constraintTrackingWorker1 = target as ConstraintTrackingWorker
                constraintTrackingWorker1.startWork()
                return
            }
            2 -> {
                (target as CancellableJob).cancel(null)
                return
            }
            3 -> {
                val abstractSubscriptionManager2 = target as SubscriptionManager
                (abstractSubscriptionManager2.taskQueue as TaskQueue).enqueue(BackgroundTask(abstractSubscriptionManager2, 6))
                return
            }
            4 -> {
                val baseDravoLiaMapActivity1 = target as BaseDravoLiaMapActivity<*>
                // currentPage holds a page waiting to be shown, and -1 means none is waiting.
                if (baseDravoLiaMapActivity1.currentPage > -1) {
                    val currentItem = baseDravoLiaMapActivity1.pager.currentItem
                    val pendingIndex = baseDravoLiaMapActivity1.currentPage
                    val equal = currentItem == pendingIndex
                    baseDravoLiaMapActivity1.pager.setCurrentItem(pendingIndex)
                    // When the pager already shows the requested page, setting it again does not
                    // rebind it, so that adapter item is refreshed explicitly.
                    if (equal) {
                        val baseDravoLiaDetailPagerAdapter = baseDravoLiaMapActivity1.listAdapter
                        val detailPager = baseDravoLiaMapActivity1.pager
                        if (baseDravoLiaDetailPagerAdapter != null && detailPager != null) {
                            baseDravoLiaDetailPagerAdapter.notifyItemChanged(detailPager.currentItem)
                        }
                    }
                    // Cleared after use so the pending page is applied only once.
                    baseDravoLiaMapActivity1.currentPage = -1
                }
                // The page callback is attached only after the programmatic jump above.
                baseDravoLiaMapActivity1.pager.registerOnPageChangeCallback(baseDravoLiaMapActivity1.pageCallback)
                return
            }
            5 -> {
                (target as CaptureSession).close()
                return
            }
            6 -> {
                val cp2DataApdu = target as CaptureProcessor
                // The flag is set before release, so the processor already reads as closed while
                // it is releasing.
                cp2DataApdu.closed = true
                cp2DataApdu.release()
                return
            }
            7 -> {
                (target as androidx.camera.core.impl.o0_2).a()
                return
            }
            8 -> {
                (target as CaptureRequestQueue).flush()
                return
            }
            9 -> {
                val mapStateStore2 = target as f_2
                // With no registry the branch does nothing.
                val surfaces = mapStateStore2.d as SurfaceRegistry?
                if (surfaces != null) {
                    for (surface in surfaces.values as Collection<CaptureSurface>) {
                        // TripBase.checkMainThread is called before each surface is closed, and
                        // each surface is flagged closed right after its close call.
                        TripBase.checkMainThread()
                        surface.close()
                        surface.closed = true
                    }
                }
                return
            }
            10 -> {
                // Loads the points of interest around the current location into the AR scene.
                val augmentedRealityActivity1 = target as AugmentedRealityActivity
                if (augmentedRealityActivity1.isFinishing) {
                    return
                }
                try {
                    val arrayList = ArrayList<ArMarker>()
                    // The scene list is emptied first, so a run that stops early, such as one with
                    // no location, leaves the scene without markers rather than with stale ones.
                    val arrayList2 = ArScene.items
                    if (arrayList2 != null) {
                        arrayList2.clear()
                    }
                    if (augmentedRealityActivity1.currentLocation == null) {
                        return
                    }
                    val travelDatabase = augmentedRealityActivity1.getDb()
                    val prefs = UserPrefs.getInstance(augmentedRealityActivity1.applicationContext)
                    // A stored -1 (also the default when the key is absent) means no subject has
                    // been chosen yet.
                    var subject = prefs.getInt(-1, "com.velbevik.pref.key.ar.subject")
                    if (subject == -1) {
                        var foundSubject = -1
                        try {
                            val subjectCursor = SubjectQueries.querySubjectsByType(1, travelDatabase)
                            if (subjectCursor != null) {
                                // use closes the cursor; only the first row matters, and with no
                                // rows the lookup yields -1.
                                foundSubject = subjectCursor.use {
                                    if (it.moveToFirst()) TravelDataHelper.getInt("ZSUBJECT_ZIDMTRIP", it) else -1
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // The result is saved even when it is -1. Example: a first row holding 42
                        // stores 42 and later runs skip the query; with no rows -1 is stored and
                        // the lookup runs again next time.
                        UserPrefs.getInstance(augmentedRealityActivity1.applicationContext).putInt(foundSubject, "com.velbevik.pref.key.ar.subject")
                        subject = foundSubject
                    }
                    // Points are selected by subject, within the activity's maxDistance of the
                    // current location.
                    val cursor = Poi.queryPoisInArea(subject, GeoPoint(augmentedRealityActivity1.currentLocation), augmentedRealityActivity1.maxDistance.toDouble(), travelDatabase)

                    cursor.use {
                        val context = augmentedRealityActivity1.applicationContext
                        // The loop also stops as soon as the activity starts finishing, so a
                        // closing screen does not keep decoding rows.
                        while (cursor != null && cursor.moveToNext() && !augmentedRealityActivity1.isFinishing) {
                            try {
                                val poi = Poi.fromDetailCursor(cursor)
                                val l = poi.iconKey
                                // Icons are cached by iconKey, so each distinct icon is loaded
                                // from disk once and shared by every point using it.
                                var bitmap = augmentedRealityActivity1.poiIconCache.get(l) as Bitmap?
                                if (bitmap == null) {
                                    val str = TripQueries.getIconPath(poi.symbol, poi.mainColor, null, context)
                                    bitmap = AugmentedRealityActivity.loadBitmap(str)
                                    augmentedRealityActivity1.poiIconCache.put(l, bitmap)
                                }

                                val caption2 = ArMarker(
                                    poi.name,
                                    poi.latitude, poi.longitude,
                                    bitmap,
                                    FontLoader.loadThemeTypeface(R.style.Caption2, context)
                                )
                                caption2.poi = poi

                                // The distance is computed from the same location used for the
                                // query, so markers match the area they were selected from.
                                caption2.updateDistance(augmentedRealityActivity1.currentLocation)
                                arrayList.add(caption2)
                            } catch (e: Exception) {
                            }
                        }
                        if (!augmentedRealityActivity1.isFinishing) {
                            // Markers are collected in a local list and published in one addAll,
                            // and only if the activity is still alive.
                            ArScene.items.addAll(arrayList)
                        }
                    }
                } catch (e: Exception) {
                }
                return
            }
            11 -> {
                val baseAugmentedActivity = target as BaseAugmentedActivity
                try {
                    // Any exception from reading the provider or binding the camera is swallowed,
                    // leaving the camera unbound.
                    baseAugmentedActivity.bindCamera(baseAugmentedActivity.cameraProviderFuture.get() as CameraProvider)
                } catch (e: Exception) {
                }
                return
            }
            12 -> {
                (target as ProgressHost).showProgress(false)
                return
            }
            13 -> {
                val holder = target as f_2
                // Nothing is drawn unless field b holds a renderer; fields c and d go in as
                // content and container and may each be null.
                val renderer = holder.b as OverlayRenderer?
                if (renderer != null) {
                    val container = holder.d as FrameLayout?
                    renderer.render(holder.c as OverlayContent?, container, true)
                }
                return
            }
            14 -> {
                val tripListFragment = target as TripListFragment<*, *>
                if (FragmentUtils.isUnavailable(tripListFragment)) {
                    return
                }
                // The saved position defaults to 0 when no value is stored under the fragment's
                // key.
                val savedPosition = UserPrefs.getInstance(tripListFragment.getContext()).getInt(0, tripListFragment.getSavedStateKey())
                // The key is kept when the position is 0 or less or the list is still empty, so a
                // later run can still restore. Example: saved 7 with 20 items selects row 7; saved
                // 7 with 0 items returns and keeps the key.
                if (savedPosition <= 0 || tripListFragment.adapter.getItemCount() <= 0) {
                    return
                }
                tripListFragment.recyclerView.setSelectionNew(savedPosition)
                // Removing the key after a successful restore makes the restore happen only once.
                UserPrefs.getInstance(tripListFragment.getContext()).removeKey(tripListFragment.getSavedStateKey())
                return
            }
            15 -> {
                val mapLoadingFragment1 = target as MapLoadingFragment
                if (FragmentUtils.isUnavailable(mapLoadingFragment1)) {
                    return
                }
                // The error text gets "(404)" appended, and the dialog goes through the child
                // fragment manager so it belongs to this fragment.
                MessageDialog.show(R.string.zentatec_take_to_munch_time, mapLoadingFragment1.getString(R.string.Whoops__), mapLoadingFragment1.getString(R.string.OK), mapLoadingFragment1.getString(R.string.NO), mapLoadingFragment1.getString(R.string.An_error_has_occured__please_try_later) + "(404)", null, mapLoadingFragment1.getChildFragmentManager())
                return
            }
            16 -> {
                (target as SKCalloutView).hide()
                return
            }
            17 -> {
                // Shows again the callout that kind 16 hid once the map is zoomed back in.
                (target as SKBaseMapFragment<*>).calloutView.setVisibility(View.VISIBLE)
                return
            }
            18 -> {
                // Functions.run rethrows checked exceptions as unchecked ones, which lets a
                // failable body run inside Runnable.run.
                Functions.run(target as Functions.FailableRunnable<Throwable>)
                return
            }
            19 -> {
                // endOfPeriod is a protected method of TimedSemaphore, so it is reached by
                // reflection; it starts a new period, resetting the acquire count and waking
                // waiting threads. Reflection failures propagate out of run.
                TimedSemaphore::class.java.getDeclaredMethod("endOfPeriod").apply { isAccessible = true }.invoke(target as TimedSemaphore)
                return
            }
            20 -> {
                val failableRunnable1 = target as FailableRunnable<Throwable>
                // Same as kind 18 but through Failable, which also rethrows checked exceptions
                // unchecked.
                Failable.run(failableRunnable1)
                return
            }
            21 -> {
                val ApproverFragment1 = target as ApproverFragment
                // With no decorations there is nothing to recompute, so layout is not requested.
                if (ApproverFragment1.recyclerView.itemDecorationCount != 0) {
                    val layoutManager = ApproverFragment1.recyclerView.layoutManager
                    if (layoutManager != null) {
                        // Throws IllegalStateException with this message if the RecyclerView is in
                        // the middle of a layout or scroll.
                        layoutManager.assertNotInLayoutOrScroll("Cannot invalidate item decorations during a scroll or layout")
                    }
                    ApproverFragment1.recyclerView.invalidateItemDecorations()
                    ApproverFragment1.recyclerView.requestLayout()
                }
                return
            }
            22 -> {
                (target as androidx.camera.core.impl.MultiTypeCallback).onCaptureCancelled()
                return
            }
            23 -> {
                val baseDravoLiaMapActivity2 = target as PlayerEventCollector
                val eventTime = baseDravoLiaMapActivity2.generateEventTime(baseDravoLiaMapActivity2.periodTracker.currentPeriod)
                // The release event is sent to every listener before the list is cleared, so each
                // registered listener hears it and none hear later events.
                baseDravoLiaMapActivity2.sendEvent(eventTime, 1028) { listener -> listener.onPlayerReleased(eventTime) }
                baseDravoLiaMapActivity2.listeners.clear()
                return
            }
            24 -> {
                val connector = target as SessionServiceConnector
                val serviceConnection = connector.connection
                // Unbinding only when connected and then nulling the connection prevents a second
                // unbind, which Android rejects for a connection that is not bound.
                if (serviceConnection != null) {
                    connector.context.unbindService(serviceConnection)
                    connector.connection = null
                }
                // Pending calls are dropped whether or not a connection existed.
                connector.pendingCalls.calls.clear()
                return
            }
            25 -> {
                val mediaSessionService = target as MediaSessionService
                // The block is empty, so this only waits until no other thread holds the service's
                // private lock; a null lock throws from !!, and reflection errors propagate.
                synchronized(MediaSessionService::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(mediaSessionService)!!) {
                }
                return
            }
            26 -> {
                (target as TileCache).evictAll()
                return
            }
            27 -> {
                val expenseListDialog1 = target as ExpenseListDialog
                if (FragmentUtils.isUnavailable(expenseListDialog1)) {
                    return
                }
                val itemCount = expenseListDialog1.adapter.itemCount
                val emptyView = expenseListDialog1.emptyView
                // Visibility changes only when both views exist. Example: 0 items shows the empty
                // view and hides the list; 3 items does the reverse.
                if (emptyView != null && expenseListDialog1.recyclerView != null) {
                    emptyView.setVisibility(if (itemCount > 0) View.GONE else View.VISIBLE)
                    expenseListDialog1.recyclerView.setVisibility(if (itemCount > 0) View.VISIBLE else View.GONE)
                }
                return
            }
            28 -> {
                val recognitionHelper1 = target as PlaybackWatchdog
                // The limit is 300000 ms; below it the watchdog does nothing. Example: 299999
                // returns at once, while 300000 flags the session.
                if (recognitionHelper1.idleTimeMs < 300000) {
                    return
                }
                (recognitionHelper1.host.player as PlaybackSession).idleTimeout = true
                // The counter restarts at 0, so another full idle period must pass before the flag
                // is set again.
                recognitionHelper1.idleTimeMs = 0
                return
            }
            else -> {
                val notificationCenterDialog1 = target as NotificationCenterDialog
                if (FragmentUtils.isUnavailable(notificationCenterDialog1) || notificationCenterDialog1.recyclerView == null || notificationCenterDialog1.emptyView == null || notificationCenterDialog1.loadingView == null) {
                    return
                }
                val adapter = notificationCenterDialog1.adapter
                // A missing adapter counts as an empty list.
                val z2 = if (adapter != null) adapter.itemCount > 0 else false
                // The list becomes INVISIBLE rather than GONE, so it keeps its layout space while
                // the empty view is shown; the loading view is always hidden.
                notificationCenterDialog1.recyclerView.setVisibility(if (z2) View.VISIBLE else View.INVISIBLE)
                notificationCenterDialog1.emptyView.setVisibility(if (z2) View.GONE else View.VISIBLE)
                notificationCenterDialog1.loadingView.setVisibility(View.GONE)
                return
            }
        }
    }
}
