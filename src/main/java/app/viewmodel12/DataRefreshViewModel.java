/*
 * Live data whose loading runs as a dispatch task on the image pool. The task is queued once at
 * construction and again on every refresh call, each time carrying this object and the
 * application.
 */
package app.viewmodel12;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.live.RefreshableLiveData;

public final class DataRefreshViewModel extends RefreshableLiveData {

    public final Application application;


    public DataRefreshViewModel(Application application) {
        this.application = application;
       BackgroundExecutor.runOnImagePool(new DispatchTask(this, application, 22));
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new DispatchTask(this, application, 22));
    }



}
