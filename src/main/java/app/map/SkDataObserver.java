/*
 * Receives observed data for an SkMapFragment and starts a background MapDataTask for it. Mode 0
 * expects an ArrayList and runs task kind 3 into pendingTask. Any other mode expects a Cursor and
 * runs task kind 4 into loadTask. Both paths drop the data when the fragment has no mapView, so
 * updates that arrive before the map exists are lost rather than queued.
 */
package app.map;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.map6.BaseMapFragment;

import java.util.ArrayList;

public final class SkDataObserver implements Observer {

    public final int mode;
    public final SkMapFragment map;

    public SkDataObserver(SkMapFragment map, int mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final void onChanged(Object result) {
        switch (mode) {
            case 0: {
                ArrayList data = (ArrayList) result;
                BaseMapFragment map = this.map;
                // Results arriving before the map view exists, or after it is gone, are ignored.
                if (map.mapView == null) {
                    return;
                }
                // The earlier future is passed in to be replaced; only the returned one is stored.
                map.pendingTask = BackgroundExecutor.replacePrefetch(
                        new MapDataTask(map, data, 3),
                        map.pendingTask
                );
                return;
            }
            default: {
                Cursor data = (Cursor) result;
                SkMapFragment map = this.map;
                if (map.mapView == null) {
                    return;
                }
                // Unlike mode 0, null is passed as the previous future, so the earlier loadTask is
                // not handed over and the field is simply overwritten.
                map.loadTask = BackgroundExecutor.replacePrefetch(
                        new MapDataTask(map, data, 4),
                        null
                );
            }
        }
    }
}
