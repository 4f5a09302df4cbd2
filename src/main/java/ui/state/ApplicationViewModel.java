/*
 * A GatedMutableLiveData that also carries the Application it was created with.
 */
package ui.state;

import android.app.Application;

import app.live.GatedMutableLiveData;

public final class ApplicationViewModel extends GatedMutableLiveData {
  public final Application application;

  public ApplicationViewModel(Application application) {
    this.application = application;
  }
}
