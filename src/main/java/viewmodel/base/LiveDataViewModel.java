/*
 * Creates its LiveData eagerly in the constructor through the abstract createLiveData. That call
 * runs before the subclass's field initializers, so those fields are still unset inside it. The
 * static helpers skip the call when either argument is null.
 */
package viewmodel.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public abstract class LiveDataViewModel extends ViewModel {

  public final LiveData liveData;

  public LiveDataViewModel() {
    // Because this runs during construction, a subclass's createLiveData must not rely on its own
    // fields.
    this.liveData = createLiveData();
  }

  public abstract LiveData createLiveData();

  public final void observe(Observer observer) {
    this.liveData.removeObserver(observer);
  }

  public static void observeBase(LazyDataViewModel lazyDataViewModel, Observer observer) {
    if (lazyDataViewModel != null && observer != null) {
      lazyDataViewModel.observe(observer);
    }
  }

  public static void observeLive(LiveDataViewModel viewModel, Observer observer) {
    if (viewModel != null && observer != null) {
      viewModel.observe(observer);
    }
  }
}
