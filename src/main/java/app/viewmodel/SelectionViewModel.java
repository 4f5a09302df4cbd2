/*
 * Gives the selection its own live-data type; all behaviour is inherited from
 * GatedMutableLiveData.
 */
package app.viewmodel;

import app.live.GatedMutableLiveData;

public final class SelectionViewModel extends GatedMutableLiveData {
}
