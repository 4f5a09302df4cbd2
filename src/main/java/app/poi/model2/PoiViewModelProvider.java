/*
 * Gives screens an activity-scoped provider whose live data is a PoiViewModel. obtain gets the
 * provider through TravelUtils, clears the observers on its live data through
 * ObservableViewModel.clearObserver, and then observes that live data for the activity's lifecycle
 * with the given observer. create only delegates to obtain.
 */
package app.poi.model2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;

import app.travel.util.TravelUtils;

import viewmodel.base.ObservableViewModel;

public class PoiViewModelProvider extends ObservableViewModel
{
    public static PoiViewModelProvider obtain(Observer observer,
                                              FragmentActivity activity)
    {
        final PoiViewModelProvider instance = TravelUtils.getActivityViewModel(PoiViewModelProvider.class, activity);
        // The cast holds because createLiveData below returns a PoiViewModel for this class.
        final PoiViewModel viewModel = (PoiViewModel) instance.liveData;
        ObservableViewModel.clearObserver(viewModel);
        viewModel.observe(activity, observer);
        return instance;
    }

    /** The name the map screens use for obtain. */
    public static PoiViewModelProvider create(Observer observer, FragmentActivity activity)
    {
        return obtain(observer, activity);
    }

    @Override
    public final LiveData createLiveData()
    {
        return new PoiViewModel();
    }
}
