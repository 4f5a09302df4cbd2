/*
 * Airline live data that refreshes by queuing a DispatchTask on the BackgroundExecutor image pool.
 * It passes the task itself, the stored application and the fixed code 15.
 */
package app.airline2;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.live.RefreshableLiveData;

public final class AirlineRefreshViewModel extends RefreshableLiveData {

    public final Application application;

    public AirlineRefreshViewModel(final Application application) {
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new DispatchTask(this, application, 15));
    }
}
