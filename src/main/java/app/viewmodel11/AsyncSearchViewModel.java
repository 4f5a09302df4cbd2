/*
 * Base view model whose live data is a RefreshableViewModelFactory. submitQuery wraps a value in a
 * DispatchTask run on the image pool, and subclasses compute results in loadValue3. create fetches
 * the model scoped to the given dialog and attaches the given observer to its live data.
 */
package app.viewmodel11;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.travel.util.TravelUtils;
import viewmodel.base.RefreshViewModel;

public abstract class AsyncSearchViewModel extends RefreshViewModel {

    @Override
    public final LiveData createLiveData(Application application) {
        return new RefreshableViewModelFactory(this, application);
    }

    public AsyncSearchViewModel(Application application) {
        super(application);
    }

    public final void submitQuery(Object value) {
        // Relies on liveData having been built by createLiveData; the cast fails otherwise.
        RefreshableViewModelFactory viewModel = (RefreshableViewModelFactory) liveData;
        BackgroundExecutor.runOnImagePool(new DispatchTask(viewModel, value, 21));
    }

    public static AsyncSearchViewModel create(
            Observer lifecycleOwner,
            Class<? extends AsyncSearchViewModel> viewModelClass,
            CallbackDialog listener) {
        AsyncSearchViewModel viewModel =
                (AsyncSearchViewModel) TravelUtils.getFragmentViewModel(viewModelClass, listener);
        // The dialog serves as lifecycle owner and the lifecycleOwner parameter as the observer,
        // so observation ends with the dialog's lifecycle.
        viewModel.getLiveData(true).observe(listener, lifecycleOwner);
        return viewModel;
    }

    public abstract Object loadValue3(Object value,
                                         Application application);
}
