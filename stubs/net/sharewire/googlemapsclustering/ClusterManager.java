// Stand-in for google-maps-clustering (Sharewire) ClusterManager: keeps the items in a quad tree and
// re-clusters them whenever the camera stops.
package net.sharewire.googlemapsclustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.executor2.BackgroundExecutor;
import app.handler.ActionHandler;
import app.helpers.TaskDispatcher;
import map.marker.MarkerData;

public final class ClusterManager implements GoogleMap.OnCameraIdleListener {
    public final GoogleMap a;
    /** Holds the quad tree (a cluster.ClusterBounds) once TaskDispatcher kind 18 has built it. */
    public final ActionHandler b = new ActionHandler(18);
    public final ClusterRenderer c;
    /** Quad tree build in flight. */
    public Future d;
    /** Clustering in flight. */
    public Future e;
    /** Grid cells with fewer items than this show them one by one. */
    public int f = 1;

    public ClusterManager(Context context, GoogleMap googleMap) {
        a = googleMap;
        c = new ClusterRenderer(context, googleMap);
    }

    /** Replaces the items; the map is re-clustered once the tree is built. */
    public void setItems(List<MarkerData> items) {
        d = BackgroundExecutor.replacePrefetch(new TaskDispatcher(this, new ArrayList<>(items), 18), d);
    }

    public void addItems(List<MarkerData> items) {
        setItems(items);
    }

    @Override
    public void onCameraIdle() {
        e = BackgroundExecutor.replacePrefetch(new ClusterTask(this, a.getProjection().getVisibleRegion().latLngBounds,
                a.getCameraPosition().zoom), e);
    }
}
