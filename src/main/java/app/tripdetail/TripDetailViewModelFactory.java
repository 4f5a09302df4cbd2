package app.tripdetail;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import viewmodel.base.PlainViewModel;

public class TripDetailViewModelFactory extends PlainViewModel {

    public TripDetailViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripDetailViewModel();
    }

    @Override
    public final void observe(Observer observer) {
        // The observer is detached only once the live data exists; before that the call is ignored.
        if (liveData != null)
            ((TripDetailViewModel) liveData).removeObserver(observer);
    }
}
