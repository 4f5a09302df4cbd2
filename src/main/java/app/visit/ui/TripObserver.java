/*
 * LiveData observer for VisitSwitchDialog, chosen by mode. Mode 0 takes a SyncState, copies its
 * time and status into the dialog and posts an IO task. Any other mode stores the received Trip in
 * the dialog.
 */
package app.visit.ui;

import androidx.lifecycle.Observer;

import app.poi2.Trip;

import app.sync.model.SyncState;

import app.guide.TypedTask;

import app.executor2.BackgroundExecutor;

import java.time.OffsetDateTime;

public final class TripObserver implements Observer {
    public final int mode;
    public final VisitSwitchDialog owner;

    public TripObserver(VisitSwitchDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                SyncState syncState = (SyncState) value;
                VisitSwitchDialog dialog = this.owner;
                if (syncState != null) {
                    OffsetDateTime time = (dialog.visitTime = syncState.updatedAt);
                    int status = (dialog.selectedPeriod = syncState.status);
                    // A dirty state re-posts the period from the arguments with the synced time. A
                    // clean state posts VisitUpdateTask mode 2, which writes the synced status as
                    // the visit's new day number.
                    if (syncState.dirty) {
                        BackgroundExecutor.runOnIo(new TypedTask(dialog,
                                time,
                                dialog.periodArg,
                                12));
                    } else {
                        BackgroundExecutor.runOnIo(new VisitUpdateTask(dialog,
                                status, 2));
                    }
                }
                break;
            }
            default: {
                this.owner.trip = (Trip) value;
            }
        }
    }
}
