package app.tripdetail;

import android.app.Application;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.g0_2;

import viewmodel.base.PlainViewModel;

public class TripDetailViewModelFactory extends PlainViewModel {

    public TripDetailViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new TripDetailViewModel();
    }

    @Override
    public final void observe(g0_2 observer) {
        // Observers attach only once the live data exists; before that the call is ignored.
        if (viewModel != null)
            ((TripDetailViewModel) viewModel).observe(observer);
    }
}
