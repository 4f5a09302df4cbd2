/*
 * Shows one trip day's visits in a sticky-header grid list and handles the visit actions raised by
 * its rows. onViewCreated builds the list with its decorations and adapter, then registers three
 * ItineraryObserver instances: kind 0 on the trip-detail model, kind 1 on the day-list model and
 * kind 2 through PictureViewModel. Those observers write busy, visit and selectedPosition back
 * onto this fragment. Loads and removals run as background tasks that query the day list again
 * when they finish.
 */
package app.itinerary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;

import viewmodel.base.LiveDataViewModel;
import app.itinerary.day.ItineraryDayAdapter;
import app.executor2.BackgroundExecutor;
import app.guide.QueryTask;
import app.datepicker.TripUtils;
import app.viewmodel6.ListViewModelFactory;
import app.picture.viewmodel.PictureViewModel;
import app.poi.ui.PoiDialogFragment;
import app.poi.review.RateReviewDialog;
import app.route2.RouteUserDialog;
import app.sticky.PinnedHeaderDecoration;
import app.travel.util.TravelUtils;
import app.poi2.Trip;
import app.tripdetail.TripDetailViewModel;
import app.tripdetail.TripDetailViewModelFactory;
import app.location5.BaseDialogFragment;
import app.dialog2.UpgradePopupFragment;
import util.AppUtils;
import app.util5.FontLoader;
import viewmodel.AppViewModel;
import viewmodel.AppViewModelFactory;
import itinerary.VisitActionListener;

public class ItineraryDayFragment extends BaseDialogFragment implements VisitActionListener {
    /**
     * Current trip, replaced by the kind 2 observer and read by onMoreInfo and both background
     * tasks.
     */
    public Trip visit;
    public StickyListHeadersRecyclerGridView recyclerView;
    public AppViewModelFactory tripPresenter;
    public PictureViewModel visitPresenter;
    public TripDetailViewModelFactory mapPresenter;
    public int dayNumber;
    public ItineraryDayAdapter adapter;
    /**
     * Set by the kind 0 observer; while true, scheduleLoad on the action handler does nothing, and
     * each day-list query receives its current value.
     */
    public boolean busy = false;
    /**
     * Selected index from the latest day list; the kind 2 observer republishes it to mapController
     * when the trip's current day is this fragment's day.
     */
    public int selectedPosition = 0;
    public ListViewModelFactory mapController;
    /**
     * lastPosition, latitude, longitude and placeName are written by ItineraryActions.scheduleLoad
     * and read by onDownloadVisit. lastPosition starts at -1, so onDownloadVisit passes false for
     * position > 0 until a larger value is stored.
     */
    public int lastPosition = -1;
    public double latitude;
    public double longitude;
    public String placeName;
    /**
     * The observers and the action handler are built with the fragment, so onViewCreated can
     * register them and hand actionHandler to the adapter.
     */
    public ItineraryObserver removeObserver = new ItineraryObserver(this, 0);
    public ItineraryObserver listObserver = new ItineraryObserver(this, 1);
    public ItineraryObserver visitObserver = new ItineraryObserver(this, 2);
    public ItineraryActions actionHandler = new ItineraryActions(this, 0);

    @Override // itinerary.VisitActionListener
    public final void onDownloadVisit(int visitId) {
        if (UpgradePopupFragment.showIfPreview((BaseActivity) getActivity())) {
            return;
        }
        int position = this.lastPosition;
        RouteUserDialog.show4(465, visitId, position, this.latitude, this.longitude, this.placeName, true, position > 0, getChildFragmentManager(), getActivity());
    }

    @Override // itinerary.VisitActionListener
    public final void onMoreInfo(int visitId, int poiId, int currentSortOrder, boolean isTemplate, String position, int placeholderCount) {
        boolean visitIsTemplate = this.visit.isTemplate;
        FragmentManager fragmentManager = getChildFragmentManager();
        PoiDialogFragment.showWithArguments(PoiDialogFragment.createArguments(21000, visitId, -1, -1, -1, -1, isTemplate, currentSortOrder, -500.0d, -500.0d, poiId, position, null, null, placeholderCount, -1, -1, true, false, visitIsTemplate), fragmentManager);
    }

    @Override // itinerary.VisitActionListener
    public final void onAddRating(int poiId) {
        RateReviewDialog.showRateDialog(poiId, false, getChildFragmentManager());
    }

