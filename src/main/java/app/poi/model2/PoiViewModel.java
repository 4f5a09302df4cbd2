/*
 * A final live-data subclass that declares no members of its own.
 */
package app.poi.model2;

import app.live.GatedMutableLiveData;

public final class PoiViewModel extends GatedMutableLiveData
{
}
