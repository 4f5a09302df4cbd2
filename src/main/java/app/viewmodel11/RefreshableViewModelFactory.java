/*
 * Live data tied to an AsyncSearchViewModel and its Application. refresh queues a DispatchTask on
 * the image pool with a null value, the same path submitQuery takes with a real value.
 */
package app.viewmodel11;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.live.RefreshableLiveData;

public final class RefreshableViewModelFactory extends RefreshableLiveData {
    public final AsyncSearchViewModel viewModel;
    public final Application application;

    public RefreshableViewModelFactory(AsyncSearchViewModel viewModel,
                                Application application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new DispatchTask(
                this, null, 21));
    }
}
