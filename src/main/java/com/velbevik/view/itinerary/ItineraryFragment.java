/*
 * Runs the itinerary screen. It builds a day pager and horizontal date tabs, an empty-trip panel
 * and a floating action menu. It observes several activity-scoped view models through
 * ItineraryFragmentObserver instances, each built with its own mode number. Trip changes arrive as
 * SyncState in applyTripData, which decides whether the empty panel shows and which menu entries
 * appear. Menu and button clicks open dialogs or activities. Flows that need a login show
 * LoginSelectionDialog with a result code (2350002 load, 2350003 add place, 2350004 smart order).
 * onLoginSelected and onResult route that code back into the same flow. onDestroy cancels the
 * pending task, detaches adapters and listeners and releases the launcher and picture loader.
 */
package com.velbevik.view.itinerary;

import app.executor.FabController;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import app.subject.SubjectSelectionListener;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.browse.list.near_accommodation.DravoLiaNearAccommodationListActivity;
import com.velbevik.view.browse.list.on_my_way.DravoLiaBrareRiaListActivity;
import com.velbevik.view.itinerary.load.ItineraryLoadActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;

import app.guide.action.NavigationHelper;

import app.dialog2.IndexChangeListener;
import app.dialog2.UpgradePopupFragment;
import app.dialog2.CallbackDialog;

import app.poi2.Trip;

import app.handler.ActionHandler;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.concurrent.Future;

import app.itinerary.callbacks.ItineraryFragmentObserver;
import app.itinerary.callbacks.ItineraryResultHandler;

import itinerary.ItineraryActionsFragment;
import itinerary.DeleteItineraryDialog;

import app.flight2.TypedDelegate;

import app.util3.AppUtils;

import app.task4.ActionResultListener;
import app.task4.GeniusSearchDialog;

import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;

import app.guide4.GuideSelectListener;

import app.location5.Activatable;
import app.location5.BaseDialogFragment;

import app.links.TripPeriod;

import app.adapters.DayPagerAdapter;

import app.locate.AddPoiDialog;

import app.subject.SubjectPickerDialog;

import app.travel.util.TravelUtils;

import itinerary.model.PoiSourceScreen;

import app.locale.UserPrefs;

import app.compat3.CategoryTabHelper;

import app.executor2.BackgroundExecutor;

import app.itinerary.callbacks.ItineraryClickListener;
import app.itinerary.callbacks.ItineraryDeferredAction;
import app.itinerary.callbacks.ItineraryListener;

import app.itinerary.holder.AccommodationViewHolder;

import app.calendar.dates.DateAdapter;

import app.travel.list.SpacingDecoration;

import app.task2.PagerPageChangeListener;
import app.task2.MultiTask;

import app.viewmodel.SelectionController;

import app.util5.SessionStore;

import app.trip.support.TripHelper;

import ui.FabMenu;

import app.fragments.JournalDialogFragment;

import itinerary2.ItinerarySettingFragment;

import app.journal.ui.ShareTripLinkDialog;

import app.itinerary.order.TripOrderDialog;

import app.live.GatedMutableLiveData;

import app.tripdetail.TripDetailViewModel;
import app.tripdetail.TripDetailViewModelFactory;

import app.state2.StateViewModel;
import app.state2.StateViewModelFactory;
import app.state2.SyncState;

import app.tripinfo.TripInfoViewModel;
import app.tripinfo.TripInfoViewModelFactory;

import viewmodels.DefaultViewModel;
import viewmodels.TaskViewModel;

import app.viewmodel6.AppViewModel;
import app.viewmodel6.AppViewModelFactory;
import app.viewmodel6.ListViewModelFactory;

import app.picture.viewmodel.PictureViewModel;
import app.picture.viewmodel.RefreshViewModel;

import viewmodel.base.LiveDataObservers;

import androidx.activity.result.ActivityResultLauncher;

import account.TravelTypes;

