package tripdata;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the booking page offered on the trip list. */
public class BookingViewModel extends LazyDataViewModel {
    public BookingViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new BookingState(application);
    }
}
