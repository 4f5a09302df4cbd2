/*
 * Abstract RefreshViewModel that adds nothing beyond passing the Application up.
 */
package viewmodel.base;

import android.app.Application;

public abstract class DefaultRefreshViewModel extends RefreshViewModel {
  public DefaultRefreshViewModel(Application application) {
    super(application);
  }
}
