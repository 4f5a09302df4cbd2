/*
 * Routes LiveData values into a SwitchDayDialog, using the kind fixed at construction to pick how
 * each value is cast and which dialog field it fills.
 */
package itinerary;

import androidx.lifecycle.Observer;

import app.poi2.Trip;
import app.sync.model.SyncState;

public final class DaySwitchObserver implements Observer {
    public final int kind;
    public final SwitchDayDialog dialog;

    public DaySwitchObserver(SwitchDayDialog switchDayDialog, int n) {
        this.kind = n;
        this.dialog = switchDayDialog;
    }

    @Override
    public final void onChanged(Object object) {
        int n = this.kind;
        // Kind 0 stores the Trip as given, null included. Any other kind copies a SyncState's
        // status into dayNumber and ignores null values.
        if (n == 0) {
            Trip trip = (Trip) object;
            this.dialog.currentDay = trip;
        } else {
            SyncState syncState = (SyncState) object;
            SwitchDayDialog switchDayDialog = this.dialog;
            if (syncState != null) {
                switchDayDialog.dayNumber = syncState.status;
            }
        }
    }
}
