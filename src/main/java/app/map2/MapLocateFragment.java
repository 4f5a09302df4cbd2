/*
 * Loading host for the locate map. It reads the centre from its arguments, looks up the city
 * containing that centre, and supplies an SkMapLocateFragment as the map.
 */
package app.map2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import geo.GeoPoint;
import app.guide7.CityBounds;
import app.map6.BaseMapFragment;
import app.map.base.MapLoadingFragment;

/**
 * Hosts the Zentatec locate map and reads the same centre arguments.
 */
public class MapLocateFragment extends MapLoadingFragment {
  public double centerLatitude = -500.0d;
  public double centerLongitude = -500.0d;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      centerLatitude = bundle.getDouble("center_latitude_key", -500.0d);
      centerLongitude = bundle.getDouble("center_longitude_key", -500.0d);
    }
  }

  @Override
  @Nullable
  public final CityBounds getSelectedMapData() {
    // The lookup runs on every call and uses the -500 coordinates when no centre was passed.
    return CityBounds.findForPoint(new GeoPoint(this.centerLatitude, this.centerLongitude),
        getDatabase());
  }

  @Override
  @NonNull
  public BaseMapFragment createMapFragment() {
    return createSkMapFragment();
  }

  @NonNull
  public SkMapLocateFragment createSkMapFragment() {
    return new SkMapLocateFragment();
  }
}
