/*
 * Supplies a new EmptyViewModel as the lazily created live data; the Application argument is not
 * used by it.
 */
package app.sort.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class EmptyViewModelFactory
        extends LazyDataViewModel {

    public EmptyViewModelFactory(Application application) {
        super(application);
    }

    @NonNull
    @Override
    public final LiveData createLiveData(@NonNull final Application application) {
        return new EmptyViewModel();
    }
}
