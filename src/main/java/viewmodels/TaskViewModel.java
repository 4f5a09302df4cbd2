/*
 * View model whose lazily created live data is a DefaultViewModel. load hands the trip and that
 * live data to a TaskDispatcher on a background executor, so results arrive through the live data
 * rather than as a return value.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.poi2.Trip;

import viewmodel.base.LazyDataViewModel;

public class TaskViewModel extends LazyDataViewModel {

    public TaskViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new DefaultViewModel();
    }

    public final void load(Trip trip) {
        // The cast relies on createLiveData returning a DefaultViewModel.
        DefaultViewModel liveData = (DefaultViewModel) getLiveData(false);
        BackgroundExecutor.execute(new TaskDispatcher(liveData, trip, 10));
    }
}
