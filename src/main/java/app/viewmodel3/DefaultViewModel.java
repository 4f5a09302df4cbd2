/*
 * GatedMutableLiveData with no added behaviour, created by TripViewModelProvider.createLiveData.
 */
package app.viewmodel3;

import app.live.GatedMutableLiveData;

public final class DefaultViewModel extends GatedMutableLiveData {
}
