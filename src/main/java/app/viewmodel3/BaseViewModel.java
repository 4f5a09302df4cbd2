/*
 * Abstract LazyDataViewModel base that only passes the Application to its parent.
 */
package app.viewmodel3;

import android.app.Application;

import viewmodel.base.LazyDataViewModel;

public abstract class BaseViewModel extends LazyDataViewModel {
   public BaseViewModel(Application application) {
      super(application);
   }
}
