/*
 * Shows a single point of interest on a Google map. setupViews reads the map mode and the point
 * from the fragment arguments, loadPoiData turns the point into a colored vector marker, and
 * applyLoadedData adds that marker and moves the camera to its position. onMapReady schedules a
 * refresh after the base setup; clustering is off and marker clicks return true.
 */
package map.locate;

import android.graphics.Typeface;
import android.os.Bundle;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.map6.MapState;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.poi2.Poi;
import app.trip.TripQueries;
import app.trip2.TripBase;
import app.util5.FontLoader;
import itinerary.model.MapMode;

public class LocateGoogleMapFragment extends MapFragment<MarkerOptions> {

    public MapMode mode;
    public Poi poi;

    @Override
    public final String getScreenName() {
        return "Map-Locate-POI-G";
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final boolean shouldUseClustering() {
        return false;
    }

    @Override
    public final Object loadPoiData() {
        // Without a point null is returned, which applyLoadedData skips.
        if (poi != null) {
            int rgb = poi.mainColor;
            // Subject id 900002 gets a fixed "!" label drawn in the app typeface; every other
            // point uses its own symbol with a null typeface.
            String shortText = poi.subjectId == 900002 ?
                    "!"
                    : poi.symbol;

            Typeface typeface = poi.subjectId == 900002 ?
                    FontLoader.getAppTypeface(getContext())
                    : null;

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(
                    TripQueries.createVectorMarkerBitmap(rgb, shortText, typeface, getContext())));
            // The flag passed to buildMarker is true only in trip journal mode; a null mode counts
            // as not journal.
            return poi.buildMarker(descriptor, mode != null
                    && mode == MapMode.TRIP_JOURNAL);
        }
        return null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }

    @Override
    public final void setupViews() {
        MapMode defaultMode = MapMode.LOCATE_POI;
        Bundle arguments = getArguments();
        // Missing arguments or a missing mode key both fall back to the locate-poi mode id.
        int modeId = arguments != null ? arguments.getInt("com.velbevik.map.mode", defaultMode.id)
                : defaultMode.id;

        mode = MapMode.valueOf(modeId);
        poi = TripBase.fromFragmentArguments(this);
    }

    @Override
    public final void onPositionRestored(MapState state) {

    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return true;
    }

    @Override
    public final void onMapReady() {
        super.onMapReady();
        scheduleRefresh(false);
    }

    @Override
    public final void applyLoadedData(Object loadedObject, boolean isFirstLoad) {
        MarkerOptions data = (MarkerOptions) loadedObject;
        if (data != null) {
            // The marker is added before the camera moves to its position.
            mapView.googleMap.addMarker(data);
            MapUtils.moveToLatLng(data.getPosition(), mapView);
        }
    }

    @Override
    public final void onResumeMap() {

    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }
}
