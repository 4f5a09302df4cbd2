/*
 * Handles the two outcomes of a dialog on behalf of a WaitingGPSFragment. Cancelling stores a GPS
 * mode on the fragment. Confirming asks LocationUtils for a location and passes the fragment as
 * the last argument. The kind field is fixed at construction and picks which request code and
 * which condition the confirm path sends.
 */
package app.gps;

import app.location3.LocationUtils;

import callback.ActionCallback;

import com.velbevik.view.map.gps.WaitingGPSFragment;

public final class GpsWaitingTask extends ActionCallback {
    public final int kind;
    public final WaitingGPSFragment fragment;

    public GpsWaitingTask(WaitingGPSFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Every branch saves the same mode value, so kind makes no difference on cancel.
        switch (this.kind) {
            case 0:
                fragment.saveGpsMode(739);
                break;
            case 1:
                this.fragment.saveGpsMode(739);
                break;
            default:
                this.fragment.saveGpsMode(739);
                break;
        }
    }

    @Override
    public final void onConfirm() {
        switch (this.kind) {
            case 0:
                WaitingGPSFragment waitingGPSFragment = this.fragment;
                // For kind 0 the third argument is true only when gpsModeDefaulted is set and
                // location is not disabled; kind 1 and any other kind leave out the
                // gpsModeDefaulted check.
                LocationUtils.requestLocation(729, true,
                        waitingGPSFragment.gpsModeDefaulted && !waitingGPSFragment.isLocationDisabled(), waitingGPSFragment);
                break;
            case 1:
                WaitingGPSFragment waitingGPSFragment1 = this.fragment;
                LocationUtils.requestLocation(739, true,
                        !waitingGPSFragment1.isLocationDisabled(), waitingGPSFragment1);
                break;
            default:
                WaitingGPSFragment mapGPSWaitingFragment = this.fragment;
                LocationUtils.requestLocation(738, true,
                        !mapGPSWaitingFragment.isLocationDisabled(), mapGPSWaitingFragment);
                break;
        }
    }
}
