package app.trip.timeline;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.g0_2;

import app.travel.util.TravelUtils;

import viewmodel.base.LazyDataViewModel;

public class TripViewModelFactory extends LazyDataViewModel
{
    public TripViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        // This model's live data is always a TripDayViewModel, which obtain relies on when
        // casting.
        return new TripDayViewModel(application);
    }

    /**
     * Returns the model for activity after attaching observer to its TripDayViewModel.
     */
    public static TripViewModelFactory obtain(g0_2 observer, FragmentActivity activity) {
        TripViewModelFactory model = (TripViewModelFactory) TravelUtils.getActivityViewModel(TripViewModelFactory.class, activity);
        TripDayViewModel liveData = (TripDayViewModel)model.getLiveData(true);
        liveData.e(activity, observer);
        return model;
    }
}
