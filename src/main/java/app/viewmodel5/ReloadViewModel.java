/*
 * A refreshable live value that keeps its factory and application. refresh does nothing in mode 1
 * and otherwise queues a MapDataTask carrying this object on the image pool.
 */
package app.viewmodel5;

import app.live.RefreshableLiveData;
import app.locale.MapDataTask;

import android.app.Application;

import app.executor2.BackgroundExecutor;

public final class ReloadViewModel extends RefreshableLiveData {
	public final int mode;
	public final ReloadViewModelFactory factory;
	public final Application application;

	public ReloadViewModel(
		final ReloadViewModelFactory factory,
		final Application app,
		final int mode) {
		this.mode = mode;
		this.factory = factory;
		this.application = app;
	}

	@Override
	public void refresh() {
		switch (mode) {
			case 1:
				return;
			default:
				// createState in the factory builds with mode 0, which takes this branch on every
				// refresh.
				BackgroundExecutor.runOnImagePool(new MapDataTask((Object) this, (Object) null, 23));
		}
	}
}
