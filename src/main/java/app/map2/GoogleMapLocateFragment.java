/*
 * Shows a map centred on a point passed in the arguments, as a locate screen that loads no data
 * and consumes marker taps. onCreate reads the centre. The map uses it when the style is applied
 * and when a saved position is restored. A valid centre wins in both cases; otherwise the
 * superclass style or the restored city bounds apply. The same centre also picks the default city
 * through CityBounds.findForPoint.
 */
package app.map2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.Marker;
import com.velbevik.map.google.GoogleMtripMap;

import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.map6.MapState;

public class GoogleMapLocateFragment extends MapFragment<Void> {
    /**
     * -500 is the value kept when no centre is passed; it lies outside any real latitude or
     * longitude.
     */
    public double centerLatitude = -500.0d;
    public double centerLongitude = -500.0d;

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final boolean onMarkerClick(@NonNull Marker marker) {
        // Returning true marks the click as handled, so the map's default marker behaviour does
        // not run.
        return true;
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    @NonNull
    public final CityBounds getDefaultMapDef() {
        return CityBounds.findForPoint(new GeoPoint(this.centerLatitude, this.centerLongitude), getDatabase());
    }

    @Override
    public final void setMapStyle(int state) {
        if (TravelDataHelper.isValidCoordinate(this.centerLatitude, this.centerLongitude)) {
            MapUtils.moveToPoint(false, new GeoPoint(this.centerLatitude, this.centerLongitude), this.mapView);
        } else {
            super.setMapStyle(state);
        }
    }

    @Override
    public final void onPositionRestored(@NonNull MapState state) {
        // Without a valid centre, the camera fits the restored city bounds if there are any;
        // otherwise it stays where it is.
        if (!TravelDataHelper.isValidCoordinate(this.centerLatitude, this.centerLongitude)) {
            CityBounds cityBounds = state.guide;
            if (cityBounds != null) {
                MapUtils.moveCameraTo(false, false, cityBounds.toLatLngBounds(), -1.0f, this.mapView);
                return;
            }
            return;
        }
        MapUtils.moveToPoint(false, new GeoPoint(this.centerLatitude, this.centerLongitude), this.mapView);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each coordinate falls back to -500 when the arguments or that key are missing.
        this.centerLatitude = bundle != null ? bundle.getDouble("center_latitude_key", -500.0d) : -500.0d;
        Bundle bundle2 = getArguments();
        this.centerLongitude = bundle2 != null ? bundle2.getDouble("center_longitude_key", -500.0d) : -500.0d;
    }

    @Override
    @NonNull
    public final String getScreenName() {
        return "Map-Locate-G";
    }
}
