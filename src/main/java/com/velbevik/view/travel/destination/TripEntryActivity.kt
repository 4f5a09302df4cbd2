/*
 * Runs the trip entry screen. It inflates a fixed layout and checks every required view, then
 * keeps the view graph in a CalendarStyleAttrs binding and a TripEntryBinder presenter until
 * onDestroy clears both. Data reloads go through requestData, which submits a task against the
 * view model's live data. Trip syncs start through TripSync, and their WorkManager results come
 * back into handleWorkState, which branches on the KEY_MODE output code. Dialogs, location
 * requests and button callbacks share integer request codes, so a dialog opened in one method is
 * answered in onPositiveBtnClick or onNegativeBtnClick.
 */
package com.velbevik.view.travel.destination

import app.picture.TripEntryAdapter
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.SwipeRefreshMotionLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.trip.filter.BackButtonListener
import app.style.CalendarStyleAttrs
import callback.DelayedCallback
import com.alivetravel.app.R
import com.google.firebase.firestore.core.c_2
import com.velbevik.receiver.CruiseBroadcastReceiver
import com.velbevik.view.BaseActivity
import com.velbevik.view.component.IconTextView
import com.velbevik.view.component.ImageViewWithCallBack
import com.velbevik.view.component.LinearLayoutWithAutoChildEnableMode
import com.velbevik.view.component.SwitchButton
import com.velbevik.view.component.SwitchButtonSmall
import com.velbevik.view.component.items.BorderItemCardView
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView
import com.velbevik.view.component.police.TextViewStyleBase
import com.velbevik.view.component.waiting.DotProgressView
import com.velbevik.view.travel.trip.activity.TripActivity
import com.velbevik.workers.BaseWorker
import com.velbevik.workers.app.DeleteTravelDataWorker
import com.velbevik.workers.app.DownloadWorker
import com.velbevik.workers.travel.PeriodicTripSyncWorker
import app.cruise.ui.CruiseDialogHost
import app.cruise.ui.CruiseRouteMapDialog
import cruise.DialogInteractionListener
import app.datepicker.TripUtils
import app.dialog2.CallbackDialog
import app.dialog2.MessageDialog
import app.helpers2.SyncHelper as WorkErrorCodes
import app.executor2.BackgroundExecutor
import geo.GeoPoint
import app.guide4.GuideSelectListener
import ui.tint.TintSpec as HeaderColors
import images.ImageRequest
import androidx.core.view.ViewCompat as LayoutUtils
import launcher.ActivityLauncher
import menus.ContextActionMenuListener
import app.guide.action.NavigationHelper as ActivityStarter
import app.guide.action.TripDataTask as TripLocationTask
import worker.observer.WorkListObserver
import operations.UpdateOperation
import permission.location.LocationPermissionFlow
import preferences.TextResultTask
import app.locale.ModePrefs as UserModePrefs
import app.locale.UserPrefs
import app.trip.ui.TripEntryBinder
import app.trip.TripQueries
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import sets.CollectionUtils
import app.util3.AppUtils as FeedbackSnackbar
import app.util5.AnalyticsLogger
import app.util5.AppUtils
import app.util5.EventReporter as ScreenTracker
import app.helpers.AppUtils as TripSync
import app.task2.MultiTask as DataRequestTask
import app.journal5.TextResultListener
import toolbar.ResultListener
import app.itinerary.dialogs.LocateTravelerDialogFragment
import app.viewmodel12.CalendarViewModelFactory
import app.viewmodel12.CalendarViewModel as TripEntryLiveData
import app.reminder.LocationInfoTask as NearbyLocationTask
import app.reminder.RouteLoadTask
import app.reminder.TripEntryAction
import app.reminder.TripEntryCallback
import app.reminder.TripEntryClickListener
import app.reminder.TripEntryInsetsListener
import app.reminder.TripEntryLocationCallback
import app.reminder.TripEntryObserver
import app.reminder.TripEntryResultHandler
import app.reminder.TripTransitionListener
import app.links.TripDetails
import app.trip.model3.LoadResult
import app.travel.util.TravelUtils
import app.messages2.ViewUtils as ViewLookup
import app.waiting.WaitingDialogFragment
import app.trip.support.TripHelper as ConnectionDialogs
import androidx.work.NetworkType as NetworkRequirement
import androidx.work.OneTimeWorkRequest as OneTimeRequest
import work.OneTimeRequestBuilder
import androidx.work.PeriodicWorkRequest as PeriodicRequest
import work.PeriodicRequestBuilder
import androidx.work.ExistingPeriodicWorkPolicy as PeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy as UniqueWorkPolicy
import androidx.work.Constraints as WorkConstraints
import androidx.work.Data as WorkData
import androidx.work.Logger as WorkLogger
import androidx.work.WorkInfo as WorkStatus
import androidx.work.WorkInfo.State as WorkStatusState
import workbase.RequestBuilder
import app.executor.SerialExecutor as SerialTaskExecutor
import app.database2.TravelDataHelper as LocationPrompts
import workimpl.UpdateWorkTask
import androidx.work.impl.WorkContinuationImpl as WorkContinuation
import app.database2.WorkManagerHelper as WorkScheduler
import androidx.work.impl.model.WorkSpec as WorkSpecification
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Several callbacks below check isActivityDestroyed or a null presenter before acting, because
 * onDestroy nulls presenter, binding, the flows and the listener fields.
 */
