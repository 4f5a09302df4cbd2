package tripdata;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the result of refreshing the user's voyages from the server. */
public class GuidesViewModel extends LazyDataViewModel {
    public GuidesViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new GuidesState(application);
    }
}
