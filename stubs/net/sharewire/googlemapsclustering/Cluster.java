// Stand-in for google-maps-clustering (Sharewire) Cluster: one grid cell's items and their mean position.
package net.sharewire.googlemapsclustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import map.marker.MarkerData;

public final class Cluster {
    public final LatLng position;
    public final List<MarkerData> items;

    public Cluster(LatLng position, List<MarkerData> items) {
        this.position = position;
        this.items = items;
    }
}