class TripEntryActivity : BaseActivity(), TextResultListener, GuideSelectListener,
    DialogInteractionListener, ResultListener, ContextActionMenuListener, BackButtonListener, CruiseDialogHost {
    /**
     * Set in onCreateValidate and nulled in onDestroy. hideLoading, syncWithServer,
     * retryConnection, handleWorkState and onPause (when restoreScrollState is true) dereference
     * it with !!, so they must only run between those two calls.
     */
    var binding: CalendarStyleAttrs? = null
    var activityLauncher: ActivityLauncher? = null
    /**
     * Created in onCreateValidate around resultHandler and handed to AppUtils.releaseLoader in
     * onDestroy.
     */
    var adapter: TripEntryAdapter? = null
    /**
     * Null before onCreateValidate assigns it and again after onDestroy. onResume uses this null
     * as its guard before calling requestData, which would otherwise throw.
     */
    @JvmField var viewModel: CalendarViewModelFactory? = null
    /**
     * The live data of the unique work observed in onCreateValidate, kept so that onDestroy can
     * remove this activity's observers from it.
     */
    var workLiveData: MediatorLiveData<*>? = null
    /**
     * Built in onCreateValidate from the four callback fields below. Every part of it is cleared
     * piece by piece in onDestroy.
     */
    @JvmField var presenter: TripEntryBinder? = null
    var resultLauncher: ResultLauncher<*>? = null
    /**
     * Seven permission flows built in onCreateValidate with first arguments 20 to 80. All seven
     * are passed in one fixed order to handleResult, handleDenied and handleAnyResult in the
     * dialog button callbacks, and each is released in onDestroy.
     */
    var locationFlow: LocationPermissionFlow? = null
    var callbackFlow: LocationPermissionFlow? = null
    var alternateCallbackFlow: LocationPermissionFlow? = null
    var actionFlow: LocationPermissionFlow? = null
    var secondActionFlow: LocationPermissionFlow? = null
    var thirdActionFlow: LocationPermissionFlow? = null
    var baseActionFlow: LocationPermissionFlow? = null
    /**
     * When true, onPause stores the motion progress and the first visible list item in UserPrefs.
     */
    @JvmField var restoreScrollState: Boolean = false
    /**
     * Destination used by onLocationReceived for request 724, together with travelLocationName.
     * Both are read there as they stand, including null.
     */
    var travelLocation: Location? = null
    var travelLocationName: String? = null
    /**
     * These callback objects are built when the instance is created, so they already exist when
     * onCreateValidate hands them to the adapter, the presenter and the work live data.
     */
    var workObserver: WorkListObserver? = WorkListObserver(TripEntryObserver(this, 0))
    var primaryListener: TripEntryInsetsListener? = TripEntryInsetsListener(this)
    var secondaryListener: TripEntryInsetsListener? = TripEntryInsetsListener(this)
    var resultHandler: TripEntryResultHandler? = TripEntryResultHandler(this)
    var locationCallback: TripEntryLocationCallback? = TripEntryLocationCallback(this)

    /**
     * Stops both loading indicators: the dot animation and the swipe refresh spinner. It throws
     * once onDestroy has nulled binding.
     */
    fun hideLoading() {
        val binding = binding!!
        (binding.progressView as DotProgressView).stopAnimation()
        (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * isError is not read. Any text, null included, is posted with this activity to a
     * TextResultTask on the background executor, unless the activity is already destroyed.
     */
    override fun onTextResult(s: String?, isError: Boolean) {
        if (!TravelUtils.isActivityDestroyed(this)) {
            BackgroundExecutor.post(TextResultTask(s, this, 13))
        }
    }

    /**
     * Maps a header offset f to screen state. Pull to refresh works only while f <= 0, and the
     * picture slider's auto scroll pauses while f > 0. One faded color tints the titles, the group
     * name and the menu. For example, f = 0.0 keeps refresh enabled and lets the slider run, while
     * f = 0.4 disables refresh and pauses the slider of a trip with pictures.
     */
    fun updateColorsForOffset(f: Float) {
        val swipeRefreshLayout = binding!!.refreshLayout as SwipeRefreshLayout
        swipeRefreshLayout.isEnabled = (f <= 0.0f)

        // Refresh enablement above is updated even while the activity is finishing. The color work
        // below only runs while a presenter exists.
        if (isFinishing || presenter == null || this.isFinishing) return
        val presenter = presenter ?: return

        val n2 = presenter.currentTrip
        val isLocalTravel = n2 != null && n2.hasImages()
        // The picture slider pauses for any positive offset, and only when the trip has pictures.
        if (isLocalTravel) {
            presenter.pictureSlider.autoScrollTask.paused = (f > 0.0f)
        }

        // The faded color depends on both the offset and whether the trip has pictures. The same
        // value is reused for the text, the last state color and tintMode.
        val textColor = presenter.imageLoader.fadedColor(f, isLocalTravel)
        // The three colors line up by index with the state arrays in presenter.stateColors: the
        // pressed icon color, then light grey, then the faded text color as the last entry.
        val csl = ColorStateList(
            presenter.stateColors,
            intArrayOf(presenter.pressedIconColor, presenter.lightGreyColor, textColor)
        )

        presenter.travelTitleView.setTextColor(textColor)
        presenter.destinationTitleView.setTextColor(textColor)
        (presenter.headerBinder.nameView as TextView).setTextColor(textColor)
        presenter.shareButton.descriptionText.setTextColor(csl)

        val tabHolder = presenter.tripMenu
        (tabHolder.myTripTitleView as TextView).setTextColor(csl)
        (tabHolder.uploadGuideButton as TextView).setTextColor(csl)
        (tabHolder.settingsView as TextView).setTextColor(csl)

        // The resulting tint spec is pushed to tripViewModel with setValue. Tinting is switched on
        // only when the current trip exists and has pictures.
        val p2 = presenter.tripViewModel
        val currentN = presenter.currentTrip
        // Recomputed from the current trip details. A null trip counts as having no pictures.
        val isLocalUpcoming = currentN?.hasImages() ?: false
        val colorsObj = HeaderColors()
        colorsObj.tintList = csl
        colorsObj.tintEnabled = isLocalUpcoming
        colorsObj.tintMode = textColor
        p2.setValue(colorsObj)
    }

    /**
     * Type 1 loads the route on the background executor, and only if the activity is not
     * destroyed. Type 2 opens the guide at once through TripQueries. Any other type is ignored.
     * The guide ids, port, version and startLeg are passed on unchanged in both cases.
     */
    override fun onGuideSelected(type: Int, version: Int, port: Int, guideIds: String, startLeg: Int) {
        if (presenter == null) return
        if (type == 1) {
            val handler = TripEntryObserver(this, 0)
            if (!TravelUtils.isActivityDestroyed(this)) {
                BackgroundExecutor.post(RouteLoadTask(this, guideIds, port, version, startLeg, handler, 0))
            }
        } else if (type == 2) {
            TripQueries.openGuide(guideIds, port, version, startLeg, TripEntryObserver(this, 0), this)
        }
    }

    /**
     * Resumes only thirdActionFlow. The other six flows are not touched by this callback.
     */
    override fun dismissPrompt() {
        LocationPermissionFlow.resumeFlow(thirdActionFlow, this)
    }

    /**
     * Opens TripActivity with false, whereas the work modes 1616 and 1619 in handleWorkState open
     * it with true.
     */
    override fun backButton() {
        TripActivity.start(false, this)
    }

    /**
     * Starts a full travel sync when ensureNetworkWithLater reports a connection; flag is
     * forwarded as the fifth argument of startTravelSync. Without a connection, the refresh
     * spinner is cleared, since no sync is started here that could end it.
     */
    fun syncWithServer(flag: Boolean) {
        if (ConnectionDialogs.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            val appContext: Context = applicationContext
            // prepareSync runs before startTravelSync, on the same application context.
            TripQueries.prepareSync(appContext)
            TripSync.startTravelSync(false, true, true, false, flag, false, true, appContext)
        } else {
            (binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Refreshes the presenter's data source, stops the indicators, then reloads with request code
     * 5. Code 5 is the one every reload in this class passes to requestData.
     */
    fun resetLoadingState() {
        resetPresenter()
        hideLoading()
        requestData(5)
    }

    /**
     * Reacts only to a non-null result while the activity is alive. ENQUEUED shows the waiting
     * dialog, and any finished state dismisses it and resets loading. Other states, such as
     * RUNNING, change nothing.
     */
    override fun onCancelWorkChanged(g0: LoadResult?) {
        if (TravelUtils.isActivityDestroyed(this)) return
        if (g0 == null) return
        val state = g0.state
        if (state == WorkStatusState.ENQUEUED) {
            WaitingDialogFragment.showDefault(this)
        } else if (state.isFinished) {
            WaitingDialogFragment.dismissExisting(this)
            resetLoadingState()
        }
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout and checks every required view,
     * fills the binding, sets the content view and listeners, and creates the adapter, presenter
     * and view model observation. Then it watches the sync work, optionally starts a sync,
     * schedules the hourly sync and creates the permission flows.
     */
    override fun onCreateValidate(savedInstanceState: Bundle?) {
        super.onCreateValidate(savedInstanceState)
        // Inflated with no parent. The root is later set as the content view, so it gets no layout
        // parameters from a container here.
        val view = layoutInflater.inflate(R.layout.trip_entry_activity, null, false)

        // Every view below is required; a missing one is reported with the id looked up in its parent
        fun missingView(parent: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Included layouts are checked child by child inside their own root. Each failure reports
        // the id resolved through the parent's resources, so the message names the missing
        // resource.
        val downloadOptionInc = ViewLookup.findChildViewById(view, R.id.downloadOptionInc)
            ?: throw missingView(view, R.id.downloadOptionInc)
        (ViewLookup.findChildViewById(downloadOptionInc, R.id.activeSB) as SwitchButtonSmall?)
            ?: throw missingView(downloadOptionInc, R.id.activeSB)
        (ViewLookup.findChildViewById(downloadOptionInc, R.id.titleTV) as TextViewStyleBase?)
            ?: throw missingView(downloadOptionInc, R.id.titleTV)
        (ViewLookup.findChildViewById(downloadOptionInc, R.id.topShadowViewIV) as AppCompatImageView?)
            ?: throw missingView(downloadOptionInc, R.id.topShadowViewIV)
        // A cast whose result is not kept. It only checks that the include root has the expected
        // class, and it throws ClassCastException otherwise.
        downloadOptionInc as LinearLayout

        val fabParent = ViewLookup.findChildViewById(view, R.id.fabParentID)
            ?: throw missingView(view, R.id.fabParentID)
        (ViewLookup.findChildViewById(fabParent, R.id.fabAddLL) as FrameLayout?)
            ?: throw missingView(fabParent, R.id.fabAddLL)
        (ViewLookup.findChildViewById(fabParent, R.id.fabAddTitleTV) as TextViewStyleBase?)
            ?: throw missingView(fabParent, R.id.fabAddTitleTV)
        (ViewLookup.findChildViewById(fabParent, R.id.fabBarrier) as Barrier?)
            ?: throw missingView(fabParent, R.id.fabBarrier)
        (ViewLookup.findChildViewById(fabParent, R.id.fabEditLL) as FrameLayout?)
            ?: throw missingView(fabParent, R.id.fabEditLL)
        (ViewLookup.findChildViewById(fabParent, R.id.fabEditTitleTV) as TextViewStyleBase?)
            ?: throw missingView(fabParent, R.id.fabEditTitleTV)
        (ViewLookup.findChildViewById(fabParent, R.id.fabIconTV) as IconTextView?)
            ?: throw missingView(fabParent, R.id.fabIconTV)
        fabParent as ConstraintLayout
        (ViewLookup.findChildViewById(fabParent, R.id.mainFABLL) as FrameLayout?)
            ?: throw missingView(fabParent, R.id.mainFABLL)

        (ViewLookup.findChildViewById(view, R.id.fakeHeaderBkgLL) as AppCompatImageView?)
            ?: throw missingView(view, R.id.fakeHeaderBkgLL)
        (ViewLookup.findChildViewById(view, R.id.feedbackMessageCL) as CoordinatorLayout?)
            ?: throw missingView(view, R.id.feedbackMessageCL)
        (ViewLookup.findChildViewById(view, R.id.fragment_notification) as FragmentContainerView?)
            ?: throw missingView(view, R.id.fragment_notification)
        (ViewLookup.findChildViewById(view, R.id.groupInfoLL) as FrameLayout?)
            ?: throw missingView(view, R.id.groupInfoLL)
        (ViewLookup.findChildViewById(view, R.id.groupInfoNameTV) as TextViewStyleBase?)
            ?: throw missingView(view, R.id.groupInfoNameTV)
        // Only the lookups stored in a val here end up in the binding. The others are only checked
        // for presence.
        val fakeBackground = ViewLookup.findChildViewById(view, R.id.hack_fake_bkg)
            ?: throw missingView(view, R.id.hack_fake_bkg)
        (ViewLookup.findChildViewById(view, R.id.headerLogoIV) as ImageViewWithCallBack?)
            ?: throw missingView(view, R.id.headerLogoIV)
        val loadingViewProgress = (ViewLookup.findChildViewById(view, R.id.loadingViewProgress) as DotProgressView?)
            ?: throw missingView(view, R.id.loadingViewProgress)
        (ViewLookup.findChildViewById(view, R.id.menuItemContainerLL) as LinearLayout?)
            ?: throw missingView(view, R.id.menuItemContainerLL)
        val myTripLl = (ViewLookup.findChildViewById(view, R.id.myTripLL) as LinearLayoutWithAutoChildEnableMode?)
            ?: throw missingView(view, R.id.myTripLL)
        (ViewLookup.findChildViewById(view, R.id.myTripTitleTv) as TextViewStyleBase?)
            ?: throw missingView(view, R.id.myTripTitleTv)
        (ViewLookup.findChildViewById(view, R.id.pictureVP) as ViewPager2?)
            ?: throw missingView(view, R.id.pictureVP)
        val recyclerViewList = (ViewLookup.findChildViewById(view, R.id.recyclerViewList) as StickyListHeadersRecyclerGridView?)
            ?: throw missingView(view, R.id.recyclerViewList)
        (ViewLookup.findChildViewById(view, R.id.rememberLocationBarrier) as Barrier?)
            ?: throw missingView(view, R.id.rememberLocationBarrier)

        val rememberLocationLl = ViewLookup.findChildViewById(view, R.id.remember_location_ll)
            ?: throw missingView(view, R.id.remember_location_ll)
        (ViewLookup.findChildViewById(rememberLocationLl, R.id.directionToTravelLocationBtn) as TextViewStyleBase?)
            ?: throw missingView(rememberLocationLl, R.id.directionToTravelLocationBtn)
        (ViewLookup.findChildViewById(rememberLocationLl, R.id.rememberLocationBtn) as TextViewStyleBase?)
            ?: throw missingView(rememberLocationLl, R.id.rememberLocationBtn)
        (ViewLookup.findChildViewById(rememberLocationLl, R.id.rememberLocationSB) as SwitchButton?)
            ?: throw missingView(rememberLocationLl, R.id.rememberLocationSB)
        rememberLocationLl as LinearLayout

        val rememberShipLocationLl = ViewLookup.findChildViewById(view, R.id.rememberShipLocationLL)
            ?: throw missingView(view, R.id.rememberShipLocationLL)
        (ViewLookup.findChildViewById(rememberShipLocationLl, R.id.directionToShipBtn) as TextViewStyleBase?)
            ?: throw missingView(rememberShipLocationLl, R.id.directionToShipBtn)
        (ViewLookup.findChildViewById(rememberShipLocationLl, R.id.rememberShipBtn) as TextViewStyleBase?)
            ?: throw missingView(rememberShipLocationLl, R.id.rememberShipBtn)
        (ViewLookup.findChildViewById(rememberShipLocationLl, R.id.remenberShipLocationSB) as SwitchButton?)
            ?: throw missingView(rememberShipLocationLl, R.id.remenberShipLocationSB)
        rememberShipLocationLl as LinearLayout

        (ViewLookup.findChildViewById(view, R.id.settingTv) as IconTextView?)
            ?: throw missingView(view, R.id.settingTv)
        val shadowView = ViewLookup.findChildViewById(view, R.id.shadowView)
            ?: throw missingView(view, R.id.shadowView)
        (ViewLookup.findChildViewById(view, R.id.shareTravelTV) as IconTextView?)
            ?: throw missingView(view, R.id.shareTravelTV)
        (ViewLookup.findChildViewById(view, R.id.spaceBottomDateTV) as Space?)
            ?: throw missingView(view, R.id.spaceBottomDateTV)

        val stickyDocumentInc = ViewLookup.findChildViewById(view, R.id.stickyDocumentInc)
            ?: throw missingView(view, R.id.stickyDocumentInc)
        (ViewLookup.findChildViewById(stickyDocumentInc, R.id.iconSubject1ITV) as IconTextView?)
            ?: throw missingView(stickyDocumentInc, R.id.iconSubject1ITV)
        (ViewLookup.findChildViewById(stickyDocumentInc, R.id.nameTV) as TextViewStyleBase?)
            ?: throw missingView(stickyDocumentInc, R.id.nameTV)
        stickyDocumentInc as BorderItemCardView

        // The inflated root must itself be a SwipeRefreshLayout. It serves as both root and
        // refreshLayout of the binding below.
        val feedbackCont = view as SwipeRefreshLayout
        (ViewLookup.findChildViewById(view, R.id.titleDestinationTV) as TextViewStyleBase?)
            ?: throw missingView(view, R.id.titleDestinationTV)
        (ViewLookup.findChildViewById(view, R.id.toolBarBarrier) as Barrier?)
            ?: throw missingView(view, R.id.toolBarBarrier)
        (ViewLookup.findChildViewById(view, R.id.travelInfoBarrier) as Barrier?)
            ?: throw missingView(view, R.id.travelInfoBarrier)
        // The motion layout's transition listener is attached after setContentView below.
        val motionLayout = (ViewLookup.findChildViewById(view, R.id.tripDestinationML) as SwipeRefreshMotionLayout?)
            ?: throw missingView(view, R.id.tripDestinationML)
        (ViewLookup.findChildViewById(view, R.id.uploadGuideBtn) as IconTextView?)
            ?: throw missingView(view, R.id.uploadGuideBtn)
        (ViewLookup.findChildViewById(view, R.id.yourTripTravelTV) as TextViewStyleBase?)
            ?: throw missingView(view, R.id.yourTripTravelTV)

        // Fills the binding with the eight views kept across the activity's life. onDestroy later
        // resets the list through the listView held here.
        val cont = CalendarStyleAttrs()
        cont.root = feedbackCont
        cont.backgroundView = fakeBackground
        cont.progressView = loadingViewProgress
        cont.tripView = myTripLl
        cont.listView = recyclerViewList
        cont.shadowView = shadowView
        cont.refreshLayout = feedbackCont
        cont.motionView = motionLayout
        // Stored before any listener is attached below.
        this.binding = cont

        setContentView(feedbackCont)
        motionLayout.setTransitionListener(TripTransitionListener(this, 0))

        // A fresh insets listener is created here. The primaryListener and secondaryListener
        // fields are separate instances that go to the presenter.
        LayoutUtils.setOnApplyWindowInsetsListener(feedbackCont, TripEntryInsetsListener(this))

        myTripLl.setOnClickListener(TripEntryClickListener(this, 0))

        val context: Context = applicationContext
        AppUtils.styleSwipeRefresh(feedbackCont)
        // The refresh listener is also a new TripEntryInsetsListener, separate from the one given
        // for window insets.
        feedbackCont.setOnRefreshListener(TripEntryInsetsListener(this))

        // The adapter is built around resultHandler, so list results reach the same handler as the
        // presenter's.
        val newAdapter = TripEntryAdapter(resultHandler)
        // The list starts open for binding.
        newAdapter.closed = false
        adapter = newAdapter

        recyclerViewList.adapter = newAdapter
        val rv: RecyclerView = recyclerViewList
        // Fixed size, a vertical LinearLayoutManager and spacing of 34 are applied to the same
        // list that received the adapter.
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(this)
        TripUtils.applySpacing(rv, context.resources, false, 34)

        // The presenter takes the four callback fields created with the instance.
        // headerBinder.nameView is then looked up with findViewById, which finds the view only
        // because setContentView has already run.
        this.presenter = TripEntryBinder(resultHandler, locationCallback, primaryListener, secondaryListener, this)
        presenter!!.headerBinder.nameView = findViewById(R.id.groupInfoNameTV)
        val activityResultCallback = TripEntryObserver(this, 1)
        // The view model is scoped to this activity. Its live data, fetched with true, is observed
        // for this lifecycle, while requestData later fetches the live data with false.
        val model = TravelUtils.getActivityViewModel(CalendarViewModelFactory::class.java, this) as CalendarViewModelFactory
        (model.getLiveData(true) as TripEntryLiveData).observe(this, activityResultCallback)
        this.viewModel = model

        activityLauncher = ActivityLauncher.create(TripEntryObserver(this, 2), this)

        val workContext: Context = applicationContext
        // The unique work name is TripSync's class name plus "::2009_2001". workObserver watches
        // it for this activity's lifecycle, and onDestroy removes it.
        val liveData = WorkScheduler.getInstance(workContext)
            .observeUniqueWork(TripSync::class.java.name + "::2009_2001")
        workLiveData = liveData
        liveData.observe(this, workObserver!!)

        // FORCE_LOAD_O defaults to true, so this initial sync runs only when the starter passed
        // false. LOAD_MISC_DATA is passed as the second argument, and the seventh is true only
        // when no trip sync is pending.
        if (!intent.getBooleanExtra("FORCE_LOAD_O", true)) {
            TripSync.startTravelSync(
                false,
                intent.getBooleanExtra("LOAD_MISC_DATA", false),
                false, false, false, false,
                !BaseWorker.hasPendingTripSync(workContext, false),
                workContext)
        }

        // Schedule the hourly trip sync unless it is already scheduled
        if (!BaseWorker.hasActiveWork(1268940, workContext, PeriodicTripSyncWorker::class.java)) {
            // Period of one hour: frequency starts at 3,600,000 ms, which is above the 900,000 ms
            // floor, so interval and frequency both stay at 3,600,000. The flex is then frequency
            // clamped to the range 300,000 to interval, which is also 3,600,000. A shorter period
            // such as 10 minutes would be raised to 900,000 ms for both values.
            val policy = PeriodicWorkPolicy.KEEP
            val notRequired = NetworkRequirement.NOT_REQUIRED
            val triggers = LinkedHashSet<Any>()
            val networkType = NetworkRequirement.CONNECTED
            val workManager = WorkScheduler.getInstance(workContext)
            val name = BaseWorker.getUniqueName(workContext, PeriodicTripSyncWorker::class.java, " ")
            val unit = TimeUnit.HOURS
            val builder: RequestBuilder = PeriodicRequestBuilder(PeriodicTripSyncWorker::class.java)
            val spec = builder.spec as WorkSpecification
            var frequency = unit.toMillis(1L)
            if (frequency < 900000L) {
                WorkLogger.get()
            }
            val interval = if (frequency < 900000L) 900000L else frequency
            if (frequency < 900000L) {
                frequency = 900000L
            }
            if (interval < 900000L) {
                WorkLogger.get()
            }
            spec.intervalDuration = if (interval < 900000L) 900000L else interval
            if (frequency < 300000L) {
                WorkLogger.get()
            }
            if (frequency > spec.intervalDuration) {
                WorkLogger.get()
            }
            spec.flexDuration = frequency.coerceIn(300000L, spec.intervalDuration)
            val delayUnit = TimeUnit.MINUTES
            (builder.spec as WorkSpecification).initialDelay = delayUnit.toMillis(10L)
            // The first run waits 10 minutes, or 600,000 ms. This check throws only if that delay
            // added to the current time would pass Long.MAX_VALUE.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= (builder.spec as WorkSpecification).initialDelay) {
                throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
            }
            // The tag is built from the same id, 1268940, and worker class that the hasActiveWork
            // check above is given.
            val taggedBuilder: RequestBuilder =
                builder.addTag(BaseWorker.getWorkName(1268940, PeriodicTripSyncWorker::class.java)) as PeriodicRequestBuilder
            val sdkInt = Build.VERSION.SDK_INT
            val triggerSet = CollectionUtils.toSet<WorkConstraints.ContentUriTrigger>(triggers)
            // Requires a connected network; the remaining booleans and -1 values are passed as
            // they stand.
            val constraints = WorkConstraints(networkType, false, false, true, true, -1L, -1L, triggerSet)
            (taggedBuilder.spec as WorkSpecification).constraints = constraints
            val request = taggedBuilder.build() as PeriodicRequest
            // policy is KEEP, so the else branch runs. There the request is enqueued as unique
            // work under name with KEEP, which leaves an existing schedule with that name
            // unchanged.
            if (policy == PeriodicWorkPolicy.UPDATE) {
                val operation = UpdateOperation(10, false)
                val task = UpdateWorkTask(request, workManager, name, operation)
                (workManager.taskExecutor.serialExecutor as SerialTaskExecutor)
                    .execute(c_2(workManager, name, operation, task, request, 5))
            } else {
                val onConflictStrategy = UniqueWorkPolicy.KEEP
                WorkContinuation(
                    workManager.impl,
                    name,
                    onConflictStrategy,
                    Collections.singletonList(request),
                    null
                ).enqueue()
            }
        }

        // region: Location permission flow
        locationFlow = LocationPermissionFlow(20, 2450000, true, TripEntryLocationCallback(this), this)
        // locationFlow alone uses 2450000 and true. The other six share 2460000 and false and
        // differ in their first argument and callback object.
        callbackFlow = LocationPermissionFlow(30, 2460000, false, TripEntryCallback(this, 0), this)
        alternateCallbackFlow = LocationPermissionFlow(40, 2460000, false, TripEntryCallback(this, 1), this)
        actionFlow = LocationPermissionFlow(50, 2460000, false, TripEntryAction(this, 1), this)
        secondActionFlow = LocationPermissionFlow(60, 2460000, false, TripEntryAction(this, 2), this)
        thirdActionFlow = LocationPermissionFlow(70, 2460000, false, TripEntryAction(this, 3), this)
        baseActionFlow = LocationPermissionFlow(80, 2460000, false, TripEntryAction(this, 0), this)
        // endregion
        ScreenTracker.logActivityView(applicationContext, "Travel")
    }

    /**
     * Tears down in order: super, the view model, the list and binding, the adapter, each part of
     * the presenter, the callback fields, the launchers, the permission flows and finally the work
     * observation. The steps that read binding, presenter or workLiveData check for null first.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel = null

        val binding = binding
        if (binding != null) {
            // The list is reset through the binding before the binding is dropped.
            AppUtils.resetRecyclerView(binding.listView as StickyListHeadersRecyclerGridView)
            this.binding = null
        }

        AppUtils.releaseLoader(adapter)
        adapter = null

        val presenter = presenter
        if (presenter != null) {
            presenter.imageLoader = null
            presenter.tripDataSource = null
            presenter.infoPanel = null
            val headerHolder = presenter.headerBinder
            if (headerHolder != null) {
                // Header trip details are cleared before the reference is dropped.
                val details = headerHolder.tripDetails as TripDetails?
                if (details != null) {
                    details.clear()
                    headerHolder.tripDetails = null
                }
                presenter.headerBinder = null
            }
            val headerAnimator = presenter.pictureSlider
            if (headerAnimator != null) {
                // The slider's auto scroll is cancelled here, whereas onPause only pauses it.
                headerAnimator.autoScrollTask.cancel()
                headerAnimator.pictureAdapter = null
                presenter.pictureSlider = null
            }
            val documentCard = presenter.downloadOption
            if (documentCard != null) {
                documentCard.container = null
                documentCard.titleView = null
                documentCard.switchButton = null
                documentCard.insetsListener = null
                // Any pending image request of the download option is cancelled before the
                // reference is dropped.
                val imageRequest = documentCard.item as ImageRequest?
                if (imageRequest != null) {
                    imageRequest.cancel()
                    documentCard.item = null
                }
                presenter.downloadOption = null
            }
            val tabTitle = presenter.shareButton
            if (tabTitle != null) {
                tabTitle.descriptionText = null
                presenter.shareButton = null
            }
            // Each of the eight view references of this holder is nulled before the holder itself
            // is dropped.
            val headerBinding = presenter.rememberLocation
            if (headerBinding != null) {
                headerBinding.root = null
                headerBinding.progressView = null
                headerBinding.backgroundView = null
                headerBinding.tripView = null
                headerBinding.listView = null
                headerBinding.shadowView = null
                headerBinding.refreshLayout = null
                headerBinding.motionView = null
                presenter.rememberLocation = null
            }
            if (presenter.fabMenu != null) {
                presenter.fabMenu = null
            }
            val tabHolder = presenter.tripMenu
            if (tabHolder != null) {
                tabHolder.uploadGuideButton = null
                tabHolder.myTripTitleView = null
                tabHolder.settingsView = null
                presenter.tripMenu = null
            }
            presenter.tripViewModel = null
            // The current trip details are cleared before the presenter is dropped, which also
            // ends the hasImages checks in updateColorsForOffset.
            val details = presenter.currentTrip
            if (details != null) {
                details.clear()
                presenter.currentTrip = null
            }
            this.presenter = null
        }

        // Callback fields are dropped only after the presenter that was built with them has been
        // cleared.
        resultHandler = null
        locationCallback = null
        primaryListener = null
        secondaryListener = null

        // Each launcher and permission flow is released before its field is nulled.
        ActivityLauncher.release(activityLauncher)
        activityLauncher = null
        TravelUtils.unregisterLauncher(resultLauncher)
        resultLauncher = null
        LocationPermissionFlow.releaseLaunchers(locationFlow)
        locationFlow = null
        LocationPermissionFlow.releaseLaunchers(callbackFlow)
        callbackFlow = null
        LocationPermissionFlow.releaseLaunchers(alternateCallbackFlow)
        alternateCallbackFlow = null
        LocationPermissionFlow.releaseLaunchers(secondActionFlow)
        secondActionFlow = null
        LocationPermissionFlow.releaseLaunchers(actionFlow)
        actionFlow = null
        LocationPermissionFlow.releaseLaunchers(thirdActionFlow)
        thirdActionFlow = null
        LocationPermissionFlow.releaseLaunchers(baseActionFlow)
        baseActionFlow = null

        // Observers are removed only for this lifecycle owner. Other observers of the same work
        // live data remain.
        val liveData = workLiveData
        if (liveData != null) {
            liveData.removeObservers(this)
            workLiveData = null
        }

        workObserver = null
    }

    /**
     * Branches on the request code. 724 opens a route to travelLocation, 741 and 7472 post a trip
     * location task, 726 posts a nearby lookup, and 720 and 723 open map dialogs. Any other code
     * does nothing. For 726, 720 and 723, location must be non-null, since !! throws on null.
     */
    override fun onLocationReceived(requestCode: Int, location: Location?) {
        super.onLocationReceived(requestCode, location)
        if (requestCode == 724) {
            if (TravelUtils.isActivityDestroyed(this)) return
            LocationPrompts.openRouteInMaps(location, travelLocation, travelLocationName, this)
            return
        }
        if (requestCode != 741 && requestCode != 7472) {
            if (requestCode == 726) {
                val latitude = location!!.latitude
                val longitude = location.longitude
                BackgroundExecutor.post(NearbyLocationTask(this, latitude, longitude))
            } else {
                // Both dialogs get -1 when no trip with an id of at least 1 is loaded.
                val noSaveTime = -1L
                var travelId = -1
                if (requestCode == 720) {
                    val latitude = location!!.latitude
                    val longitude = location.longitude

                    val presenter = presenter
                    if (presenter != null) {
                        val n = presenter.currentTrip
                        if (n != null) {
                            travelId = n.tripId
                        }
                    }

                    val w = applicationContext
                    val receiverCode = CruiseBroadcastReceiver.defaultId

                    // For a trip id of 42, the value is read from key.SAVE_TIME_42, with -1L given
                    // to getLong. A trip id of 0 or a missing trip skips the lookup and passes -1.
                    CruiseRouteMapDialog.showForLocation(
                        latitude, longitude,
                        if (travelId >= 1) UserPrefs.getInstance(w).getLong(-1L, "key.SAVE_TIME_$travelId") else noSaveTime,
                        supportFragmentManager)
                } else if (requestCode == 723) {
                    val latitude = location!!.latitude
                    val longitude = location.longitude

                    val presenter = presenter
                    if (presenter != null) {
                        val n = presenter.currentTrip
                        if (n != null) {
                            travelId = n.tripId
                        }
                    }

                    val w = applicationContext
                    val receiverCode = CruiseBroadcastReceiver.defaultId

                    // Request 723 uses the key.SAVE_TIME_T_TIME_ prefix instead; a trip id of 42
                    // reads key.SAVE_TIME_T_TIME_42.
                    LocateTravelerDialogFragment.showDialog(
                        latitude, longitude,
                        if (travelId >= 1) UserPrefs.getInstance(w).getLong(-1L, "key.SAVE_TIME_T_TIME_$travelId") else noSaveTime,
                        supportFragmentManager)
                }
            }
        } else {
            // Requests 741 and 7472 land here. The fresh point and the trip's stored geoPoint,
            // which is null when no trip is loaded, go to one background task together with the
            // request code.
            val presenter = presenter ?: return
            val loc = GeoPoint(location)
            val n = presenter.currentTrip
            val savedInfo = n?.geoPoint
            if (!TravelUtils.isActivityDestroyed(this)) {
                BackgroundExecutor.post(TripLocationTask(this, loc, savedInfo, requestCode))
            }
        }
    }

    /**
     * Matches onLocationWaitingStart: only 720, 726 and 724 show the waiting dialog there, so only
     * they dismiss it here.
     */
    override fun onLocationWaitingEnd(it: Int) {
        super.onLocationWaitingEnd(it)
        if (it == 720 || it == 726 || it == 724) {
            WaitingDialogFragment.dismissExisting(this)
        }
    }

    /**
     * Other location request codes wait without a dialog.
     */
    override fun onLocationWaitingStart(it: Int) {
        super.onLocationWaitingStart(it)
        if (it == 720 || it == 726 || it == 724) {
            WaitingDialogFragment.showForType(59600, this)
        }
    }

    /**
     * handleResult receives every code first. The codes this class opens are handled afterwards:
     * 4440000 comes from the mode 554 rationale, and the string id codes come from dialogs opened
     * through those ids.
     */
    override fun onNegativeBtnClick(requestCode: Int, value: String?, extraValue: Any?) {
        super.onNegativeBtnClick(requestCode, value, extraValue)
        LocationPermissionFlow.handleResult(
            requestCode, this, locationFlow, alternateCallbackFlow, callbackFlow,
            actionFlow, secondActionFlow, thirdActionFlow, baseActionFlow)
        if (requestCode == 4440000) {
            val flow = locationFlow
            if (flow != null) {
                flow.options.confirm()
            }
        } else if (requestCode == R.string.Do_you_want_to_delete_guides_and_maps__) {
            val w = applicationContext

            // logging
            val bundle = Bundle()
            bundle.putBoolean("value", false)
            bundle.putString("content_type", "offline_data_download")
            // The analytics event records a false value for the offline data download.
            AnalyticsLogger.logOther(w, bundle)

            // Delete the offline travel data, then download it again
            val notRequired = NetworkRequirement.NOT_REQUIRED
            val triggers = LinkedHashSet<Any>()
            // The delete step has no network requirement. The download step built next requires a
            // connected network.
            val deleteBuilder: RequestBuilder = OneTimeRequestBuilder(DeleteTravelDataWorker::class.java)
                .addTag(BaseWorker.getWorkName(2012, DeleteTravelDataWorker::class.java)) as OneTimeRequestBuilder
            val sdkInt = Build.VERSION.SDK_INT
            val deleteTriggers = CollectionUtils.toSet<WorkConstraints.ContentUriTrigger>(triggers)
            val deleteConstraints = WorkConstraints(notRequired, false, false, false, false, -1L, -1L, deleteTriggers)
            (deleteBuilder.spec as WorkSpecification).constraints = deleteConstraints
            val delete = deleteBuilder.build() as OneTimeRequest

            val downloadBuilder: RequestBuilder = OneTimeRequestBuilder(DownloadWorker::class.java)
                .addTag(BaseWorker.getWorkName(2012, DownloadWorker::class.java)) as OneTimeRequestBuilder
            val map = HashMap<String, Any>()
            val no = java.lang.Boolean.FALSE
            // The download worker's input flags are passed as they stand.
            map["KEY_AI4"] = no
            map["KEY_AI3"] = no
            map["KEY_AI5"] = 232
            val data = WorkData.Builder().putAll(map).build()
            WorkData.toByteArrayInternalV1(data)
            (downloadBuilder.spec as WorkSpecification).input = data
            val connected = NetworkRequirement.CONNECTED
            val downloadTriggers = CollectionUtils.toSet<WorkConstraints.ContentUriTrigger>(triggers)
            val downloadConstraints = WorkConstraints(connected, false, false, false, false, -1L, -1L, downloadTriggers)
            (downloadBuilder.spec as WorkSpecification).constraints = downloadConstraints
            val download = downloadBuilder.build() as OneTimeRequest

            // The chain runs the delete and then the download, under the delete worker's unique
            // name with KEEP. While a chain with that name is still pending, this new one is
            // dropped.
            WorkScheduler.getInstance(w)
                .beginUniqueWork(
                    BaseWorker.getUniqueName(w, DeleteTravelDataWorker::class.java, " "),
                    UniqueWorkPolicy.KEEP,
                    delete)
                .then(download)
                .enqueue()
        } else if (requestCode == R.string.Log_out_from_account) {
            // The negative button of the logout dialog performs the logout.
            logout()
        }
    }

    override fun onNeutralBtnClick(requestCode: Int, value: String?, extraValue: Any?) {
        super.onNeutralBtnClick(requestCode, value, extraValue)
        // Unlike the negative button, the neutral button only hands the code to the permission
        // flows.
        LocationPermissionFlow.handleDenied(
            requestCode, this, locationFlow, alternateCallbackFlow, callbackFlow,
            actionFlow, secondActionFlow, thirdActionFlow, baseActionFlow)
    }

    /**
     * Pauses the header slider while hidden. When restoreScrollState is true, it saves the motion
     * progress as a float and the first visible list item as an int.
     */
    override fun onPause() {
        super.onPause()
        val presenter = presenter
        if (presenter != null) {
            val headerAnimator = presenter.pictureSlider
            if (headerAnimator != null) {
                headerAnimator.autoScrollTask.paused = true
            }
        }
        val context = applicationContext
        if (restoreScrollState) {
            val h = binding!!
            val motionLayout: MotionLayout = h.motionView as SwipeRefreshMotionLayout
            val firstVisibleItem = (h.listView as StickyListHeadersRecyclerGridView).findFirstVisibleItem()
            val b = motionLayout.progress

            val user = UserPrefs.getInstance(context)
            user.putFloat("KY_KEY_SCROLL_STATE_TRAVEL_2_0", b)
            user.putInt(firstVisibleItem, "KY_KEY_SCROLL_STATE_TRAVEL_2_1")
        }
    }

    /**
     * The permission flows get the first chance: if handleAnyResult returns true, the click is
     * theirs and nothing else runs. The remaining codes answer dialogs opened in this class: 423
     * from the mode 1618 message, 57000 from the mode 121 download error, and 4440000 from the
     * mode 554 location rationale.
     */
    override fun onPositiveBtnClick(requestCode: Int, v: String?, extraValue: Any?) {
        super.onPositiveBtnClick(requestCode, v, extraValue)
        if (LocationPermissionFlow.handleAnyResult(
                requestCode, this, locationFlow, alternateCallbackFlow, callbackFlow,
                actionFlow, secondActionFlow, thirdActionFlow, baseActionFlow)) return
        when (requestCode) {
            4440000 -> LocationPermissionFlow.resumeFlow(locationFlow, this)
            // The positive answer calls startDataDownload directly, whereas the negative answer in
            // onNegativeBtnClick chains a delete worker before the download.
            R.string.Do_you_want_to_delete_guides_and_maps__ -> TripSync.startDataDownload(applicationContext, false)
            423 -> TripActivity.start(false, this)
            // Retry from the download error dialog. With a sync pending, all workers are scheduled
            // and watched by a TripEntryObserver for this activity. Otherwise a new sync is
            // started with all flags false.
            57000 -> {
                if (BaseWorker.hasPendingTripSync(applicationContext, false)) {
                    TripSync.scheduleAllWorkers(true, this, TripEntryObserver(this, 3) as androidx.lifecycle.Observer<WorkStatus?>, applicationContext)
                } else {
                    TripSync.startTravelSync(
                        false, false, false, false, false, false, false, applicationContext
                    )
                }
            }
            // Uses the launcher registered in setupActivityResult, so that call must come first.
            4400000 -> AppUtils.openAppSettings(resultLauncher, this)
        }
    }

    /**
     * Resumes the slider paused in onPause. It reloads with code 5 only while the view model
     * exists, which is never the case after onDestroy.
     */
    override fun onResume() {
        super.onResume()
        val presenter = presenter
        if (presenter != null) {
            val headerAnimator = presenter.pictureSlider
            if (headerAnimator != null) {
                headerAnimator.autoScrollTask.paused = false
            }
        }
        if (viewModel != null) {
            requestData(5)
        }
    }

    override fun onTryNetworkAgain() {
        retryConnection()
    }

    /**
     * With a connection and a sync already pending, no new sync starts and only the spinner is
     * cleared. Without a connection, both indicators are stopped.
     */
    fun retryConnection() {
        if (isFinishing) return
        if (ConnectionDialogs.ensureNetworkWithSettings(R.string.You_are_not_connected_to_the_Internet, this)) {
            if (BaseWorker.hasPendingTripSync(applicationContext, false)) {
                (binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            } else {
                syncWithServer(false)
            }
        } else {
            hideLoading()
        }
    }

    /**
     * Converts a WorkInfo into a LoadResult. A null stays null, and the main overload then returns
     * at once.
     */
    fun handleWorkState(g0: WorkStatus?) = handleWorkState(g0?.let { app.trip.model3.LoadResult.fromWork(it) })

    /**
     * Handles a sync work update. Without output data, only a finished state stops loading,
     * reloads and refreshes the presenter. With output data, it branches on KEY_MODE to reload,
     * reset, show a dialog, log out or open TripActivity. It does nothing while the activity is
     * finishing.
     */
    fun handleWorkState(g0: app.trip.model3.LoadResult?) {
        if (isFinishing || g0 == null) return
        val output = BaseWorker.getWorkData(g0)
        if (output == null) {
            if (g0.state.isFinished) {
                hideLoading()
                requestData(5)
                resetPresenter()
            }
            return
        }

        // KEY_MODE defaults to -1 when absent. Traced through the chain below, -1 matches no
        // listed code and does nothing unless WorkErrorCodes.isRetryableCode accepts it.
        val mode = output.getInt("KEY_MODE", -1)
        if (mode == 1261261267) {
            requestData(5)
        } else if (mode == 501) {
            resetPresenter()
        } else if (mode == 503) {
            resetPresenter()
            hideLoading()
        } else {
            var lastUpdate = ""
            // The lock time is read from the nested voyage.lock_timestamp of the JSON string. It
            // is parsed as UTC and formatted for the device.
            if (mode == 1618) {
                val lockTimestamp = output.getString("lock_timestamp")
                val w = applicationContext
                if (!AppUtils.isEmpty(lockTimestamp)) {
                    val voyage = AppUtils.parseJsonOrEmpty(lockTimestamp).optJSONObject("voyage")
                    if (voyage != null) {
                        val voyageLock = voyage.optString("lock_timestamp")
                        if (!AppUtils.isEmpty(voyageLock)) {
                            // Any missing piece, such as an empty lock_timestamp or no voyage
                            // object, leaves lastUpdate empty, and the message is then shown with
                            // an empty time.
                            lastUpdate = AppUtils.stringOrDefault(
                                com.bumptech.glide.d_2.parseUtcLocalDateTime(voyageLock)?.format(AppUtils.getDateTimeFormatter(w)), "")
                        }
                    }
                }

                val ctx: Context? = TravelUtils.getContextOf(this)
                if (ctx != null) {
                    val fm: FragmentManager? = TravelUtils.getFragmentManagerOf(this)
                    if (fm != null) {
                        val confirm = ctx.getString(R.string.OK)
                        val message = ctx.getString(
                            R.string.Your_trip_is_currently_being_updated___Please_come_back_after_STRING_to_try_again__or_contact_your_travel_agent_for_more_details__,
                            lastUpdate)

                        CallbackDialog.removeFragment(fm, null)
                        val dialog = MessageDialog()
                        // Code 423 makes the OK button start TripActivity through
                        // onPositiveBtnClick.
                        dialog.arguments = MessageDialog.createArguments(
                            423, null, null, null, confirm, message, null, null, false, false, false)
                        dialog.show(fm, null)
                    }
                }
            } else if (mode != 1616 && mode != 1619) {
                // Reached for every mode except 1616 and 1619; those two open TripActivity with
                // true in the last else.
                if (mode == 1617) {
                    logout()
                } else if (mode == 124) {
                    (binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = true
                } else if (mode == 121121) {
                    // A missing connection shows the dialog and then reloads local data, as other
                    // failure modes do.
                    ConnectionDialogs.showNoNetworkLater(R.string.You_are_not_connected_to_the_Internet, this)
                    hideLoading()
                    requestData(5)
                    resetPresenter()
                } else if (mode == 133) {
                    // The error snackbar is shown only when a connection exists. Loading stops and
                    // data reloads either way.
                    if (ConnectionDialogs.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                        showFeedback(R.string.An_error_has_occured__please_try_later)
                    }
                    hideLoading()
                    requestData(5)
                } else if (mode == 121) {
                    // Besides the snackbar, a dialog with code 57000 is shown, with Contact us and
                    // try again buttons. Its text is built from the file name in BCD_1 and the
                    // detail in BCD_51, each followed by a line break.
                    if (ConnectionDialogs.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                        showFeedback(R.string.An_error_has_occured__please_try_later)
                    }
                    hideLoading()
                    requestData(5)
                    val previousBtn = getString(R.string.Contact_us)
                    val reviewBtn = getString(R.string.try_again)
                    val builder = StringBuilder()
                    val fileName = output.getString("BCD_1")
                    val appContext = applicationContext
                    ConnectionDialogs.showLoadingDialog(
                        57000, previousBtn, reviewBtn,
                        builder.append(
                            if (appContext == null) ""
                            else appContext.getString(
                                R.string.There_was_an_error_while_downloading_the__STRING__file___Please_try_again___If_it_continues_please_contact_us_at_STRING,
                                fileName, "contact@mail.example")
                        ).append("\n").append(AppUtils.stringOrDefault(output.getString("BCD_51"), ""))
                            .append("\n").toString(),
                        output.getString("BCD_1"), this)
                } else if (mode != 504 && mode != 122) {
                    // Reached for modes other than 504 and 122, which only reset the loading
                    // state.
                    if (mode == 554) {
                        hideLoading()
                        resetLoadingState()
                        val ctx: Context? = TravelUtils.getContextOf(this)
                        if (ctx != null) {
                            // The background location rationale, code 4440000, is skipped when the
                            // user mode is 3 or 4.
                            val userMode = UserModePrefs.getUta(ctx)
                            if (userMode != 4 && userMode != 3) {
                                LocationPrompts.showBackgroundLocationRationale(4440000, true, this)
                            }
                        }
                    } else if (mode == 5545) {
                        resetLoadingState()
                    } else if (mode == 55456) {
                        hideLoading()
                        resetLoadingState()
                    } else if (WorkErrorCodes.isRetryableCode(mode)) {
                        hideLoading()
                        requestData(5)
                    } else if (mode == 131) {
                        ConnectionDialogs.showDownloadError(output, this)
                        resetLoadingState()
                    } else if (mode == 130) {
                        // Shows a dialog with code 57300 whose text is BCD_51, or empty when that
                        // is missing, and then resets loading.
                        val saveBtnText = output.getString("BCD_51")
                        val ctx: Context? = TravelUtils.getContextOf(this)
                        if (ctx != null) {
                            ConnectionDialogs.showLoadingDialog(
                                57300, ctx.getString(R.string.Settings),
                                ctx.getString(R.string.try_again), saveBtnText ?: "", null, this)
                        }
                        resetLoadingState()
                    }
                } else {
                    resetLoadingState()
                }
            } else {
                TripActivity.start(true, this)
            }
        }
    }

    /**
     * Registers the launcher that code 4400000 in onPositiveBtnClick later passes to
     * openAppSettings.
     */
    override fun setupActivityResult() {
        super.setupActivityResult()
        resultLauncher = TravelUtils.registerContractLauncher4(DelayedCallback(27), this)
    }

    /**
     * Refreshes the data source only while a presenter exists, so it is a no-op after onDestroy.
     */
    override fun resetPresenter() {
        val presenter = presenter
        if (presenter != null) {
            presenter.tripDataSource.refresh2()
        }
    }

    /**
     * Throws if viewModel is null, which is why onResume checks it first. It fetches the live data
     * with false, unlike the true used for the observed live data in onCreateValidate, and submits
     * the task with the request code.
     */
    fun requestData(requestCode: Int) {
        val data = viewModel!!.getLiveData(false) as TripEntryLiveData
        BackgroundExecutor.submit(DataRequestTask(requestCode, 13, data))
    }

    fun showFeedback(messageId: Int) {
        val message = getString(messageId)
        // The snackbar is anchored to the feedbackMessageCL coordinator that onCreateValidate
        // requires.
        FeedbackSnackbar.showSnackbar(findViewById<View>(R.id.feedbackMessageCL), message)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun dismissPanelIfOpen(activity: TripEntryActivity): Boolean {
            val presenter = activity.presenter
            return if (presenter != null && presenter.isCurrentTripLocked()) {
                TripQueries.showTravelerOnlyMessage(activity)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun startTripEntry(
            a: FragmentActivity,
            isForceLoadOnline: Boolean,
            isLoadMiscData: Boolean) {
            if (TravelUtils.isActivityDestroyed(a)) return
            val intent = Intent(a, TripEntryActivity::class.java)
            intent.putExtra("FORCE_LOAD_O", isForceLoadOnline)
            intent.putExtra("LOAD_MISC_DATA", isLoadMiscData)
            ActivityStarter.launchActivityClearTop(a, intent, true)
        }
    }
}
