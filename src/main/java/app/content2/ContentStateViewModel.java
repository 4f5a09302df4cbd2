/*
 * Final subclass of GatedMutableLiveData that adds no state or behaviour.
 */
package app.content2;

import app.live.GatedMutableLiveData;

public final class ContentStateViewModel extends GatedMutableLiveData {
}
