/*
 * Gated mutable live data type for trip state, adding nothing of its own.
 */
package app.trips.viewmodel;

import app.live.GatedMutableLiveData;

public final class TripViewModel extends GatedMutableLiveData {
}
