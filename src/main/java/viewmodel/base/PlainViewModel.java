/*
 * Abstract LazyDataViewModel that adds nothing beyond passing the Application up.
 */
package viewmodel.base;

import android.app.Application;

public abstract class PlainViewModel extends LazyDataViewModel {
  public PlainViewModel(Application application) {
    super(application);
  }
}
