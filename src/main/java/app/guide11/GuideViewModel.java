/*
 * Gated mutable live data for guide content, adding nothing of its own.
 */
package app.guide11;

import app.live.GatedMutableLiveData;

public final class GuideViewModel extends GatedMutableLiveData {
}
