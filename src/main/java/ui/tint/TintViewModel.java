/*
 * A LiveData type with no members of its own; all behaviour comes from GatedMutableLiveData.
 */
package ui.tint;

import app.live.GatedMutableLiveData;

public final class TintViewModel extends GatedMutableLiveData {
}
