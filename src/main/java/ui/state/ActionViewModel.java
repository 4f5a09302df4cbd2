/*
 * Lazily creates an ApplicationViewModel as its LiveData. Each action is handed to the image pool
 * as a TypedTask built from that LiveData, the action code, the application and the code 17.
 */
package ui.state;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;

import viewmodel.base.LazyDataViewModel;

public class ActionViewModel extends LazyDataViewModel {
  public ActionViewModel(Application application) {
    super(application);
  }

  @Override
  public final LiveData createLiveData(Application application) {
    return new ApplicationViewModel(application);
  }

  public final void performAction(int action) {
    // Passing false only creates the LiveData on first use, and because createLiveData is final
    // the cast always sees an ApplicationViewModel.
    ApplicationViewModel viewModel = (ApplicationViewModel) getLiveData(false);
    BackgroundExecutor.runOnImagePool(new TypedTask(viewModel, action, viewModel.application, 17));
  }
}
