// Stand-in for google-maps-clustering (Sharewire) ClusterRenderer: puts the clusters on the map as markers.
package net.sharewire.googlemapsclustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import map.marker.MarkerData;

public final class ClusterRenderer implements GoogleMap.OnMarkerClickListener {
    public final GoogleMap a;
    public final List<Marker> b = new ArrayList<>();
    /** Icon generator. */
    public DefaultIconGenerator d;
    /** Click callbacks; none means the map's default click handling. */
    public Callbacks e;

    public ClusterRenderer(Context context, GoogleMap googleMap) {
        a = googleMap;
        d = new DefaultIconGenerator(context);
        googleMap.setOnMarkerClickListener(this);
    }

    public void render(List<Cluster> clusters) {
        for (Marker marker : b) {
            marker.remove();
        }
        b.clear();
        for (Cluster cluster : clusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.position).anchor(0.5f, 0.5f);
            if (cluster.items.size() == 1) {
                MarkerData item = cluster.items.get(0);
                options.icon(d.a(item)).title(item.title).snippet(item.snippet);
            } else {
                options.icon(d.b(cluster.items.size()));
            }
            Marker marker = a.addMarker(options);
            if (marker != null) {
                marker.setTag(cluster);
                b.add(marker);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(marker.getTag() instanceof Cluster) || e == null) {
            return false;
        }
        Cluster cluster = (Cluster) marker.getTag();
        if (cluster.items.size() > 1) {
            return e.onClusterClick(cluster);
        }
        return e.onClusterItemClick(cluster.items.get(0));
    }
}
