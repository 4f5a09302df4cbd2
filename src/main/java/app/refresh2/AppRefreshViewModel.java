/*
 * Refreshable live data that keeps its Application. refresh hands the work to a TaskDispatcher,
 * built with this instance and 11, on the image pool.
 */
package app.refresh2;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.live.RefreshableLiveData;

public final class AppRefreshViewModel extends RefreshableLiveData {

    public final Application application;

    public AppRefreshViewModel(Application application) {
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new TaskDispatcher(this, 11));
    }
}
