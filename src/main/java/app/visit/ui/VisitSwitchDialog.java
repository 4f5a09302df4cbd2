/*
 * Dialog for changing or removing one visit of a trip. onCreate reads the subject, POI, visit and
 * period from the arguments, each -1 when its key is missing. onViewCreated wires the delete row
 * and observes two sources: a SyncState stream that drives period and day updates, and a picture
 * loader stream that fills trip. Deleting goes through the confirm dialog's negative button, which
 * runs VisitUpdateTask mode 1. onDestroy hands each observer back to its source and clears the
 * references.
 */
package app.visit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import app.poi2.Poi;
import app.poi2.Trip;

import app.dialog2.CallbackDialog;

import app.executor2.BackgroundExecutor;

import app.factory.ListViewModelFactory;

import app.travel.util.TravelUtils;

import app.ui2.ClickDispatcher;

import app.guide.TaskDispatcher;

import app.live.GatedMutableLiveData;

import app.picture.viewmodel.PictureViewModel;

import itinerary.model.TimeSlot;

import viewmodel.base.LiveDataViewModel;

import java.time.OffsetDateTime;

public class VisitSwitchDialog extends CallbackDialog {
    /**
     * Status from the last SyncState; it is passed as the period to hasAccommodationVisit when an
     * accommodation is deleted.
     */
    public int selectedPeriod;
    public int subject;
    public int poiId;
    public ListViewModelFactory viewModel;
    public PictureViewModel loader;
    public Poi poi;
    public RadioGroup periodGroup;
    /**
     * Mode 0 receives SyncState from the view model's live data.
     */
    public TripObserver tripObserver = new TripObserver(this, 0);
    /**
     * Mode 1 receives the Trip. trip stays null until it arrives, and the update tasks read
     * trip.id.
     */
    public TripObserver visitObserver = new TripObserver(this, 1);
    public int visitId;
    public Trip trip;
    /**
     * Time from the last SyncState, sent along with the period in each TypedTask post.
     */
    public OffsetDateTime visitTime;
    public int periodArg;
    public View closedButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.subject = args.getInt("KY_CURRENT_SUBJECT", -1);
            this.poiId = args.getInt("ID_POI_KEY", -1);
            this.visitId = args.getInt("KY_ID_VISIT", -1);
            this.periodArg = args.getInt("KY_PERIOD", -1);
        }
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_switch_dialog, parent, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.periodGroup = null;
        this.closedButton = null;
        this.poi = null;
        LiveDataViewModel.observeBase(viewModel, this.tripObserver);
        this.viewModel = null;
        this.tripObserver = null;
        LiveDataViewModel.observeBase(loader, this.visitObserver);
        this.loader = null;
        this.visitObserver = null;
        this.visitTime = null;
    }

    @Override
    public final void onNegativeBtnClick(int requestId, String requestCode, Object sender) {
        // Only the delete-confirmation request is handled. For subject 900000 the accommodation
        // slot id is used instead of the checked radio button.
        if (requestId == R.string.Do_you_want_to_delete_this_visit_from_your_trip__) {
            int checkedId = subject == 900000 ? TimeSlot.ACCOMMODATION.id : periodGroup.getCheckedRadioButtonId();
            BackgroundExecutor.runOnRender(new VisitUpdateTask(this, checkedId, 1));
        }
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.poiNameTV)).setText(TravelUtils.getStringCompat(getArguments(), "ZA_ZNAME"));
        periodGroup = view.findViewById(R.id.periodRG);
        view.findViewById(R.id.deleteRow).setOnClickListener(new ClickDispatcher(this, 13));
        closedButton = view.findViewById(R.id.closedBtn2);
        // 8 is View.GONE, so the closed button starts hidden.
        closedButton.setVisibility(8);
        BackgroundExecutor.runOnIo(new TaskDispatcher(this, 25));
        TripObserver a_observer = tripObserver;
        Class a_class = ListViewModelFactory.class;
        FragmentActivity activity = getActivity();
        ListViewModelFactory listViewModelFactory = (ListViewModelFactory) (TravelUtils.getActivityViewModel(a_class, activity));
        GatedMutableLiveData liveData = (GatedMutableLiveData) (listViewModelFactory.getLiveData(true));
        // The activity, not this fragment, is the lifecycle owner, so LiveData keeps delivering to
        // tripObserver for as long as the activity lives unless the observer is removed.
        liveData.observe(activity, a_observer);
        this.viewModel = listViewModelFactory;
        loader = PictureViewModel.observePictures(visitObserver, getActivity());
    }
}
