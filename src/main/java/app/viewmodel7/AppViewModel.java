/*
 * Live-data object that only keeps the Application it is given; AppViewModelFactory creates it.
 */
package app.viewmodel7;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class AppViewModel extends ActiveGatedLiveData {
	public final Application application;

	public AppViewModel(Application application) {
		this.application = application;
	}
}
