/*
 * Abstract LazyDataViewModel base that only forwards the Application to its superclass
 * constructor.
 */
package app.base;

import android.app.Application;

import viewmodel.base.LazyDataViewModel;

public abstract class AppViewModel extends LazyDataViewModel {

    public AppViewModel(Application application) {
        super(application);
    }
}
