/*
 * Builds the trip screen. onCreateValidate inflates the layout and confirms that every required
 * view exists, throwing a NullPointerException that names the first one absent. It then sets the
 * content and calls findViews. findViews wires the top bar, swipe refresh, header logo and FAB
 * menu, and subscribes one TripActivityObserver to the state of each of four view models. It also
 * queues the trip and guide loads on BackgroundExecutor and prepares a LocationPermissionFlow.
 * Location callbacks for request code 726 show or dismiss a waiting dialog and queue a
 * LocationInfoTask, dialog button callbacks feed the permission flow, and onDestroy hands each
 * observer back with its own view model before clearing the fields.
 */
package com.velbevik.view.travel.trip.activity;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.ImageViewHalfScreen;
import com.velbevik.view.component.police.TextViewStyleBase;

import app.reminder.LocationInfoTask;

import app.ui.ActionDispatcher;

import ui.FabMenu;

import tripactivity.TripActivityObserver;
import tripactivity.TripActivityClickHandler;
import tripactivity.TripActivityClickListener;
import tripactivity.TripActivityTask;

import permission.location.LocationPermissionFlow;

import tripdata.BookingState;
import tripdata.BookingViewModel;
import tripdata.GuidesHolderState;
import tripdata.GuidesState;
import tripdata.GuidesViewModel;
import tripdata.GuidesStateHolder;
import tripdata.TripsState;
import tripdata.TripsViewModel;

import cruise.DialogInteractionListener;

import app.messages2.ViewUtils;

import util.AppUtils;
import app.util5.EventReporter;

import keyboard.KeyboardUtils;

import app.route.LocationRequestTask;

import app.locate.MultiTask;

import app.live.AppContextLiveData;

import app.executor2.BackgroundExecutor;

import app.database.DelegatingHandler;

import app.bridge.ViewHolder;

import app.guide.action.NavigationHelper;

import app.waiting.WaitingDialogFragment;

import app.travel.util.TravelUtils;

import launcher.ActivityLauncher;

import viewmodel.base.LiveDataViewModel;

import app.trip.filter.BackButtonListener;

import app.trip.model3.Ancillary;

import app.model.key.CacheKey;

/**
 * Screen activity that also receives dialog button results and the back-button action. Its view
 * and view-model fields stay null until findViews runs, and onDestroy sets them to null again.
 */
