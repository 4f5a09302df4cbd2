/*
 * Observes LiveData for the SK map fragment and turns each value into a DispatchTask on the
 * prefetch pool. Kind 0 takes an ArrayList and replaces pendingTask; any other kind takes a Cursor
 * and replaces cursorTask. Both drop the value while the fragment has no mapView, so nothing is
 * queued without a map.
 */
package app.map.nearby;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.journal4.DispatchTask;
import app.executor2.BackgroundExecutor;

public final class ListObserver implements Observer {
    public final int kind;
    public final NearAccommodationSKMapFragment owner;

    public ListObserver(NearAccommodationSKMapFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                ArrayList arrayList = (ArrayList) value;
                NearAccommodationSKMapFragment nearAccommodationSKMapFragment = this.owner;
                if (nearAccommodationSKMapFragment.mapView != null) {
                    // The new Future overwrites pendingTask; the earlier task is passed in
                    // here so that it is cancelled.
                    nearAccommodationSKMapFragment.pendingTask = BackgroundExecutor.replacePrefetch(new DispatchTask(nearAccommodationSKMapFragment, arrayList, 26), nearAccommodationSKMapFragment.pendingTask);
                }
                break;
            }
            default: {
                Cursor cursor = (Cursor) value;
                NearAccommodationSKMapFragment nearAccommodationSKMapFragment = this.owner;
                if (nearAccommodationSKMapFragment.mapView != null) {
                    // Same rule for cursors: the earlier cursorTask is passed in and is
                    // cancelled.
                    nearAccommodationSKMapFragment.cursorTask = BackgroundExecutor.replacePrefetch(new DispatchTask(nearAccommodationSKMapFragment, cursor, 27), nearAccommodationSKMapFragment.cursorTask);
                }
                break;
            }
        }
    }
}
