package app.tripinfo;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.PlainViewModel;

public class TripInfoViewModelFactory extends PlainViewModel {

    public TripInfoViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new TripInfoViewModel(application);
    }
}
