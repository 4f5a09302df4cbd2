/*
 * Creates its LiveData on the first getLiveData call through the subclass's createLiveData and
 * returns the same instance afterwards. The flag argument is ignored here but can be used by
 * overrides.
 */
package viewmodel.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class LazyDataViewModel extends AndroidViewModel {
  public LiveData liveData;

  public LazyDataViewModel(Application application) {
    super(application);
  }

  public LiveData getLiveData(boolean z) {
    if (this.liveData == null) {
      // Runs at most once per instance while the cached value stays non-null; later calls return
      // the cached LiveData.
      this.liveData = createLiveData(getApplication());
    }
    return this.liveData;
  }

  public abstract LiveData createLiveData(Application application);

  /**
   * Detaches the observer; before the first getLiveData call there is nothing to detach from.
   */
  public void observe(Observer observer) {
    LiveData liveData = this.liveData;
    if (liveData != null) {
      liveData.removeObserver(observer);
    }
  }
}
