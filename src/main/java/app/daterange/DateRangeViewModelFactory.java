/*
 * Gives the lazy view-model base its LiveData: each createLiveData call returns a new
 * DateRangeViewModel built with the given application.
 */
package app.daterange;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class DateRangeViewModelFactory extends LazyDataViewModel {
    public DateRangeViewModelFactory(final Application app) {
        super(app);
    }

    @Override
    public final LiveData<DateRangeState> createLiveData(final Application app) {
        return new DateRangeViewModel(app);
    }
}
