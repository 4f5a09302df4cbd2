/*
 * Gated mutable live data for trip details, with no members of its own.
 */
package app.tripdetail;

import app.live.GatedMutableLiveData;

public final class TripDetailViewModel extends GatedMutableLiveData {
}
