/*
 * Supplies a new CalendarViewModel as the live data its base class asks for, built from the
 * application it is given.
 */
package app.viewmodel12;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class CalendarViewModelFactory extends LazyDataViewModel {

	public CalendarViewModelFactory(Application application) {
		super(application);
	}

	@Override
	public final LiveData createLiveData(Application application) {
		return new CalendarViewModel(application);
	}

}
