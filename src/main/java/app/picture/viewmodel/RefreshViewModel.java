/*
 * Live data whose refresh queues a DispatchTask with code 17 on the image pool executor, passing
 * the task this instance and the stored application.
 */
package app.picture.viewmodel;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.live.GatedLiveData;

public final class RefreshViewModel extends GatedLiveData {

    public final Application application;

    public RefreshViewModel(Application application) {
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new DispatchTask(this, this.application, 17));
    }
}
