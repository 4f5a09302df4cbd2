/*
 * Clustering icon generator whose overridden a returns the BitmapDescriptor already carried by the
 * given MarkerData, so icons must be prepared before they reach it.
 */
package app.map7;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;

import map.marker.MarkerData;

public final class TripClusterRenderer extends net.sharewire.googlemapsclustering.DefaultIconGenerator {

    public TripClusterRenderer(final Context context) {
        super(context);
    }

    @Override
    public final BitmapDescriptor a(final MarkerData markerOptions) {
        return markerOptions.icon;
    }
}
