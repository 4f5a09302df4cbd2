/*
 * Map-loading screen for one point. It reads a center coordinate from its arguments, always uses
 * an SKLocateFragment as the map, and asks CityBounds for the bounds containing that point, using
 * the database.
 */
package app.map4;

import android.os.Bundle;

import app.guide7.CityBounds;
import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

import geo.GeoPoint;

public class CenterLocateFragment extends MapLoadingFragment {
    // -500 marks a missing coordinate
    public double centerLatitude = -500.0d;
    public double centerLongitude = -500.0d;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getDouble without a default returns 0.0 for an absent key. Whenever arguments
            // exist, the -500 markers are replaced, even if the keys are missing.
            this.centerLatitude = arguments.getDouble("center_latitude_key");
            this.centerLongitude = arguments.getDouble("center_longitude_key");
        }
    }

    @Override
    public final BaseMapFragment createMapFragment() {
        return new SKLocateFragment();
    }

    @Override
    public final CityBounds getSelectedMapData() {
        // If onCreate saw no arguments, the point is still (-500, -500).
        return CityBounds.findForPoint(new GeoPoint(this.centerLatitude, this.centerLongitude), getDatabase());
    }
}
