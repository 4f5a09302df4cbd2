/*
 * Dialog for editing a trip's dates. onCreate turns the tripStartDate and tripEndDate epoch
 * arguments into bounds. onViewCreated wires the back, save and reset buttons to
 * ItineraryClickListener actions 0, 1 and 2 and registers two TripDateObserver instances. Mode 0
 * fills trip and the name field and seeds the date picker, and mode 1 keeps the picked range in
 * dateRange, which the save action validates. A positive callback with code 55900 queues
 * SaveTripTask mode 0.
 */
package itinerary2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import app.date.picker.DatePickerViewModel;
import app.date.picker.DateRangeState;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.EventReporter;
import viewmodel.base.LiveDataViewModel;

import java.time.OffsetDateTime;

public class ItinerarySettingFragment extends CallbackDialog {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When both converted bounds are null, the save action skips its within-trip check and
        // TripDateObserver tells the picker there are no trip dates.
        this.tripStartDate = AppUtils.epochToOffsetDateTime(TravelUtils.getLongCompat(this.getArguments(), "tripStartDate"));
        this.tripEndDate = AppUtils.epochToOffsetDateTime(TravelUtils.getLongCompat(this.getArguments(), "tripEndDate"));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.itinerary_setting_activity, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.tripNameView = null;
        this.trip = null;
        // The observer is handed back before presenter is nulled, so the call still receives both
        // references.
        LiveDataViewModel.observeBase(this.presenter, this.tripStartObserver);
        this.presenter = null;
        this.tripStartObserver = null;
        LiveDataViewModel.observeLive(this.dateRangeViewModel, this.dateRangeObserver);
    }

    @Override
    public final void onPositiveBtnClick(int code, String tag, Object obj) {
        // Only the positive callback carrying 55900 starts the clear-trip task; other codes are
        // ignored.
        if (code == 55900) {
            BackgroundExecutor.runOnRender(new SaveTripTask(this, 0));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        EventReporter.logActivityView(this.getContext(), "Setting");
        view.findViewById(R.id.backBtn).setOnClickListener(new ItineraryClickListener(this, 0));
        this.tripNameView = view.findViewById(R.id.yourTripNameET);
        // The name row is hidden, yet tripNameView is still filled with the trip name by
        // TripDateObserver.
        view.findViewById(R.id.nameLayout).setVisibility(View.GONE);
        view.findViewById(R.id.saveBtn).setOnClickListener(new ItineraryClickListener(this, 1));
        view.findViewById(R.id.resetTripBtn).setOnClickListener(new ItineraryClickListener(this, 2));
        this.presenter = PictureViewModel.observePictures(this.tripStartObserver, this.getActivity());
        this.dateRangeViewModel = DatePickerViewModel.getViewModel(this.dateRangeObserver, this.getActivity());
    }

    public EditTextFrameLayout tripNameView;

    public OffsetDateTime tripStartDate;

    public OffsetDateTime tripEndDate;

    public PictureViewModel presenter;

    public Trip trip;

    public DateRangeState dateRange;

    public DatePickerViewModel dateRangeViewModel;

    /**
     * Mode 0 receives trips; it sets trip, the name text and the picker's initial dates.
     */
    public TripDateObserver tripStartObserver = new TripDateObserver(this, 0);

    /**
     * Mode 1 receives picker states and keeps ranged ones in dateRange for the save action.
     */
    public final TripDateObserver dateRangeObserver = new TripDateObserver(this, 1);
}
