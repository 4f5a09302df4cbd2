/*
 * Google Maps screen that shows a single position taken from its arguments. setMapStyle moves the
 * camera there when the coordinate is valid, and buildInitialPosition puts the same point in a
 * MapState. loadPoiData optionally builds one marker for it. applyLoadedData expects that same
 * MarkerOptions or null: it adds the marker and moves to its position. Both coordinates come from
 * center_latitude_key and center_longitude_key, each read with a default of -500.
 */
package app.map4;

import android.content.Context;
import android.os.Bundle;

import app.database2.TravelDataHelper;
import app.map6.MapState;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.compat.ColorUtils;

import geo.GeoPoint;

import mapview.MapArgs;

public class LocateMarkerFragment extends MapFragment<MarkerOptions> {
    @Override
    public final void setMapStyle(int i) {
        Bundle arguments = getArguments();
        // Nothing happens without arguments or before mapView exists.
        if (arguments != null && mapView != null) {
            // -500 marks a missing coordinate
            double latitude = arguments.getDouble("center_latitude_key", -500.0d);
            double longitude = arguments.getDouble("center_longitude_key", -500.0d);
            // The camera moves only when isValidCoordinate accepts the pair. Otherwise the map is
            // left as it is.
            if (TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                MapUtils.moveToPoint(false, new GeoPoint(latitude, longitude), mapView);
            }
        }
    }

    @Override
    public final String getScreenName() {
        return "Map-Locate-Position-G";
    }

    @Override
    public final MapState buildInitialPosition(MapArgs mapArgs) {
        Bundle arguments = getArguments();
        // Without arguments no initial state is returned. With them, absent keys give -500 in the
        // source point.
        if (arguments == null) {
            return null;
        }
        double latitude = arguments.getDouble("center_latitude_key", -500.0d);
        double longitude = arguments.getDouble("center_longitude_key", -500.0d);
        MapState mapState = new MapState();
        mapState.source = new GeoPoint(latitude, longitude);
        return mapState;
    }

    @Override
    public final Object loadPoiData() {
        BitmapDescriptor descriptor;
        Bundle arguments = getArguments();
        MarkerOptions markerOptions = null;
        // The marker is built only when show_indication_marker is true. Otherwise this returns
        // null.
        if (arguments != null && arguments.getBoolean("show_indication_marker")) {
            Context context = getContext();
            // The transport symbol for the NETWORK_3G_PING_SPEED_ID string is drawn only when the
            // NETWORK_3G_PING_SPEED_ID2 flag is set and that string is not blank. In every other
            // case the fixed label "6" is drawn. Both icons use starColor and the app typeface.
            if (arguments.getBoolean("NETWORK_3G_PING_SPEED_ID2") && !AppUtils.isBlank(arguments.getString("NETWORK_3G_PING_SPEED_ID"))) {
                descriptor = BitmapDescriptorFactory.fromBitmap(toBitmap(TripQueries.createVectorMarkerBitmap(ColorUtils.getColor(context, R.color.starColor), AppUtils.getTransportSymbol(arguments.getString("NETWORK_3G_PING_SPEED_ID")), FontLoader.getAppTypeface(context), context)));
            } else {
                descriptor = BitmapDescriptorFactory.fromBitmap(toBitmap(TripQueries.createVectorMarkerBitmap(ColorUtils.getColor(context, R.color.starColor), "6", FontLoader.getAppTypeface(context), context)));
            }
            double latitude = arguments.getDouble("center_latitude_key", -500.0d);
            double longitude = arguments.getDouble("center_longitude_key", -500.0d);
            // Anchor (0.5, 0.5) centres the icon on the position. A null title becomes the empty
            // string via stringOrDefault.
            markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(descriptor)
                    .title(AppUtils.stringOrDefault(arguments.getString("title_key"), "")).anchor(0.5f, 0.5f);
        }
        return markerOptions;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }
    @Override
    public final void setupViews() {}

    @Override
    public final void applyLoadedData(Object obj, boolean reload) {
        MarkerOptions markerOptions = (MarkerOptions) obj;
        // A null object means no marker was requested, so the map is untouched. This relies on
        // mapView.googleMap being ready when data arrives.
        if (markerOptions != null) {
            mapView.googleMap.addMarker(markerOptions);
            // The camera follows the marker's own position, so it matches the argument coordinate.
            MapUtils.moveToLatLng(markerOptions.getPosition(), mapView);
        }
    }

    @Override
    public final void onResumeMap() {}
    @Override
    public final boolean shouldUseClustering() {return false;}
    @Override
    public final boolean shouldLoadData() {
        return false;
    }
}
