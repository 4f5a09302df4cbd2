/*
 * LiveData whose refresh hands a TaskRunner built on this object to the image pool of
 * BackgroundExecutor; it also holds the Application it was built with.
 */
package app.refresh3;

import android.app.Application;

import app.live.RefreshableLiveData;

import app.task4.TaskRunner;

import app.executor2.BackgroundExecutor;

public final class RefreshableViewModel extends RefreshableLiveData {
    public final Application application;

    public RefreshableViewModel(Application application) {
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new TaskRunner(this, 13));
    }
}
