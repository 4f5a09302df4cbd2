/*
 * Activity-scoped view model whose live data is a RefreshViewModel. refreshIfAttached asks for a
 * reload unless the activity is destroyed. observePictures attaches an observer, and when a Trip
 * is already held it pushes that Trip at once instead of asking for a load.
 */
package app.picture.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.poi2.Trip;
import app.travel.util.TravelUtils;

import viewmodel.base.DefaultRefreshViewModel;

public class PictureViewModel extends DefaultRefreshViewModel {

    public PictureViewModel(Application application) {
        super(application);
    }

    public static void refreshIfAttached(FragmentActivity appCompatActivity) {
        if (TravelUtils.isActivityDestroyed(appCompatActivity)) {
            return;
        }
        TravelUtils.getActivityViewModel(PictureViewModel.class, appCompatActivity).refresh2();
    }

    public static PictureViewModel observePictures(Observer observer, FragmentActivity appCompatActivity) {
        // liveData may still be null; then currentTrip stays null and the loading branch runs.
        LiveData liveData = TravelUtils.getActivityViewModel(PictureViewModel.class, appCompatActivity).liveData;
        Trip currentTrip = null;
        if (liveData != null) {
            currentTrip = (Trip) ((RefreshViewModel) liveData).getValue();
        }
        PictureViewModel baseModel = TravelUtils.getActivityViewModel(PictureViewModel.class, appCompatActivity);
        if (currentTrip != null) {
            // A value is already loaded: observe without reloading and deliver it right away.
            LiveData existingLiveData = baseModel.getLiveData(false);
            ((RefreshViewModel) existingLiveData).observe(appCompatActivity, observer);
            observer.onChanged(currentTrip);
        } else {
            baseModel = TravelUtils.getActivityViewModel(PictureViewModel.class, appCompatActivity);
            // The true flag, unlike false in the branch above, asks for the data to load, and the
            // observer gets the Trip when it arrives.
            LiveData loadingLiveData = baseModel.getLiveData(true);
            ((RefreshViewModel) loadingLiveData).observe(appCompatActivity, observer);
        }
        return baseModel;
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new RefreshViewModel(application);
    }
}
