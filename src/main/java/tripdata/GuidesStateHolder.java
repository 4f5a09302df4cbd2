package tripdata;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.locate.MultiTask;
import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the trip list header: the traveller's name and the group's logo or name. */
public class GuidesStateHolder extends LazyDataViewModel {
    public GuidesStateHolder(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new GuidesHolderState();
    }

    /** Reloads the header in the background (MultiTask kind 3); group details only when selected. */
    public final void setLoading(boolean selected) {
        BackgroundExecutor.runOnIo(new MultiTask(getLiveData(true), selected, getApplication(), 3));
    }
}
