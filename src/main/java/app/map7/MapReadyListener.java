/*
 * Once the Google map is ready, map clicks are wired to the fragment through ActionDispatcher code
 * 3, and the fragment finishes its own setup. Only then is MapTaskAdapter code 0 queued on the I/O
 * executor.
 */
package app.map7;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.db.stmt.ActionDispatcher;
import app.executor2.BackgroundExecutor;
import app.map6.MapTaskAdapter;

public final class MapReadyListener implements OnMapReadyCallback {
    public final MapFragment fragment;

    public MapReadyListener(final MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        final MapFragment thisFragment = fragment;
        googleMap.setOnMapClickListener(new ActionDispatcher(thisFragment, 3));
        thisFragment.onMapReady();

        BackgroundExecutor.runOnIo(new MapTaskAdapter(thisFragment, 0));
    }
}
