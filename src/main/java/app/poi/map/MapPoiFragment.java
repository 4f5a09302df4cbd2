/*
 * Abstract base for map screens that show points without clustering. It schedules a refresh when
 * the center moves, when loading changes, and for any event type. Once the map is ready it
 * installs an info window adapter, and it loads filter content on an I/O thread when listeners are
 * set up. infoWindowCache lasts as long as the fragment and is cleared and set to null in
 * onDestroy.
 */
package app.poi.map;

import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.HashMap;

import app.travel.util.TravelUtils;

import app.db.stmt.ActionDispatcher;

import app.map7.MapFragment;

import app.dispatch.CallbackDispatcher;

import app.executor2.BackgroundExecutor;

import geo.GeoPoint;

public abstract class MapPoiFragment<LOAD_POI_DATA> extends MapFragment<LOAD_POI_DATA> {

    /**
     * Null after onDestroy, so any later use must check for null first.
     */
    public HashMap infoWindowCache = new HashMap();

    @Override
    public final boolean shouldUseClustering() {
        return false;
    }

    @Override
    public final void onCenterChanged(GeoPoint center) {
        // Every center change schedules a refresh, since clustering is off and nothing else
        // filters these events.
        scheduleRefresh(false);
    }

    @Override
    public final void onResumeMap() {
        if (mapView != null) mapView.resumeMap();
    }

    @Override
    public final void onMapReady() {
        super.onMapReady();
        // The map view or its underlying map may not exist yet; without both, no info window
        // adapter is installed.
        if (mapView == null) return;
        GoogleMap googleMap = mapView.googleMap;
        if (googleMap == null) return;
        googleMap.setInfoWindowAdapter(createInfoWindowAdapter());
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        scheduleRefresh(false);
    }

    @Override
    public final boolean shouldRefreshForType(int eventType, boolean hasData) {
        // Refreshes for every event type, whether or not there is data.
        return true;
    }

    @Override
    public void setupViews() { }

    @Override
    public final void onViewReady() { }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);
        ViewGroup filterLL = view.findViewById(R.id.filterContentLL);
        ActionDispatcher callback = new ActionDispatcher(this, 22);
        // Background filter loading starts only while the fragment is still usable.
        if (!TravelUtils.isFragmentUnavailable(this)) {
            BackgroundExecutor.runOnIo(new CallbackDispatcher(filterLL, this, callback, false, 17));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run more than once without failing.
        if(infoWindowCache != null) {
            infoWindowCache.clear();
            infoWindowCache = null;
        }
    }
}
