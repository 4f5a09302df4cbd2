/*
 * Hands the PlainViewModel base a new CruiseRouteViewModel on each createLiveData call; that live
 * data carries the validation result to observers.
 */
package app.cruise;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.PlainViewModel;

public class CruiseRouteViewModelFactory extends PlainViewModel {

    public CruiseRouteViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new CruiseRouteViewModel();
    }
}
