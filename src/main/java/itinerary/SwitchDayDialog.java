/*
 * Shows the switch-day dialog and keeps two values current from LiveData. currentDay is fed
 * through dayObserver by a picture view model. dayNumber is copied from the sync status held by an
 * activity-scoped list view model. Both observers are DaySwitchObserver instances, told apart by
 * their kind. Subscriptions and button wiring happen in onViewCreated. onDestroy hands the picture
 * model and its observer to observeBase, then drops them.
 */
package itinerary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.agenda.ActionClickListener;
import app.factory.ListViewModelFactory;
import app.live.GatedMutableLiveData;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Trip;
import app.travel.util.TravelUtils;
import viewmodel.base.LiveDataViewModel;

public class SwitchDayDialog extends CallbackDialog {
    public Trip currentDay;
    public PictureViewModel dayHelper;
    /**
     * Starts at 1 and changes only when a non-null SyncState arrives.
     */
    public int dayNumber = 1;
    /**
     * Kind 0, so every value it receives is stored in currentDay.
     */
    public DaySwitchObserver dayObserver = new DaySwitchObserver(this, 0);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.itinerary_switch_day_dialog, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.currentDay = null;
        // Must run before the fields are nulled, because it needs the same model and observer pair
        // that onViewCreated set up.
        LiveDataViewModel.observeBase(this.dayHelper, this.dayObserver);
        this.dayHelper = null;
        this.dayObserver = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.switchDayBtn).setOnClickListener(new ActionClickListener(this, 4));
        // This observer is bound to the dialog's view lifecycle.
        DaySwitchObserver syncObserver = new DaySwitchObserver(this, 1);
        Class clazz = ListViewModelFactory.class;
        FragmentActivity fragmentActivity = this.getActivity();
        ((GatedMutableLiveData) ((ListViewModelFactory) TravelUtils.getActivityViewModel(clazz, fragmentActivity)).getLiveData(true)).observe(this.getViewLifecycleOwner(), syncObserver);
        // The returned model is kept so that onDestroy can pass it, together with dayObserver, to
        // observeBase.
        this.dayHelper = PictureViewModel.observePictures(this.dayObserver, this.getActivity());
    }
}
