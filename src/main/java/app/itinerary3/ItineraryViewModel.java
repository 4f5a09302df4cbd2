/*
 * Fragment-scoped view model whose data is a TripDateViewModel. create wires an observer to that
 * data, and updateLocation starts a background ContentLoader that works on the same instance.
 */
package app.itinerary3;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.travel.util.TravelUtils;

import viewmodel.base.LazyDataViewModel;

import app.content.ContentLoader;

import app.executor2.BackgroundExecutor;

public class ItineraryViewModel extends LazyDataViewModel {
    public ItineraryViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripDateViewModel(application);
    }

    /**
     * Looks up the view model for the owner fragment, asks for its data holder with true, and
     * observes it for the owner's lifecycle, so dataProcessor receives each value that is
     * published.
     */
    public static ItineraryViewModel create(Observer dataProcessor, androidx.fragment.app.Fragment owner) {
        ItineraryViewModel viewModel = TravelUtils.getFragmentViewModel(ItineraryViewModel.class, owner);

        TripDateViewModel repository = (TripDateViewModel) viewModel.getLiveData(true);
        repository.observe(owner, dataProcessor);

        return viewModel;
    }

    /**
     * Hands forceReload, the location, the extras and code 1 to a ContentLoader on the image pool,
     * so the reload runs off the calling thread.
     */
    public final void updateLocation(boolean forceReload, Location location, Bundle extras) {
        TripDateViewModel repository = (TripDateViewModel) getLiveData(false);
        ContentLoader task = new ContentLoader(repository, forceReload, location, extras, 1);
        BackgroundExecutor.runOnImagePool(task);
    }
}
