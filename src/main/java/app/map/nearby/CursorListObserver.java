/*
 * Observes LiveData for the Google map fragment and turns each emitted value into a DispatchTask
 * on the prefetch pool. Kind 0 takes a Cursor and replaces the fragment's cursorTask; any other
 * kind takes an ArrayList and replaces pendingTask.
 */
package app.map.nearby;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.journal4.DispatchTask;
import app.executor2.BackgroundExecutor;

public final class CursorListObserver implements Observer {
    public final int kind;
    public final NearAccommodationGoogleMapFragment owner;

    public CursorListObserver(NearAccommodationGoogleMapFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                Cursor cursor = (Cursor) value;
                NearAccommodationGoogleMapFragment googleMapFragment = this.owner;
                // replacePrefetch cancels the earlier cursorTask before submitting the new one, so
                // after a burst of cursors only the newest is still processed.
                googleMapFragment.cursorTask = BackgroundExecutor.replacePrefetch(new DispatchTask(googleMapFragment, cursor, 24), googleMapFragment.cursorTask);
                break;
            }
            default: {
                ArrayList list = (ArrayList) value;
                NearAccommodationGoogleMapFragment googleMapFragment = this.owner;
                googleMapFragment.pendingTask = BackgroundExecutor.replacePrefetch(new DispatchTask(googleMapFragment, list, 25), googleMapFragment.pendingTask);
                break;
            }
        }
    }
}
