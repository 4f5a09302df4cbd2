/*
 * A view model whose live data is a TripDayViewModel. obtain fetches the model for the activity
 * through TravelUtils, requests its live data with getLiveData(true), and registers the observer
 * against the activity's lifecycle.
 */
package app.trip.timeline;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.travel.util.TravelUtils;

import viewmodel.base.LazyDataViewModel;

public class TripViewModelFactory extends LazyDataViewModel
{
    public TripViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripDayViewModel(application);
    }

    public static TripViewModelFactory obtain(Observer observer, FragmentActivity activity) {
        TripViewModelFactory model = TravelUtils.getActivityViewModel(TripViewModelFactory.class, activity);
        // The cast holds because createLiveData always returns a TripDayViewModel.
        TripDayViewModel liveData = (TripDayViewModel)model.getLiveData(true);
        liveData.observe(activity, observer);
        return model;
    }
}