    @Override // itinerary.VisitActionListener
    public final void onEditRating(int visitId) {
        app.review.ui.RateReviewDialog.showForPoi(visitId, getChildFragmentManager());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to day 1 when there are no arguments or no "dayNumber" key.
        this.dayNumber = getArguments() != null ? getArguments().getInt("dayNumber", 1) : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.itinerary_day_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The list and adapter are released first. Then each presenter is passed with its observer
        // to observeBase, and both fields are nulled, so late callbacks that check these fields
        // stop early.
        AppUtils.resetRecyclerView(this.recyclerView);
        this.recyclerView = null;
        AppUtils.releaseLoader(this.adapter);
        this.adapter = null;
        LiveDataViewModel.observeBase(this.tripPresenter, this.listObserver);
        this.tripPresenter = null;
        this.listObserver = null;
        PictureViewModel picturePresenter = this.visitPresenter;
        ItineraryObserver finalVisitObserver = this.visitObserver;
        LiveDataViewModel.observeBase(picturePresenter, finalVisitObserver);
        this.visitPresenter = null;
        this.visitObserver = null;
        TripDetailViewModelFactory detailPresenter = this.mapPresenter;
        ItineraryObserver finalRemoveObserver = this.removeObserver;
        LiveDataViewModel.observeBase(detailPresenter, finalRemoveObserver);
        this.mapPresenter = null;
        this.removeObserver = null;
        this.mapController = null;
        this.actionHandler = null;
        this.visit = null;
        this.placeName = null;
    }

    @Override
    public final void onNegativeBtnClick(int tag, String message, Object obj) {
        Trip trip;
        super.onNegativeBtnClick(tag, message, obj);
        // Only the delete-visit confirmation with a non-blank message is handled; every other tag
        // gets just the base behaviour.
        if (tag != R.string.Do_you_want_to_delete_this_visit_from_your_trip__ || AppUtils.isBlank(message)) {
            return;
        }
        // The message holds the visit id and its day joined by "---###---"; for example,
        // "42---###---3" removes visit 42 from day 3 in a RemoveVisitTask with the toast enabled.
        String[] parts = AppUtils.stringOrDefault(message, "").split("---###---");
        int visitId = AppUtils.parseIntObject(parts[0]);
        if (visitId > 0) {
            int visitDay = AppUtils.parseIntObject(parts[1]);
            BackgroundExecutor.runOnRender(new RemoveVisitTask(this, visitId, visitDay, true));
            return;
        }
        // With an id of 0 or less, nothing is removed; instead the day list is queried again if
        // the presenter still exists.
        if (this.tripPresenter == null) {
            return;
        }
        AppViewModel appViewModel = (AppViewModel) this.tripPresenter.getLiveData(false);
        int day = this.dayNumber;
        trip = this.visit;
        boolean isBusy = this.busy;
        appViewModel.getClass();
        BackgroundExecutor.runOnImagePool(new QueryTask(appViewModel, day, trip, isBusy, 1));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recyclerViewList);
        TripUtils.setupRecyclerView(this.recyclerView, true, 2, getContext());
        int leftPadding = (int) AppUtils.dpToPx(70, getResources().getDisplayMetrics());
        int rightPadding = (int) getResources().getDimension(2131165359);
        // Mode 0 gives the last row a 70dp bottom gap and every other row the dimension-resource
        // gap; index -1 appends the decoration.
        this.recyclerView.addItemDecoration(new DividerDecoration(leftPadding, rightPadding, 0), -1);
        this.adapter = new ItineraryDayAdapter(this.actionHandler);
        Context context = getContext();
        this.adapter.typeface = FontLoader.getSubjectsTypeface(context);
        this.recyclerView.setAdapter(this.adapter);
        PinnedHeaderDecoration headerItemDecoration = new PinnedHeaderDecoration(this.adapter, getResources().getDimension(R.dimen.edge_length), 783);
        this.recyclerView.removeItemDecoration(headerItemDecoration);
        // Inserted at index 0, ahead of the divider, so RecyclerView runs the header decoration
        // first.
        this.recyclerView.addItemDecoration(headerItemDecoration, 0);
        // mapController is set before any observer is registered, because kinds 1 and 2 publish
        // the selected index through it when they receive data.
        this.mapController = TravelUtils.getActivityViewModel(ListViewModelFactory.class, getActivity());
        this.mapPresenter = TravelUtils.getActivityViewModel(TripDetailViewModelFactory.class, getActivity());
        TripDetailViewModelFactory detailPresenter = this.mapPresenter;
        ItineraryObserver busyObserver = this.removeObserver;
        FragmentActivity activity = getActivity();
        TripDetailViewModel detailViewModel = (TripDetailViewModel) detailPresenter.getLiveData(true);
        // This observer is tied to the activity's lifecycle, not the view's, so it can fire after
        // this view is gone; the kind 0 branch checks isFragmentUnavailable for that case.
        detailViewModel.observe(activity, busyObserver);
        this.tripPresenter = TravelUtils.getFragmentViewModel(AppViewModelFactory.class, this);
        AppViewModel appViewModel = (AppViewModel) this.tripPresenter.getLiveData(true);
        ItineraryObserver dayListObserver = this.listObserver;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        appViewModel.observe(viewLifecycleOwner, dayListObserver);
        this.visitPresenter = PictureViewModel.observePictures(this.visitObserver, getActivity());
    }
}
