// Stand-in for google-maps-clustering (Sharewire) ClusterTask: groups the items in view by a grid
// whose cells shrink as the zoom grows, then hands the clusters to the renderer.
package net.sharewire.googlemapsclustering;

import androidx.camera.core.impl.BaseTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cluster.ClusterBounds;
import map.marker.MarkerData;

public final class ClusterTask extends BaseTask {
    public final ClusterManager a;
    public final LatLngBounds b;
    public final float c;

    public ClusterTask(ClusterManager manager, LatLngBounds bounds, float zoom) {
        a = manager;
        b = bounds;
        c = zoom;
    }

    @Override
    public Object doInBackground() {
        List<MarkerData> visible = new ArrayList<>();
        Object tree = a.b.target;
        if (tree instanceof ClusterBounds) {
            collect((ClusterBounds) tree, visible);
        }
        double tiles = Math.pow(2, c) * 2;
        double stepLat = 180.0 / tiles;
        double stepLng = 360.0 / tiles;
        Map<String, List<MarkerData>> cells = new LinkedHashMap<>();
        for (MarkerData item : visible) {
            String key = (long) Math.floor(item.position.latitude / stepLat) + ":"
                    + (long) Math.floor(item.position.longitude / stepLng);
            List<MarkerData> cell = cells.get(key);
            if (cell == null) {
                cell = new ArrayList<>();
                cells.put(key, cell);
            }
            cell.add(item);
        }
        List<Cluster> clusters = new ArrayList<>();
        for (List<MarkerData> cell : cells.values()) {
            if (cell.size() < a.f || cell.size() == 1) {
                for (MarkerData item : cell) {
                    List<MarkerData> single = new ArrayList<>();
                    single.add(item);
                    clusters.add(new Cluster(item.position, single));
                }
            } else {
                double lat = 0;
                double lng = 0;
                for (MarkerData item : cell) {
                    lat += item.position.latitude;
                    lng += item.position.longitude;
                }
                clusters.add(new Cluster(new LatLng(lat / cell.size(), lng / cell.size()), cell));
            }
        }
        return clusters;
    }

    private void collect(ClusterBounds node, List<MarkerData> out) {
        if (node.children != null) {
            for (ClusterBounds child : node.children) {
                collect(child, out);
            }
            return;
        }
        for (MarkerData item : node.markers) {
            if (b.contains(item.position)) {
                out.add(item);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        a.c.render((List<Cluster>) result);
    }
}
