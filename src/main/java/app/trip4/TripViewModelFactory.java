package app.trip4;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.g0_2;

import app.base.AppViewModel;

import app.travel.util.TravelUtils;

public class TripViewModelFactory extends AppViewModel {
    public TripViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Returns the activity-scoped instance. Each call also registers the given observer on its
     * view model against the activity's lifecycle.
     */
    public static TripViewModelFactory getInstance(g0_2 observer, FragmentActivity fragmentActivity) {
        TripViewModelFactory tripViewModelFactory = (TripViewModelFactory) TravelUtils.getActivityViewModel(TripViewModelFactory.class, fragmentActivity);
        ((TripViewModel) tripViewModelFactory.getViewModel(true)).observe(fragmentActivity, observer);
        return tripViewModelFactory;
    }

    @Override // app.base.AppViewModel
    public final b0_2 createViewModel(Application application) {
        return new TripViewModel(application);
    }
}
