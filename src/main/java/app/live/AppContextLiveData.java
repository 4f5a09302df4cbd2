package app.live;

import android.app.Application;

/** LiveData that retains the Application instance for state building. */
public abstract class AppContextLiveData extends GatedMutableLiveData {
    /**
     * Kept for the subclass so buildState can be called without a context captured elsewhere.
     */
    public final Application application;

    public AppContextLiveData(Application application) {
        super();
        this.application = application;
    }

    /**
     * The refresh flag tells the subclass whether it is building state for a refresh.
     */
    public abstract Object buildState(boolean refresh, Application application);
}
