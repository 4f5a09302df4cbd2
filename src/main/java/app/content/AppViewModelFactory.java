/*
 * Supplies a new AppViewModel for the given Application each time createLiveData is called.
 */
package app.content;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class AppViewModelFactory extends LazyDataViewModel {

  public AppViewModelFactory(Application application) {
    super(application);
  }

  @Override
  public final LiveData createLiveData(Application application) {
    return new AppViewModel(application);
  }
}
