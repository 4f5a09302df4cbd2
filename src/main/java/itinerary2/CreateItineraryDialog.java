/*
 * Shows a dialog for creating an itinerary and keeps the latest trip and picked date range in
 * fields while it is alive. Two ItineraryObserver instances exist from construction: mode 0 stores
 * each emitted Trip into trip, and mode 1 stores ranged dates into dateRange. onViewCreated
 * registers both through activity-scoped view models and wires the create button to a
 * ClickDispatcher. onDestroy hands each observer back to LiveDataViewModel before nulling the
 * references. showDialog first passes the class-name tag to CallbackDialog.removeFragment, then
 * shows a new instance under that same tag.
 */
package itinerary2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.date.picker.DateRangeState;
import app.date.picker.DatePickerViewModel;
import app.dialog2.BaseDialog;
import app.dialog2.CallbackDialog;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import app.ui2.ClickDispatcher;
import app.util5.EventReporter;
import viewmodel.base.LiveDataViewModel;

public class CreateItineraryDialog extends BaseDialog {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.create_itinerary_dialog, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.trip = null;
        // The observer goes back to LiveDataViewModel together with its view model before either
        // field is nulled; reversing the order would pass nulls to the call.
        LiveDataViewModel.observeBase(this.itineraryController, this.tripObserver);
        this.itineraryController = null;
        this.tripObserver = null;
        LiveDataViewModel.observeLive(this.dateRangeViewModel, this.dateObserver);
        this.dateRangeViewModel = null;
        this.dateObserver = null;
        this.dateRange = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.createYourItineraryBtn).setOnClickListener(new ClickDispatcher(this, 28));
        // The observers already exist as field initialisers, so they can be registered here; the
        // returned view models are kept for the teardown in onDestroy.
        this.itineraryController = PictureViewModel.observePictures(this.tripObserver, this.getActivity());
        this.dateRangeViewModel = DatePickerViewModel.getViewModel(this.dateObserver, this.getActivity());
        EventReporter.logActivityView(getContext(), "Set date setting");
    }

    public static void showDialog(FragmentManager fragmentManager) {
        // The class name string is the fragment tag both for removing an earlier instance and for
        // showing this one.
        CallbackDialog.removeFragment(fragmentManager, CreateItineraryDialog.class.toString());
        var dialog = new CreateItineraryDialog();
        var args = new Bundle();
        args.putInt("facebook-session", 58900);
        dialog.setArguments(args);
        dialog.show(fragmentManager, CreateItineraryDialog.class.toString());
    }

    public PictureViewModel itineraryController;

    public Trip trip;

    /**
     * Mode 0 makes this observer copy every emitted Trip into trip.
     */
    public ItineraryObserver tripObserver = new ItineraryObserver(this, 0);

    public DateRangeState dateRange;

    public DatePickerViewModel dateRangeViewModel;

    /**
     * Mode 1 stores incoming date states into dateRange, but only ranged ones and only while the
     * dialog is available.
     */
    public ItineraryObserver dateObserver = new ItineraryObserver(this, 1);
}
