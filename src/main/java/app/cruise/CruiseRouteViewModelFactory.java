package app.cruise;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.PlainViewModel;

public class CruiseRouteViewModelFactory extends PlainViewModel {

    public CruiseRouteViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Returns a new CruiseRouteViewModel on each call and ignores the application argument.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new CruiseRouteViewModel();
    }
}
