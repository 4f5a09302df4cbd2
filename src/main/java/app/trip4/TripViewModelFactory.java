/*
 * Activity-scoped holder for the trip list's TripViewModel. getInstance fetches this factory for
 * the activity, takes its LiveData and registers the observer with the activity as lifecycle
 * owner. The cast there relies on createLiveData producing a TripViewModel.
 */
package app.trip4;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base.AppViewModel;

import app.travel.util.TravelUtils;

public class TripViewModelFactory extends AppViewModel {
    public TripViewModelFactory(Application application) {
        super(application);
    }

    public static TripViewModelFactory getInstance(Observer observer, FragmentActivity fragmentActivity) {
        TripViewModelFactory tripViewModelFactory = TravelUtils.getActivityViewModel(TripViewModelFactory.class, fragmentActivity);
        ((TripViewModel) tripViewModelFactory.getLiveData(true)).observe(fragmentActivity, observer);
        return tripViewModelFactory;
    }

    @Override // app.base.AppViewModel
    public final LiveData createLiveData(Application application) {
        return new TripViewModel(application);
    }
}
