package viewmodel2;

import android.app.Application;

import app.live.ActiveGatedLiveData;

/**
 * Live data that only carries the Application it was created with.
 */
public final class ApplicationStateViewModel extends ActiveGatedLiveData
{
    public final Application application;

    public ApplicationStateViewModel(Application application)
    {
        this.application = application;
    }
}
