package tripdata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.live.GatedMutableLiveData;

/** The trip list header (a CacheKey); the loading task hands it the result through onChanged. */
public final class GuidesHolderState extends GatedMutableLiveData implements Observer {

    public final void subscribe(LifecycleOwner owner, Observer observer) {
        observe(owner, observer);
    }

    @Override
    public final void onChanged(Object value) {
        setValue(value);
    }
}
