/*
 * Shows risk areas as circles on a Google map. loadPoiData parses the "risk-data" argument, a JSON
 * object whose "geoCircles" array holds lat, lng and rkm entries, into CircleOptions.
 * applyLoadedData then adds each circle to the map and moves the camera to bounds that cover all
 * of them. Loading or centre changes only schedule a refresh, and marker taps are consumed without
 * further action.
 */
package app.risk;

import android.graphics.Color;
import android.util.DisplayMetrics;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.ArrayList;

import app.geo.GeoMath;
import geo.GeoPoint;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.database2.TravelDataHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskAlertFragment extends MapFragment<ArrayList<CircleOptions>> {

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google_risk_alert;
    }

    @Override
    public final String getScreenName() {
        return "Map-Risk-Alert-G";
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final Object loadPoiData() {
        // Returns null when the fragment is unavailable or the argument is blank; otherwise it
        // returns a list, which may be empty.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return null;
        }

        ArrayList<CircleOptions> circles = new ArrayList<>();
        try {
            final String riskDataJson = TravelUtils.getStringCompat(getArguments(), "risk-data");
            if (AppUtils.isBlank(riskDataJson)) {
                return null;
            }
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Stroke width of one density-independent pixel, e.g. 3 px at density 3.0.
            float d = AppUtils.dpToPx(1, displayMetrics);
            JSONObject json = new JSONObject(riskDataJson);
            final JSONArray geoCircles = json.optJSONArray("geoCircles");
            // A missing or non-array "geoCircles" leaves the list empty.
            for (int i = 0; geoCircles != null && i < geoCircles.length(); i++) {
                JSONObject jsonGeoElement = geoCircles.optJSONObject(i);
                // optDouble returns NaN for a missing or non-numeric field.
                final double lat = jsonGeoElement.optDouble("lat");
                final double lng = jsonGeoElement.optDouble("lng");
                final double rkm = jsonGeoElement.optDouble("rkm");
                if (TravelDataHelper.isValidCoordinate(lat, lng) && !Double.isNaN(rkm)) {
                    // A "rkm" of 2.5 gives a 2500 m radius. An entry with a missing "rkm" is skipped.
                    circles.add(new CircleOptions()
                            .center(new LatLng(lat, lng))
                            .strokeWidth(d)
                            .radius(rkm * 1000) // km to metres
                            .strokeColor(Color.BLUE)
                            .fillColor(Color.argb(50, 0, 0, 255)));
                }
            }
        } catch (Exception e) {
            // keep the circles parsed so far
        }
        return circles;
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final void applyLoadedData(Object data, boolean fromCache) {
        // draw risk circles
        ArrayList<CircleOptions> circles = ArrayList.class.cast(data);
        // Class.cast passes null through, so null data draws nothing; an empty list also leaves
        // the camera where it is.
        if (circles != null) {
            GoogleMtripMap mapView = this.mapView;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if (!circles.isEmpty()) {
                for (CircleOptions o : circles) {
                    mapView.googleMap.addCircle(o);
                    final LatLng center = o.getCenter();
                    final double radiusMeters = o.getRadius();

                    // tim duong bao
                    final LatLng north = GeoMath.destinationPoint(center, radiusMeters, 0);
                    final LatLng east = GeoMath.destinationPoint(center, radiusMeters, 90);
                    final LatLng south = GeoMath.destinationPoint(center, radiusMeters, 180);
                    final LatLng west = GeoMath.destinationPoint(center, radiusMeters, 270);
                    builder.include(north).include(east).include(south).include(west);
                }
                // camera
                final int size = circles.size();
                // The first argument is true only when exactly one circle was drawn.
                MapUtils.moveToBounds(size == 1, builder, mapView);
            }
        }
    }

    @Override
    public final void onResumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        scheduleRefresh(false);
    }

    @Override
    public final void onCenterChanged(GeoPoint mapCenter) {
        scheduleRefresh(false);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map neither opens an info window nor moves the
        // camera for it.
        return true;
    }

    @Override
    public final boolean shouldUseClustering() {
        return false;
    }
}
