package app.cruise.state;

import app.live.GatedMutableLiveData;

/**
 * Adds no members; all behavior comes from GatedMutableLiveData.
 */
public final class CruiseMapViewModel extends GatedMutableLiveData {
}
