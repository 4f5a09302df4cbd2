/*
 * A LiveData type for the trip; all of its behavior comes from GatedMutableLiveData.
 */
package app.viewmodel4;

import app.live.GatedMutableLiveData;

public final class TripViewModel extends GatedMutableLiveData {

}
