package daylist;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Holds the visit list of one day for the visit order screen. */
public class DayListViewModel extends LazyDataViewModel {
    public DayListViewModel(Application application) {
        super(application);
    }

    @Override
    public LiveData createLiveData(Application application) {
        return new DayListLiveData();
    }
}
