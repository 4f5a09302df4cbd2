/*
 * Trip state live data adding nothing to GatedMutableLiveData.
 */
package app.trip.state;

import app.live.GatedMutableLiveData;

public final class TripState extends GatedMutableLiveData {
}
