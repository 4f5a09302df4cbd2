package viewmodel.base;

import app.live.GatedMutableLiveData;

public abstract class ObservableViewModel extends LiveDataViewModel {

  /**
   * Sets null only when a value is present, avoiding a redundant update.
   */
  public static void clearObserver(GatedMutableLiveData liveData) {
    if (liveData.getValue() != null) {
      liveData.setValue(null);
    }
  }

  /**
   * liveData must be a GatedMutableLiveData.
   */
  /** Fails when a view model's value is needed before it was set. */
  public static void checkNotNull(Object value) {
    if (value == null) {
      throw new NullPointerException("The view model's value was not set before use");
    }
  }

  public final void setValue(Object value) {
    ((GatedMutableLiveData) liveData).setValue(value);
  }
}
