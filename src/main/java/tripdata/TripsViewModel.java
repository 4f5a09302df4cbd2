package tripdata;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the trip list screen's menu entries. */
public class TripsViewModel extends LazyDataViewModel {
    public TripsViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new TripsState(application);
    }
}
