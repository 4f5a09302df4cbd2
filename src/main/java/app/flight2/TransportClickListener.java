/*
 * A click listener whose kind picks the action. Kind 0 refreshes travel data by disabling the
 * update button and showing a loader that doesn't end by itself. It then observes the sync work's
 * status through the host's view lifecycle. Any other kind resumes the location permission flow
 * using the host's countdownTimer.
 */
package app.flight2;

import android.view.View;

import app.helpers.AppUtils;
import app.route2.SwitchingObserver;
import permission.location.LocationPermissionFlow;
import worker.observer.WorkListObserver;

public final class TransportClickListener implements View.OnClickListener {
    public final int kind;
    public final TransportTripFragment host;

    public TransportClickListener(TransportTripFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                host.updateButton.setEnabled(false);
                // Auto-end is turned off, so the loader keeps spinning until the observer chain
                // ends it once the sync work reports back.
                host.waitingUpdateButton.setAutoEndLoading(false);
                host.waitingUpdateButton.showLoading();
                // Observing with the view lifecycle owner stops updates when the view is
                // destroyed. This listener must therefore only fire while the view exists.
                AppUtils.syncAllTravelData(host.getContext(), false).getWorkInfosLiveData().observe(host.getViewLifecycleOwner(), new WorkListObserver(new SwitchingObserver(host, 23)));
                return;
            default:
                LocationPermissionFlow.resumeFlow(host.countdownTimer, (TransportDetailFragment) host);
        }
    }
}
