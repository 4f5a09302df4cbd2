/*
 * Starts a location request for a ReorderDialog, with request id 734 in mode 0 and 735 in any
 * other mode. ReorderDialog's location callbacks use these ids to tell a reorder recalculation
 * (734) from a starting-point check (735).
 */
package app.visit.ui;

import util.AppUtils;

import app.location3.LocationUtils;

public final class LocationFetchTask extends AppUtils {
    public final int mode;
    public final ReorderDialog dialog;

    public LocationFetchTask(ReorderDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void proceed() {
        ReorderDialog dialog;
        switch (mode) {
            case 0: {
                dialog = this.dialog;
                LocationUtils.requestLocation(734,
                        true,
                        true,
                        dialog);
                break;
            }
            default: {
                dialog = this.dialog;
                LocationUtils.requestLocation(735,
                        true,
                        true,
                        dialog);
            }
        }
    }
}
