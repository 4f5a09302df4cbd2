package observe;

import androidx.lifecycle.LiveData;

/** Holds the live data that a camera state is published on. */
public final class LiveDataHolder {
    public final LiveData<?> liveData;

    public LiveDataHolder(LiveData<?> liveData) {
        this.liveData = liveData;
    }
}
