package app.cruise;

import app.live.GatedMutableLiveData;

/**
 * LiveData holder with no state of its own, created by CruiseRouteViewModelFactory.
 */
public final class CruiseRouteViewModel extends GatedMutableLiveData {

    public CruiseRouteViewModel() {
    }

    /** Publishes the result of the background check to the observers. */
    public final void onValidated(Boolean valid) {
        setValue(valid);
    }
}
