/*
 * Receives observed data for a GoogleMapFragment and turns it into a background MapDataTask. Mode
 * 0 expects a Cursor and runs task kind 1, keeping the future in loadTask2. Any other mode expects
 * an ArrayList and runs task kind 2, keeping the future in pendingTask. Because the current future
 * is passed in and the returned one is stored, each field keeps only the latest job.
 */
package app.map;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.map6.BaseMapFragment;

import java.util.ArrayList;

public final class MapDataObserver implements Observer {

    public final int mode;
    public final GoogleMapFragment map;

    public MapDataObserver(GoogleMapFragment map, int mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final void onChanged(Object result) {
        switch (mode) {
            case 0: {
                // The cast assumes that the source behind mode 0 delivers a Cursor; any other type
                // throws ClassCastException.
                Cursor data = (Cursor) result;
                GoogleMapFragment map = this.map;
                map.loadTask2 = BackgroundExecutor.replacePrefetch(
                        new MapDataTask(map, data, 1),
                        map.loadTask2
                );
                return;
            }
            default: {
                ArrayList data = (ArrayList) result;
                BaseMapFragment map = this.map;
                map.pendingTask = BackgroundExecutor.replacePrefetch(
                        new MapDataTask(map, data, 2),
                        map.pendingTask
                );
            }
        }
    }
}
