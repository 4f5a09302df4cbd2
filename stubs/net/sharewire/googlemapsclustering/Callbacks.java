// Stand-in for google-maps-clustering (Sharewire) ClusterManager.Callbacks: clicks on cluster and item markers.
package net.sharewire.googlemapsclustering;

import map.marker.MarkerData;

public interface Callbacks {
    boolean onClusterClick(Cluster cluster);

    boolean onClusterItemClick(MarkerData item);
}
