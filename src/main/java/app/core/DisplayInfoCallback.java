/*
 * Listens for telephony display-info changes and pushes a derived value into a MultiSourceCache
 * through its static updateState, which ignores repeats and notifies that cache's consumers.
 */
package app.core;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final MultiSourceCache owner;
    public DisplayInfoCallback(MultiSourceCache multiSourceCache) {
        this.owner = multiSourceCache;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        // Override types 3, 4 and 5 map to 10 and every other type to 5. For example, type 3 leads
        // to updateState(owner, 10) and type 0 leads to updateState(owner, 5).
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        boolean isNr = true;
        if (overrideNetworkType != 3 && overrideNetworkType != 4 && overrideNetworkType != 5) {
            isNr = false;
        }
        int i = isNr ? 10 : 5;
        MultiSourceCache.updateState(this.owner, i);
    }
}
