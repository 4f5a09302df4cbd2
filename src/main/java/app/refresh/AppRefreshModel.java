/*
 * A refreshable live data whose refresh builds a MultiTask from this model and the application and
 * hands it to BackgroundExecutor's image pool, so refresh itself does no loading work.
 */
package app.refresh;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.live.RefreshableLiveData;
import app.locate.MultiTask;

public final class AppRefreshModel extends RefreshableLiveData {
    public final Application application;

    public AppRefreshModel(Application application) {
        this.application = application;
    }

    @Override
    public void refresh() {
        BackgroundExecutor.runOnImagePool(new MultiTask(this, false, application, 1));
    }

}
