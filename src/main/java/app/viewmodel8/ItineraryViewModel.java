/*
 * Adds nothing to GatedMutableLiveData; it only provides a distinct type.
 */
package app.viewmodel8;

import app.live.GatedMutableLiveData;

public final class ItineraryViewModel extends GatedMutableLiveData {
}
