package dates;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.live.GatedMutableLiveData;

import viewmodel.base.LazyDataViewModel;

/** Holds the date picked in the itinerary date header, posted as a DateSelection. */
public class CalendarViewModel extends LazyDataViewModel {
    public CalendarViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new GatedMutableLiveData();
    }
}