public class TripActivity extends BaseActivity
        implements DialogInteractionListener, BackButtonListener {
    /**
     * Blank final constant, so the static initializer at the end of the class must assign it; it
     * is set to 0 there.
     */
    public static final int DEFAULT_FLAG;

    /**
     * Dispatcher built with this activity and the integer 26; onDestroy sets it to null along with
     * the other fields.
     */
    public ActionDispatcher refreshCallback = new ActionDispatcher(this, 26);
    /**
     * Holds the views gathered while onCreateValidate validates the layout. findViews reads the
     * header logo holder from it, so it must be set before findViews is called.
     */
    public ViewHolder viewHolder;
    public TextView groupInfoNameTV;
    public View parentWelcomeView;
    public View canBeHiddenView, topBarView;

    public GuidesViewModel guidesViewModel;
    public TripsViewModel tripsViewModel;
    public GuidesStateHolder guidesStateHolder;
    public TextView welcomeUserTV;
    public BookingViewModel bookingViewModel;
    public FabMenu fabMenu;
    public View homeButton;
    public View feedbackMessageView;
    public ViewGroup menuItemContainer;
    /**
     * Found and set to refreshing in findViews; the refresh listener is a TripActivityClickHandler
     * on this activity.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Created in findViews. dismissPrompt and the three dialog button callbacks pass it to
     * LocationPermissionFlow, and onDestroy releases its launchers before clearing it.
     */
    public LocationPermissionFlow locationWaiter;
    /**
     * Wraps the header logo image together with the percent width and height that findViews reads
     * from dimension resources.
     */
    public DelegatingHandler headerLogo;
    public ActivityLauncher activityLauncher;
    public CacheKey pageState;
    public Ancillary helperState;

    /**
     * Opens this screen from the given activity, carrying forceLoadData as the FORCE_DL extra that
     * findViews reads to decide whether both loads are forced. For example, start(true, host)
     * makes forceDownload true in the new instance.
     */
    public static void start(boolean forceLoadData, FragmentActivity activity) {
        Intent intent = new Intent(activity, TripActivity.class);
        intent.putExtra("FORCE_DL", forceLoadData);
        // The sign-up email flag is always sent as false from here.
        intent.putExtra("SHOW_SIGN_UP_EMAIL", false);
        // Launching goes through NavigationHelper rather than startActivity, with the final true
        // passed straight to that helper.
        NavigationHelper.launchActivityClearTop(activity, intent, true);
    }

    @Override
    public final void dismissPrompt() {
        // Hands control back to the location permission flow, with this activity, once the prompt
        // is dismissed.
        LocationPermissionFlow.resumeFlow(locationWaiter, this);
    }

    /**
     * The observers differ only by the integer they are built with alongside this activity. A
     * further tag-0 instance is created in findViews and registered with ActivityLauncher.
     */
    public TripActivityObserver loadListener = new TripActivityObserver(this, 1);

    /**
     * findViews attaches pagesListener to TripsState, tripsListener to GuidesState, guidesListener
     * to GuidesHolderState and bookingsListener to BookingState, and onDestroy passes each back
     * with the same view model.
     */
    public TripActivityObserver tripsListener = new TripActivityObserver(this, 2);
    public TripActivityObserver guidesListener = new TripActivityObserver(this, 3);
    public TripActivityObserver bookingsListener = new TripActivityObserver(this, 4);
    public TripActivityObserver pagesListener = new TripActivityObserver(this, 5);

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);

        // Inflated without a parent, so the root is only attached by setContentView below. The
        // root must be a SwipeRefreshLayout because it is cast to one after the lookups.
        View rootView = getLayoutInflater().inflate(R.layout.trip_activity, null, false);
        // i always holds the id of the lookup in progress, and every failed branch below leaves it
        // there so the single final throw names the missing view. For example, a missing
        // menuItemLayout ends with i set to R.id.menuItemLayout.
        int i = R.id.bookAPageBTN;
        TextViewStyleBase bookAPageBTN = (TextViewStyleBase) ViewUtils.findChildViewById(rootView, i);
        if (bookAPageBTN != null) {
            i = R.id.bookAPageLL;
            LinearLayout bookAPageLL = (LinearLayout) ViewUtils.findChildViewById(rootView, i);
            if (bookAPageLL != null) {
                i = R.id.canBeHiddenForSearchLL;
                Group canBeHiddenForSearchLL = (Group) ViewUtils.findChildViewById(rootView, i);
                if (canBeHiddenForSearchLL != null) {
                    i = R.id.fakeBkgView;
                    View fakeBkgView = ViewUtils.findChildViewById(rootView, i);
                    if (fakeBkgView != null) {
                        i = R.id.feedbackMessageCL;
                        CoordinatorLayout feedbackMessageCL = (CoordinatorLayout) ViewUtils.findChildViewById(rootView, i);
                        if (feedbackMessageCL != null) {
                            // This cast has no null check of its own, so a root of another type
                            // fails here with ClassCastException instead of the missing-view
                            // message.
                            SwipeRefreshLayout parentSwipe = (SwipeRefreshLayout) rootView;
                            i = R.id.headerBarrier;
                            Barrier headerBarrier = (Barrier) ViewUtils.findChildViewById(rootView, i);
                            if (headerBarrier != null) {
                                i = R.id.menuItemLayout;
                                LinearLayout menuItemLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, i);
                                if (menuItemLayout != null) {
                                    i = R.id.parentWelcomeLL;
                                    LinearLayout parentWelcomeLL = (LinearLayout) ViewUtils.findChildViewById(rootView, i);
                                    if (parentWelcomeLL != null) {
                                        i = R.id.shadowView;
                                        View shadowView = ViewUtils.findChildViewById(rootView, i);
                                        if (shadowView != null) {
                                            i = R.id.top_bar_layoutFL;
                                            View topBarLayoutView = ViewUtils.findChildViewById(rootView, i);
                                            if (topBarLayoutView != null) {
                                                // Views inside the top bar are searched within that
                                                // container and use their own id variable. When one
                                                // is missing, its branch throws at once and names it
                                                // through the top bar's resources instead of falling
                                                // through to the final throw.
                                                int topBarId = R.id.fragment_notification;
                                                FragmentContainerView fragmentNotification = (FragmentContainerView) ViewUtils.findChildViewById(topBarLayoutView, topBarId);
                                                if (fragmentNotification != null) {
                                                    topBarId = R.id.homeBtn;
                                                    IconTextView homeBtn = (IconTextView) ViewUtils.findChildViewById(topBarLayoutView, topBarId);
                                                    if (homeBtn != null) {
                                                        topBarId = R.id.settingTv;
                                                        IconTextView settingTv = (IconTextView) ViewUtils.findChildViewById(topBarLayoutView, topBarId);
                                                        if (settingTv != null) {
                                                            FrameLayout topBarLayout = (FrameLayout) topBarLayoutView;
                                                            i = R.id.tripFragmentRoot;
                                                            FragmentContainerView tripFragmentRoot = (FragmentContainerView) ViewUtils.findChildViewById(rootView, i);
                                                            if (tripFragmentRoot != null) {
                                                                i = R.id.tripGoupInfoOldLL;
                                                                View infoView = ViewUtils.findChildViewById(rootView, i);
                                                                if (infoView != null) {
                                                                    // Same pattern for the group info container: its two
                                                                    // children throw directly, named by infoId.
                                                                    int infoId = R.id.groupInfoNameTV;
                                                                    TextViewStyleBase groupInfoNameTV = (TextViewStyleBase) ViewUtils.findChildViewById(infoView, infoId);
                                                                    if (groupInfoNameTV != null) {
                                                                        infoId = R.id.headerLogoIV;
                                                                        ImageViewHalfScreen headerLogoIV = (ImageViewHalfScreen) ViewUtils.findChildViewById(infoView, infoId);
                                                                        if (headerLogoIV != null) {
                                                                            Object companion = DelegatingHandler.instance;
                                                                            FrameLayout tripGoupInfoOldLL = (FrameLayout) infoView;
                                                                            // Wraps the header logo view with tag 10; findViews
                                                                            // later takes its target back out of viewHolder to
                                                                            // size the logo.
                                                                            DelegatingHandler headerLogoHolder = new DelegatingHandler(headerLogoIV, 10);
                                                                            i = R.id.welcome_user_tv;
                                                                            TextViewStyleBase welcome_user_tv = (TextViewStyleBase) ViewUtils.findChildViewById(rootView, i);
                                                                            // When this last lookup fails, i still holds
                                                                            // R.id.welcome_user_tv and control drops out of
                                                                            // every branch to the final throw.
                                                                            if (welcome_user_tv != null) {
                                                                                // Only these four views are kept in the holder; the
                                                                                // rest are only checked for presence here.
                                                                                viewHolder = new ViewHolder();
                                                                                viewHolder.bookAPageButton = bookAPageBTN;
                                                                                viewHolder.fakeBkgView = fakeBkgView;
                                                                                viewHolder.shadowView = shadowView;
                                                                                viewHolder.headerLogoHolder = headerLogoHolder;

                                                                                rootView = parentSwipe;
                                                                                // Content must be set before findViews runs, because
                                                                                // findViews relies on the activity's findViewById,
                                                                                // which searches the content view.
                                                                                setContentView(rootView);

                                                                                ((TextViewStyleBase) viewHolder.bookAPageButton).setVisibility(View.GONE);

                                                                                // Reached only when every required view was found.
                                                                                // The book-a-page button has just been set to GONE,
                                                                                // and the remaining wiring happens in findViews.
                                                                                findViews();
                                                                                return;
                                                                            }
                                                                        } else {
                                                                            throw new NullPointerException("Missing required view with ID: "
                                                                                    .concat(infoView.getResources().getResourceName(infoId)));
                                                                        }
                                                                    } else {
                                                                        throw new NullPointerException("Missing required view with ID: "
                                                                                .concat(infoView.getResources().getResourceName(infoId)));
                                                                    }
                                                                }
                                                            } else {
                                                                // Reached when tripFragmentRoot is missing; the same
                                                                // id is stored again so the final throw names it.
                                                                i = R.id.tripFragmentRoot;
                                                            }
                                                        } else {
                                                            throw new NullPointerException("Missing required view with ID: "
                                                                    .concat(topBarLayoutView.getResources().getResourceName(topBarId)));
                                                        }
                                                    } else {
                                                        throw new NullPointerException("Missing required view with ID: "
                                                                .concat(topBarLayoutView.getResources().getResourceName(topBarId)));
                                                    }
                                                } else {
                                                    throw new NullPointerException("Missing required view with ID: "
                                                            .concat(topBarLayoutView.getResources().getResourceName(topBarId)));
                                                }
                                            } else {
                                                i = R.id.top_bar_layoutFL;
                                            }
                                        } else {
                                            i = R.id.shadowView;
                                        }
                                    } else {
                                        i = R.id.parentWelcomeLL;
                                    }
                                } else {
                                    i = R.id.menuItemLayout;
                                }
                            } else {
                                i = R.id.headerBarrier;
                            }
                        } else {
                            i = R.id.feedbackMessageCL;
                        }
                    } else {
                        i = R.id.fakeBkgView;
                    }
                } else {
                    i = R.id.canBeHiddenForSearchLL;
                }
            } else {
                i = R.id.bookAPageLL;
            }
        } else {
            i = R.id.bookAPageBTN;
        }
        // Shared exit for the lookups done directly in rootView. The resource name of the id left
        // in i is appended to the message, so a missing shadowView, for example, yields a message
        // ending in its resource name.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Must run after setContentView. It fills the view fields, subscribes the observers, queues
     * the two loads and builds the location flow, in that order.
     */
    private void findViews() {
        menuItemContainer = findViewById(R.id.menuItemLayout);
        feedbackMessageView = findViewById(R.id.feedbackMessageCL);
        // The swipe layout is found by its own id, which onCreateValidate does not check; it gets
        // the shared styling and a refresh listener built on this activity.
        swipeRefresh = findViewById(R.id.guideLoadSwipeRefreshLayout);
        AppUtils.styleSwipeRefresh(swipeRefresh);
        swipeRefresh.setOnRefreshListener(new TripActivityClickHandler(this));

        canBeHiddenView = findViewById(R.id.canBeHiddenForSearchLL);
        topBarView = findViewById(R.id.top_bar_layoutFL);

        homeButton = findViewById(R.id.homeBtn);

        if (AppUtils.isNullOrEmpty(""))
            homeButton.setVisibility(View.GONE);
        else {
            homeButton.setVisibility(View.VISIBLE);
            // Tag 1 handles the home button and tag 0 the settings button below; both listeners
            // are built with this activity.
            homeButton.setOnClickListener(new TripActivityClickListener(this, 1));
        }
        findViewById(R.id.settingTv).setOnClickListener(new TripActivityClickListener(this, 0));
        // Both values come from dimension resources read as floats and are passed to the logo
        // wrapper width first, then height.
        float headerLogoPercentHeight = AppUtils.getFloatResource(R.dimen.appLogoHeaderPercentHeight, getApplicationContext());
        float headerLogoPercentWidth = AppUtils.getFloatResource(R.dimen.appLogoHeaderPercentWidth, getApplicationContext());
        // The image is recovered from the holder created during validation, so viewHolder must
        // still be set when this runs.
        ImageViewHalfScreen headerLogoTarget = (ImageViewHalfScreen) ((DelegatingHandler) viewHolder.headerLogoHolder).target;
        headerLogo = new DelegatingHandler(
                headerLogoPercentWidth,
                headerLogoPercentHeight,
                headerLogoTarget
        );

        // These three views use the base class's two-argument lookup with View.GONE.
        groupInfoNameTV = (TextView) findViewById(R.id.groupInfoNameTV, View.GONE);

        parentWelcomeView = findViewById(R.id.parentWelcomeLL, View.GONE);
        welcomeUserTV = (TextView) findViewById(R.id.welcome_user_tv, View.GONE);

        View shadowView = findViewById(R.id.shadowView);

        View fabParent = findViewById(R.id.fabParentID);
        // The FAB menu gets the shadow view and the FAB parent. Its listener is a
        // TripActivityClickHandler on this activity, the same type used for swipe refresh.
        fabMenu = new FabMenu(shadowView, fabParent, this);
        fabMenu.listener = new TripActivityClickHandler(this);

        // Each view model is fetched for this activity and its state obtained with
        // getLiveData(true). That state is observed with this activity as owner, and only then is
        // the model stored in the field.
        TripsViewModel tripsViewModel = TravelUtils.getActivityViewModel(TripsViewModel.class, this);
        ((TripsState) tripsViewModel.getLiveData(true)).subscribe(this, pagesListener);
        this.tripsViewModel = tripsViewModel;

        GuidesViewModel guidesViewModel = TravelUtils.getActivityViewModel(GuidesViewModel.class, this);
        ((GuidesState) guidesViewModel.getLiveData(true)).subscribe(this, tripsListener);
        this.guidesViewModel = guidesViewModel;

        GuidesStateHolder guidesStateHolder = TravelUtils.getActivityViewModel(GuidesStateHolder.class, this);
        ((GuidesHolderState) guidesStateHolder.getLiveData(true)).subscribe(this, guidesListener);
        this.guidesStateHolder = guidesStateHolder;

        BookingViewModel bookingViewModel = TravelUtils.getActivityViewModel(BookingViewModel.class, this);
        ((BookingState) bookingViewModel.getLiveData(true)).subscribe(this, bookingsListener);
        this.bookingViewModel = bookingViewModel;

        // The launcher registration gets its own tag-0 observer, and onDestroy releases the
        // launcher returned here.
        activityLauncher = ActivityLauncher.register(new TripActivityObserver(this, 0), this);

        Intent dataIntent = getIntent();

        // False when the intent is missing or has no FORCE_DL extra, so a launch that bypasses
        // start does not force the loads.
        boolean forceDownload = dataIntent != null
                && dataIntent.getBooleanExtra("FORCE_DL", false);

        // The refresh spinner and the holder's loading flag are both set before either load is
        // queued.
        swipeRefresh.setRefreshing(true);
        this.guidesStateHolder.setLoading(true);
        // getLiveData(false) is used here, unlike the true passed when subscribing. The state's
        // own application is handed to the task together with the force flag and the value 8.
        AppContextLiveData stateHolder = (TripsState) this.tripsViewModel.getLiveData(false);
        Application application = stateHolder.application;
        BackgroundExecutor.execute(
                new MultiTask(
                        stateHolder,
                        forceDownload,
                        application,
                        8
                )
        );

        // The guides load is queued the same way with the same force flag, so both loads follow
        // one FORCE_DL value.
        AppContextLiveData stateHolder1 = (GuidesState) this.guidesViewModel.getLiveData(false);
        Application application1 = stateHolder1.application;
        BackgroundExecutor.execute(
                new MultiTask(
                        stateHolder1,
                        forceDownload,
                        application1,
                        8
                )
        );

        // The permission flow is given 60, 2460000, false, a LocationRequestTask tagged 6 and this
        // activity.
        LocationRequestTask callback = new LocationRequestTask(this, 6);
        locationWaiter = new LocationPermissionFlow(
                60,
                2460000,
                false,
                callback,
                this
        );
        // Submitted after the two loads are queued and the permission flow exists, so every field
        // assigned above is already set when the task is handed over.
        BackgroundExecutor.submit(new TripActivityTask(this, 0));

        // Logs the screen load with the application context once per findViews call.
        EventReporter.logUserAction(this.getApplicationContext(), "Load travel");
    }

    /**
     * Calls super first, then clears state in pairs. Each view model is passed to
     * LiveDataViewModel.observeBase with the same observer findViews subscribed to its state,
     * before both fields are nulled.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The call reads both fields, so it has to come before they are set to null.
        LiveDataViewModel.observeBase(tripsViewModel, pagesListener);
        tripsViewModel = null;
        pagesListener = null;

        LiveDataViewModel.observeBase(guidesViewModel, tripsListener);
        guidesViewModel = null;
        tripsListener = null;

        LiveDataViewModel.observeBase(guidesStateHolder, guidesListener);
        guidesStateHolder = null;
        guidesListener = null;

        LiveDataViewModel.observeBase(bookingViewModel, bookingsListener);
        bookingViewModel = null;
        bookingsListener = null;

        viewHolder = null;
        canBeHiddenView = null;
        parentWelcomeView = null;
        headerLogo = null;
        welcomeUserTV = null;
        homeButton = null;
        // These two fields are checked for null before use. The menu is released and the container
        // emptied before the fields are dropped.
        if (fabMenu != null) {
            fabMenu.release();
            fabMenu = null;
        }
        topBarView = null;
        groupInfoNameTV = null;
        swipeRefresh = null;
        feedbackMessageView = null;
        refreshCallback = null;
        if (menuItemContainer != null) {
            menuItemContainer.removeAllViews();
            menuItemContainer = null;
        }
        // Released and cleared as a pair, as is locationWaiter below. Both static helpers take the
        // current field value, so each release must come before its field is nulled.
        ActivityLauncher.release(activityLauncher);
        activityLauncher = null;

        loadListener = null;
        helperState = null;
        pageState = null;
        LocationPermissionFlow.releaseLaunchers(locationWaiter);
        locationWaiter = null;
    }

    /**
     * The back-button action simply finishes this activity.
     */
    @Override
    public final void backButton() {
        this.finish();
    }

    // region Location

    @Override
    public final void onLocationReceived(int requestCode, Location location) {
        // The base class handles the location first. This activity only reacts to request code 726
        // and ignores any other.
        super.onLocationReceived(requestCode, location);

        switch (requestCode) {
            case 726:
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // The coordinates are copied out of the Location and enqueued on
                // BackgroundExecutor in a LocationInfoTask built with this activity.
                BackgroundExecutor.enqueue(new LocationInfoTask(
                        this, latitude, longitude
                ));
            break;
        }
    }

    @Override
    public final void onLocationWaitingEnd(int requestCode) {
        super.onLocationWaitingEnd(requestCode);

        // Pairs with onLocationWaitingStart: the waiting dialog shown for 726 is dismissed here
        // through dismissExisting.
        if (requestCode == 726) {
            WaitingDialogFragment.dismissExisting(this);
        }
    }

    @Override
    public final void onLocationWaitingStart(int requestCode) {
        super.onLocationWaitingStart(requestCode);

        // Shows the waiting dialog of type 59600 while a location for request 726 is awaited;
        // other request codes show nothing here.
        if (requestCode == 726) {
            WaitingDialogFragment.showForType(59600, this);
        }
    }
    // end region Location

    // region display and spinner
    public final void setViewsHidden(boolean hidden) {
        // screen is finishing or not inflated, nothing to do
        if (isFinishing()
                || canBeHiddenView == null
                || topBarView == null) {
            return;
        }

        // For example, hidden false gives VISIBLE for both bars, and hidden true gives GONE for
        // both.
        int flag = !hidden ? View.VISIBLE : View.GONE;
        topBarView.setVisibility(flag);
        canBeHiddenView.setVisibility(flag);
        // hide keyboard when the views are shown again
        if (!hidden)
            KeyboardUtils.hideKeyboardFromFocus(this);
    }

    // endregion display and spinner

    @Override
    public final void onPositiveBtnClick(int requestCode, String pressedButton, Object linkedObject) {
        // Each dialog button hands the request code to a different LocationPermissionFlow handler:
        // positive goes to handleAnyResult, neutral to handleDenied and negative to handleResult.
        super.onPositiveBtnClick(requestCode, pressedButton, linkedObject);

        LocationPermissionFlow.handleAnyResult(requestCode, this, locationWaiter);
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String pressedButton, Object linkedObject) {
        super.onNeutralBtnClick(requestCode, pressedButton, linkedObject);

        LocationPermissionFlow.handleDenied(requestCode, this, locationWaiter);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String pressedButton, Object linkedObject) {
        super.onNegativeBtnClick(requestCode, pressedButton, linkedObject);

        LocationPermissionFlow.handleResult(requestCode, this, locationWaiter);

        // The logout dialog uses a string resource id as its request code. The permission flow
        // sees the code first, and logout runs only when the code matches
        // R.string.Log_out_from_account.
        if (requestCode == R.string.Log_out_from_account) {
            logout();
        }
    }

    static {
        // Sole assignment of the blank final constant, run once when the class is initialised.
        DEFAULT_FLAG = 0;
    }
}