public class ItineraryFragment extends BaseDialogFragment implements View.OnClickListener, Activatable, ActionResultListener,
LoginSelectionCallback, IndexChangeListener, GuideSelectListener, SubjectSelectionListener{

    public View topBanner;
    public View topBannerEdit;
    public View mapIcon;

    /**
     * Stores the TripDetailViewModelFactory found in onViewCreated; its live data is set to true
     * by the edit menu entry and to false by the done button.
     */
    public TripDetailViewModelFactory tripViewModel;
    public Trip itineraryState;
    public DayPagerAdapter pagerAdapter;
    /**
     * Cancelled through BackgroundExecutor.cancelFuture in onDestroy before being cleared.
     */
    public Future pendingTask = null;
    public boolean loading;
    /** The first changed trip seeds the pager with one day; later ones go through dialogViewModel. */
    public boolean pendingFirstLoad = true;
    public DateAdapter tabsAdapter;
    /**
     * Passed to observePictures in onViewCreated and to observeBase in onDestroy, so it must stay
     * the same object between those calls.
     */
    public ItineraryFragmentObserver dialogListener = new ItineraryFragmentObserver(this, 6);
    /**
     * Observes the ListViewModelFactory live data, with the activity as lifecycle owner.
     */
    public ItineraryFragmentObserver tripChangeListener = new ItineraryFragmentObserver(this, 0);
    public FabController fabController;
    public FabMenu fabMenu;
    public TaskViewModel dialogViewModel;
    public boolean showFab = true;
    public TripPeriod trip;
    public View emptyTripLayout;
    public PagerPageChangeListener placeListener = new PagerPageChangeListener(this,5);
    public AppViewModelFactory navigationViewModel;
    public StateViewModelFactory tripNoticeViewModel;
    public TripInfoViewModelFactory mapViewModel;
    public RecyclerView tabsRecyclerView;
    public ViewPager2 viewPager;
    public ActivityResultLauncher tripSubscription;
    public int requestCount;
    /**
     * Given to the AccommodationViewHolder built in onViewCreated.
     */
    public ActionHandler accommodationListener = new ActionHandler(this,1);
    public PictureViewModel tripDataLoader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.itinerary_fragment, container, false);
    }

    @Override
    public final void setupButtonCallbacks(){
        super.setupButtonCallbacks();
        // The launcher registered here is unregistered in onDestroy.
        tripSubscription = TravelUtils.registerContractLauncher4(new ItineraryListener(this), this);
    }

    @Override
    public final void onItemSelected(int kind, int id, boolean activate){
        // Forwards the picked item to AddPoiDialog with -1 as its first argument and the
        // Private_Place string as its label.
        AddPoiDialog.showDialog(-1, kind, id, activate, R.string.Private_Place, getChildFragmentManager());
    }

    /**
     * Rebuilds the menu in a fixed order: Add always comes first, and Genius appears only when
     * visibility is true. Then comes Setting when either time is null, or Delete when both are
     * set, followed by Smart order and Edit. For example, a start time with no end time and
     * visibility false gives Add, Setting, Smart order, Edit.
     */
    public final void showFabMenu(OffsetDateTime startTime, OffsetDateTime endTime, boolean visibility){
        fabMenu.mainLayout.setVisibility(View.VISIBLE);
        // Cleared first so each call starts from an empty list rather than adding to the entries
        // of an earlier call.
        fabMenu.subItems.clear();
        fabMenu.addSubItems(getView().findViewById(R.id.fabAddTitleTV), getView().findViewById(R.id.fabAddLL));
        if(visibility){
            fabMenu.addSubItems(getView().findViewById(R.id.fabGeniusTitleTV), getView().findViewById(R.id.fabGeniusLL));
        }
        if(startTime == null || endTime == null){
            fabMenu.addSubItems(getView().findViewById(R.id.fabSettingTitleTV), getView().findViewById(R.id.fabSettingLL));
        }else{
            fabMenu.addSubItems(getView().findViewById(R.id.fabDeleteTitleTV), getView().findViewById(R.id.fabDeleteLL));
        }
        fabMenu.addSubItems(getView().findViewById(R.id.fabSmartOrderTitleTV), getView().findViewById(R.id.fabSmartOrderLL));
        fabMenu.addSubItems(getView().findViewById(R.id.fabEditTitleTV), getView().findViewById(R.id.fabEditLL));
    }

    /**
     * Does nothing unless ensureNetworkWithLater reports a connection. A logged-in user gets
     * GeniusSearchDialog. Otherwise the login dialog carries 2350003, which onLoginSelected and
     * onResult turn back into a call to this method.
     */
    public final void openAddPlaceFlow(){
        if(TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            if (SessionStore.isLoggedIn(getContext())) {
                GeniusSearchDialog.show(getChildFragmentManager());
            } else {
                LoginSelectionDialog.showDialog(2350003, 54, getChildFragmentManager());
            }
        }
    }

    @Override
    public final void onGuideSelected(int title, int groupId, int countryId, String tag, int index){
        // The tag is stored through CategoryTabHelper before the result handler is queued with
        // runOnRender, together with the context, group, country and title.
        Context context = getContext();
        CategoryTabHelper.setCategory(context, tag);
        BackgroundExecutor.runOnRender(new ItineraryResultHandler(this, tag, context, groupId, countryId, title));
    }

    /**
     * Three gates run in order: network, then the preview upgrade popup, then login. Passing all
     * three opens ItineraryLoadActivity with clear-top, carrying the host activity's own intent
     * under KY_PARENT_INTENT. Without a login, the dialog carries 2350002, which routes back here.
     */
    public final void openItineraryLoad(){
        if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)){
            return;
        }
        if(UpgradePopupFragment.showIfPreview(this)){
            return;
        }
        if(SessionStore.isLoggedIn(getContext())) {
            Intent parentIntent = getActivity().getIntent();
            FragmentActivity activity = getActivity();
            Intent loadIntent = new Intent(activity, ItineraryLoadActivity.class);
            loadIntent.putExtra("KY_PARENT_INTENT", parentIntent);
            NavigationHelper.launchActivityClearTop(activity, loadIntent, true);
        }else{
            LoginSelectionDialog.showDialog(2350002, 54, getChildFragmentManager());
        }
    }

    @Override
    public final void onIndexChanged(int requestCode, int resultCode){
        // Dialog index changes are treated exactly like results, so both paths share one dispatch.
        onResult(requestCode, resultCode);
    }

    @Override
    public final void onResult(int requestCode, int resultCode){
        if (requestCode == 90) {
            if (resultCode == 2350002) {
                openItineraryLoad();
            } else if (resultCode == 2350003) {
                openAddPlaceFlow();
            } else if (resultCode == 2350004) {
                openSmartOrderFlow();
            }
        } else if (requestCode == 55500) {
            BackgroundExecutor.runOnRender(new ItineraryDeferredAction(this, resultCode, 1));
        } else if (requestCode == 55300) {
            if(resultCode == 2350005){
                SubjectPickerDialog.showForSubject(900000, getChildFragmentManager());
            }else if(resultCode == 2350006){
                TravelUtils.openFavoriteBrowser(PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE, true, getActivity());
            }else{
                DravoLiaListActivity.launchWithSubject(resultCode, PoiSourceScreen.ACCOMMODATION, getActivity());
            }
        } else if (requestCode == 55400) {
            if(resultCode == 2350007)
            {
                // Opens this list with -1 as its first argument.
                DravoLiaBrareRiaListActivity.launch(-1, getActivity());
            }else if(resultCode == 2350009){
                FragmentActivity activity = getActivity();
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    // The target screen is set to ADD_TO_MY_TRIP before the list opens.
                    TypedDelegate.getInstance().target = PoiSourceScreen.ADD_TO_MY_TRIP;
                    BaseTask subjectStore = UserPrefs.getPreferences(activity.getApplicationContext());
                    String name = DravoLiaNearAccommodationListActivity.class.getName();
                    CategoryTabHelper.getInstance(activity.getApplicationContext());
                    // Reset the subject remembered for the near-accommodation list before opening it
                    subjectStore.putInt(-1, "KY_CURRENT_SUBJECT_" + name + "_" + CategoryTabHelper.category);
                    NavigationHelper.launchActivityClearTop(activity,
                            new Intent(activity.getApplicationContext(),
                            DravoLiaNearAccommodationListActivity.class), true);
                }
            }else if(resultCode == 2350008){
                TravelUtils.openFavoriteBrowser(PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE, true, getActivity());
            } else if(resultCode == 900001){
                TravelUtils.openFavoriteBrowser(PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE, true, getActivity());
            }else{
                DravoLiaListActivity.launchWithSubject(resultCode, PoiSourceScreen.ADD_TO_MY_TRIP, getActivity());
            }
        }
    }

    @Override
    public final void onPositiveBtnClick(int tag, String message, Object input){
        // Only tag 55900 acts here. It reads the trip id from itineraryState, so itineraryState
        // must already be set. It takes the refresh view model from tripDataLoader's live data
        // with false, then queues a MultiTask with that id and 12.
        super.onPositiveBtnClick(tag, message, input);
        if (tag == 55900) {
            PictureViewModel loader = tripDataLoader;
            int tripId = itineraryState.id;
            RefreshViewModel refreshViewModel = (RefreshViewModel) loader.getLiveData(false);
            BackgroundExecutor.runOnRender(new MultiTask(tripId, 12, refreshViewModel));
        }
    }

    @Override
    public final boolean handleBackPressed(){
        return false;
    }

    /**
     * Returns early when the fragment is unavailable or tripData is null; otherwise it replaces
     * the trip field with tripData.source.
     */
    public final void applyTripData(SyncState tripData){
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }
        if(tripData == null){
            return;
        }
        trip = tripData.source;
        boolean visible = false;
        // The empty panel stays hidden when there is no itinerary state, the state is visit-only,
        // the trip is unconfirmed or it has no items. Otherwise it is shown.
        if(itineraryState == null || itineraryState.hasVisitOnly || !trip.confirmed || app.util5.AppUtils.isEmptyList(trip.items)){
            emptyTripLayout.setVisibility(View.GONE);
        }else{
            if(emptyTripLayout.getVisibility() != View.VISIBLE){
                emptyTripLayout.setVisibility(View.VISIBLE);
            }
            // Inside the shown panel, the genius hint and button are hidden unless the trip is
            // hidden, not all-day and its sort order is not a road type.
            if(trip == null || !trip.hidden || trip.allDay || TravelTypes.isRoadType(trip.sortOrder)) {
                emptyTripLayout.findViewById(R.id.tripGeniusInstructionTV).setVisibility(View.GONE);
                emptyTripLayout.findViewById(R.id.tripGeniusLL).setVisibility(View.GONE);
            }
        }
        // The menu is touched only for loaded data. It is hidden first and shown again only for a
        // confirmed trip with items while loading is false.
        if(tripData.loaded){
            ArrayList poiPeriods = trip.items;
            int sortOrder = trip.sortOrder;
            boolean confirmed = trip.confirmed;
            boolean isLoading = loading;
            int day = tripData.count;
            OffsetDateTime startTime = trip.startTime;
            OffsetDateTime endTime = trip.endTime;
            if(fabMenu != null){
                fabMenu.setMenuVisibility(View.GONE);
            }
            if (confirmed && !isLoading) {
                if (app.util5.AppUtils.isEmptyList(poiPeriods)) {
                    fabMenu.setMenuVisibility(View.GONE);
                } else {
                    // A hidden trip with sort order 3 or 1 always offers Genius.
                    if(trip != null && trip.hidden && (3 == sortOrder || 1 == sortOrder)){
                        showFabMenu(startTime, endTime, true);
                    } else{
                        // A day count below 1 makes the all-day test and the sort-order tests for
                        // 4, 5 and 3 pass outright. For example, a hidden trip with count 0 and
                        // sort order 4 gives visible true. The same trip with count 2 gives false,
                        // and with count 2, sort order 2 and not all-day it gives true.
                        boolean ignoreSortOrder = day < 1;
                        visible = trip != null && trip.hidden && (ignoreSortOrder || trip == null || !trip.allDay) &&
                        (ignoreSortOrder || 4 != sortOrder) && (ignoreSortOrder || 5 != sortOrder) && (ignoreSortOrder || 3 != sortOrder);
                        showFabMenu(startTime, endTime, visible);
                    }
                }
            }
        }
    }

    /**
     * A logged-in user whose itinerary has a shareId above 0 gets the share-link dialog without a
     * network check. Other logged-in users need a network to reach GeniusSearchDialog. Logged-out
     * users need a network to see the login dialog, which carries 2350004.
     */
    public final void openSmartOrderFlow(){
        if(SessionStore.isLoggedIn(getContext())){
            if (itineraryState.shareId > 0) {
                ShareTripLinkDialog.showShareTripLinkDialog(getChildFragmentManager());
            }else{
                if( TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)){
                    GeniusSearchDialog.show(getChildFragmentManager());
                }
            }
        }
        else {
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                LoginSelectionDialog.showDialog(2350004, 54, getChildFragmentManager());
            }
        }
    }

    /**
     * Each entry matches both its title view and its layout id, because showFabMenu registers both
     * for every item. Ids matching no entry are queued as a deferred action in mode 2.
     */
    public final void handleFabClick(int viewId){
        if (viewId == R.id.fabEditTitleTV || viewId == R.id.fabEditLL) {
            GatedMutableLiveData liveData = (GatedMutableLiveData) tripViewModel.getLiveData(false);
            liveData.setValue(true);
        } else if (viewId == R.id.fabDeleteTitleTV || viewId == R.id.fabDeleteLL) {
            DeleteItineraryDialog.showDeleteDialog(getChildFragmentManager(), getContext());
        } else if (viewId == R.id.fabSmartOrderTitleTV || viewId == R.id.fabSmartOrderLL) {
            TripOrderDialog.showDialog(getActivity());
        } else if (viewId == R.id.fabSettingTitleTV || viewId == R.id.fabSettingLL) {
            // A null trip sends null start and end times to AppUtils.toEpochSeconds, which turns
            // them into the two arguments.
            TripPeriod trip = this.trip;
            OffsetDateTime start = trip == null ? null : trip.startTime;
            OffsetDateTime end = trip != null ? trip.endTime : null;
            FragmentManager manager = getChildFragmentManager();
            // Any fragment tagged "loading" is removed before the settings screen is shown.
            CallbackDialog.removeFragment(manager, "loading");
            ItinerarySettingFragment fragment = new ItinerarySettingFragment();
            fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            Bundle payload = new Bundle();
            payload.putLong("tripStartDate", AppUtils.toEpochSeconds(start));
            payload.putLong("tripEndDate", AppUtils.toEpochSeconds(end));
            fragment.setArguments(payload);
            fragment.show(manager, ItinerarySettingFragment.class.toString());
        } else {
            BackgroundExecutor.runOnRender(new ItineraryDeferredAction(this, viewId, 2));
        }
    }

    @Override
    public final void onClick(View v){
        int buttonId = v.getId();
        if (buttonId == R.id.mapIcon1 || buttonId == R.id.mapBtn) {
            FragmentActivity activity = getActivity();
            if (!TravelUtils.isActivityUnavailable(activity)) {
                NavigationHelper.startActivityOfClass(activity, ItineraryMapActivity.class, true);
            }
        } else if (buttonId == R.id.onlineBtn) {
            FragmentManager manager = getChildFragmentManager();
            // The earlier fragment under this class tag is removed before the new one is shown
            // under the same tag.
            CallbackDialog.removeFragment(manager, ItineraryActionsFragment.class.toString());
            ItineraryActionsFragment fragment = new ItineraryActionsFragment();
            fragment.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
            Bundle payload = new Bundle();
            // The value 90 stored here is the same value onResult checks as a request code.
            payload.putInt("facebook-session", 90);
            fragment.setArguments(payload);
            fragment.show(manager, ItineraryActionsFragment.class.toString());
        } else if (buttonId == R.id.journalIconTV) {
            FragmentManager manager = getChildFragmentManager();
            CallbackDialog.removeFragment(manager, JournalDialogFragment.class.toString());
            JournalDialogFragment fragment = new JournalDialogFragment();
            fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            fragment.setArguments(new Bundle());
            fragment.show(manager, JournalDialogFragment.class.toString());
        } else if (buttonId == R.id.doneBtn) {
            GatedMutableLiveData liveData = (GatedMutableLiveData) tripViewModel.getLiveData(false);
            liveData.setValue(false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        topBanner = view.findViewById(R.id.topBannerLL);
        topBannerEdit = view.findViewById(R.id.topBannerEditLL);
        View journalIconTV = view.findViewById(R.id.journalIconTV);
        journalIconTV.setVisibility(View.GONE);
        mapIcon = view.findViewById(R.id.mapIcon1);
        mapIcon.setOnClickListener(this);
        View onlineBtn = view.findViewById(R.id.onlineBtn);
        onlineBtn.setVisibility(View.GONE);
        View findOutMoreBtnLL = view.findViewById(R.id.bannerInAppLL);
        if (findOutMoreBtnLL != null) {
            findOutMoreBtnLL.setVisibility(View.VISIBLE);
            findOutMoreBtnLL.setOnClickListener(new ItineraryClickListener(this, 0));
        }
        View otherGuideTV = view.findViewById(R.id.otherGuideTV);
        if (otherGuideTV != null) {
            otherGuideTV.setVisibility(View.GONE);
        }
        View doneBtn = view.findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(this);
        // Records list mode in preferences whenever the view is created.
        preferences.putBoolean("IS_MAP_MODE", false);
        topBanner = view.findViewById(R.id.topBannerLL);
        viewPager = view.findViewById(R.id.viewpager);
        // The adapter is tied to the view lifecycle, and onDestroy detaches it from the pager.
        pagerAdapter = new DayPagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        tabsRecyclerView = view.findViewById(R.id.tabsRecyclerView);
        int spacingRight = (int) getResources().getDimension(R.dimen.md_default_margin_in_card);
        tabsRecyclerView.addItemDecoration(new SpacingDecoration(spacingRight, 0x2), -1);
        getContext();
        // Orientation 0 lays the date tabs out horizontally, and the snap helper settles them on
        // one tab after a scroll.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), 0, false);
        final LinearSnapHelper tabSnapHelper = new LinearSnapHelper();
        tabsRecyclerView.setLayoutManager(llm);
        tabSnapHelper.attachToRecyclerView(tabsRecyclerView);
        tabsAdapter = new DateAdapter(new ItineraryListener(this));
        tabsRecyclerView.setAdapter(tabsAdapter);
        emptyTripLayout = view.findViewById(R.id.emptyTripLL);
        emptyTripLayout.setVisibility(View.GONE);
        // Listener modes 1 and 2 separate the add-one-by-one row from the trip-genius row.
        emptyTripLayout.findViewById(R.id.addPlaceOneByOneLL).setOnClickListener(new ItineraryClickListener(this,1));
        emptyTripLayout.findViewById(R.id.tripGeniusLL).setOnClickListener(new ItineraryClickListener(this, 2));
        FabController controller = new FabController();
        View visitLayout = view.findViewById(R.id.visitAccommodationParentLayout);
        controller.parentView = visitLayout;
        controller.viewHolder = new AccommodationViewHolder(visitLayout, accommodationListener);
        fabController = controller;
        final View shadowView = view.findViewById(R.id.shadowView);
        fabMenu = new FabMenu(shadowView, view, getContext());
        fabMenu.keepLabel = true;
        fabMenu.listener = new ItineraryListener(this);
        // Mode 7 is attached through SelectionController rather than through a view model's live
        // data.
        SelectionController.attachTo(new ItineraryFragmentObserver(this, 7), getActivity());
        FragmentActivity listActivity = getActivity();
        ((GatedMutableLiveData) TravelUtils.getActivityViewModel(ListViewModelFactory.class, listActivity)
        .getLiveData(true)).observe(listActivity, tripChangeListener);
        ItineraryFragmentObserver detailObserver = new ItineraryFragmentObserver(this, 1);
        FragmentActivity detailActivity = getActivity();
        TripDetailViewModelFactory detailViewModel =
        TravelUtils.getActivityViewModel(TripDetailViewModelFactory.class, detailActivity);
        ((TripDetailViewModel) detailViewModel.getLiveData(true)).observe(detailActivity, detailObserver);
        tripViewModel = detailViewModel;
        ItineraryFragmentObserver stateObserver = new ItineraryFragmentObserver(this, 2);
        FragmentActivity stateActivity = getActivity();
        StateViewModelFactory stateViewModel =
        TravelUtils.getActivityViewModel(StateViewModelFactory.class, stateActivity);
        ((StateViewModel) stateViewModel.getLiveData(true)).observe(stateActivity, stateObserver);
        tripNoticeViewModel = stateViewModel;
        ItineraryFragmentObserver infoObserver = new ItineraryFragmentObserver(this, 3);
        FragmentActivity infoActivity = getActivity();
        TripInfoViewModelFactory infoViewModel =
        TravelUtils.getActivityViewModel(TripInfoViewModelFactory.class, infoActivity);
        ((TripInfoViewModel) infoViewModel.getLiveData(true)).observe(infoActivity, infoObserver);
        mapViewModel = infoViewModel;
        ItineraryFragmentObserver taskObserver = new ItineraryFragmentObserver(this, 4);
        FragmentActivity taskActivity = getActivity();
        TaskViewModel taskViewModel = TravelUtils.getActivityViewModel(TaskViewModel.class, taskActivity);
        ((DefaultViewModel) taskViewModel.getLiveData(true)).observe(taskActivity, taskObserver);
        dialogViewModel = taskViewModel;
        ItineraryFragmentObserver appObserver = new ItineraryFragmentObserver(this, 5);
        FragmentActivity appActivity = getActivity();
        AppViewModelFactory appViewModel =
        TravelUtils.getActivityViewModel(AppViewModelFactory.class, appActivity);
        ((AppViewModel) appViewModel.getLiveData(true)).observe(appActivity, appObserver);
        navigationViewModel = appViewModel;
        // Uses the same dialogListener instance that onDestroy later passes to observeBase.
        tripDataLoader = PictureViewModel.observePictures(dialogListener, getActivity());
    }

    /**
     * Horizontal layout manager whose right padding always reports the left padding, so both sides
     * are equal. Its constructor passes a null context, orientation 0 and no reversal.
     */
    public static class CenterItemLayoutManager extends LinearLayoutManager{

        @Override
        public final int getPaddingRight(){
            return super.getPaddingLeft();
        }

        protected CenterItemLayoutManager(){
            super(null, 0, false);
        }
    }

    @Override
    public final void onDialogDismiss(int requestCode){
    }

    @Override
    public final void onLoginSelected(int resultCode, int itemIndex){
        if (resultCode == 2350002) {
            openItineraryLoad();
        } else if (resultCode == 2350003) {
            openAddPlaceFlow();
        } else if (resultCode == 2350004) {
            openSmartOrderFlow();
        }
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        mapIcon = null;
        topBannerEdit = null;
        topBanner = null;
        tripViewModel = null;
        itineraryState = null;
        pagerAdapter = null;
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
        if(viewPager != null){
            viewPager.setAdapter(null);
            viewPager = null;
        }
        accommodationListener = null;
        if(fabMenu != null){
            fabMenu.release();
            fabMenu = null;
        }
        tripNoticeViewModel = null;
        tripViewModel = null;
        navigationViewModel = null;
        mapViewModel = null;
        emptyTripLayout = null;
        trip = null;
        tripChangeListener = null;
        placeListener = null;
        if(tabsAdapter != null){
            tabsAdapter.clickListener = null;
            tabsAdapter = null;
        }
        tabsRecyclerView = null;
        TravelUtils.unregisterLauncher(tripSubscription);
        tripSubscription = null;
        LiveDataObservers.observeBase(tripDataLoader, dialogListener);
        tripDataLoader = null;
        dialogListener = null;
    }
}
