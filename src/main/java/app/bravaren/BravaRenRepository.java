/*
 * Keeps live data whose refresh builds a TargetUpdater for this object, tagged 13, and runs it on
 * the image thread pool, so refresh returns at once and the reload happens off the calling thread.
 */
package app.bravaren;

import android.app.Application;

import app.live.RefreshableLiveData;

import app.executor2.BackgroundExecutor;

import app.journal2.TargetUpdater;

public final class BravaRenRepository extends RefreshableLiveData {
    public final Application application;

    public BravaRenRepository(Application application) {
        super();

        this.application = application;
    }

    @Override
    public final void refresh() {
        TargetUpdater task = new TargetUpdater(this, 13);
        BackgroundExecutor.runOnImagePool(task);
    }
}
