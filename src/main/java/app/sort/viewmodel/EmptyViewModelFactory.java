package app.sort.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class EmptyViewModelFactory
        extends LazyDataViewModel {

    public EmptyViewModelFactory(Application application) {
        super(application);
    }

    @NonNull
    @Override
    public final b0_2 createLiveData(@NonNull final Application application) {
        return new EmptyViewModel();
    }
}
