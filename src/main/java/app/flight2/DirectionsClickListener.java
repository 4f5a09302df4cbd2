/*
 * Click handler for the car dialog's direction buttons that resumes a location permission flow.
 * Mode 0, used for departure, passes countdownTimer; any other mode passes the dialog's own
 * transportTimer.
 */
package app.flight2;

import android.view.View;

import permission.location.LocationPermissionFlow;

public final class DirectionsClickListener implements View.OnClickListener {
    public final CarDetailDialog owner;

    public final int mode;


    public DirectionsClickListener(CarDetailDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // countdownTimer is declared on TransportDetailFragment and is reached through
                // that type.
                TransportDetailFragment carDetail = (TransportDetailFragment) owner;
                LocationPermissionFlow.resumeFlow(carDetail.countdownTimer, carDetail);
                return;
            }
            default: {
                CarDetailDialog carDetail = owner;
                LocationPermissionFlow.resumeFlow(carDetail.transportTimer, carDetail);
                return;
            }
        }
    }

}
