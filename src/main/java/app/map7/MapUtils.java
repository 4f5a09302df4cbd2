/*
 * Static helpers that put MarkerOptions on a GoogleMtripMap's map, gather their positions into
 * LatLngBounds, and move the camera. moveToPoint and moveToBounds both end in moveCameraTo, which
 * either centers on the bounds at a chosen zoom or fits the whole bounds with padding. The two
 * factory methods build MarkerOptions from a database cursor row or a list item and pack ids,
 * rating and style into a comma-separated snippet.
 */
package app.map7;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.ArrayList;
import java.util.Iterator;

import app.database2.TravelDataHelper;
import app.poi.model.PoiListItem;
import app.util5.AppUtils;
import geo.GeoPoint;

public abstract class MapUtils {

    /**
     * Adds every option to the map and returns a builder that covers their positions; null or
     * empty input adds nothing and returns null. The Marker objects are not kept. The camera moves
     * only when animate is true, and markerMode then chooses centering over fitting in
     * moveToBounds.
     */
    public static LatLngBounds.Builder includeMarkersInBounds(ArrayList markerOptions, boolean animate, boolean markerMode,
                                                              GoogleMtripMap groundSpeaker) {
        if (markerOptions != null && !markerOptions.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            GoogleMap googleMap = groundSpeaker.googleMap;

            for (MarkerOptions mo : (ArrayList<MarkerOptions>) markerOptions) {
                final Marker marker = googleMap.addMarker(mo);
                builder.include(marker.getPosition());
            }
            if (animate) {
                moveToBounds(markerMode, builder, groundSpeaker);
            }
            return builder;
        }
        return null;
    }

    /**
     * Returns the added markers in input order, or an empty list for null or empty input. The
     * zIndex is written into the caller's options: with indexBase 100 the first option gets 32667
     * and the second 32666, so earlier options draw on top.
     */
    public static ArrayList addMarkersWithZIndex(ArrayList markerOptions, boolean moveCamera, int indexBase, GoogleMtripMap groundSpeaker) {
        ArrayList markerList = new ArrayList();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (markerOptions != null && !markerOptions.isEmpty()) {
            int i = 0;

            for (Iterator it = markerOptions.iterator(); it.hasNext(); i++) {
                MarkerOptions mo = (MarkerOptions) it.next();
                mo.zIndex(Short.MAX_VALUE - indexBase - i);

                final Marker marker = groundSpeaker.googleMap.addMarker(mo);
                markerList.add(marker);

                builder.include(mo.getPosition());
            }
            if (moveCamera) {
                // A single marker gives bounds of zero size, so it is centered at the default zoom
                // instead of fitted.
                moveToBounds(markerOptions.size() == 1, builder, groundSpeaker);
            }
        }
        return markerList;
    }

    public static void moveToLatLng(com.google.android.gms.maps.model.LatLng latlng, GoogleMtripMap groundSpeaker) {
        if (latlng != null) {
            double lat = latlng.latitude;
            if (TravelDataHelper.isValidCoordinate(lat, lat)) {
                moveToPoint(false, new GeoPoint(latlng), groundSpeaker);
            }
        }
    }

    /**
     * With zoomOut the camera centers on the bounds' center through moveToPoint at the default
     * zoom; otherwise it fits the bounds. build throws IllegalStateException if no point was
     * included.
     */
    public static void moveToBounds(boolean zoomOut, LatLngBounds.Builder builder, GoogleMtripMap groundSpeaker) {
        if (zoomOut) {
            moveToPoint(false, new GeoPoint(builder.build().getCenter()), groundSpeaker);
        } else {
            moveCameraTo(false, false, builder.build(), -1, groundSpeaker);
        }
    }

    /**
     * Null or invalid points are ignored; only the center of the box around the point is used,
     * together with the default zoom.
     */
    public static void moveToPoint(boolean animate, GeoPoint latlng, GoogleMtripMap groundSpeaker) {
        if (latlng != null && latlng.isValid()) {
            LatLngBounds bounds = app.util5.MapUtils.boundingBox(latlng, 321.868).toLatLngBounds();
            moveCameraTo(animate, true, bounds, -1.0f, groundSpeaker);
        }
    }

    /**
     * With moveCenter the camera goes to the bounds' center, and a zoom of -1 means
     * interpolateZoom over the map's minimum and maximum zoom. Without moveCenter the zoom is
     * ignored and the bounds are fitted with 15 px of padding. For example, on a map with a zoom
     * range of 2 to 21, a zoom of 25 becomes 2.
     */
    public static void moveCameraTo(boolean animate, boolean moveCenter, LatLngBounds boundsBuilder, float zoom, GoogleMtripMap
            groundSpeaker) {
        // a zoom outside the map's range falls back to the minimum zoom
        CameraUpdate cameraUpdate = moveCenter ?
                CameraUpdateFactory.newLatLngZoom(boundsBuilder.getCenter(), zoom == -1 ? app.util5.MapUtils.interpolateZoom(groundSpeaker
                        .googleMap.getMinZoomLevel(), groundSpeaker.googleMap.getMaxZoomLevel()) : ((zoom < groundSpeaker
                        .googleMap.getMinZoomLevel() || zoom > groundSpeaker.googleMap.getMaxZoomLevel()) ? groundSpeaker
                        .googleMap.getMinZoomLevel() : zoom)) :

                CameraUpdateFactory.newLatLngBounds(boundsBuilder, 15 /*padding*/);
        if (animate) {
            groundSpeaker.googleMap.animateCamera(cameraUpdate);
        } else {
            groundSpeaker.googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Reads one cursor row at its current position. The snippet has five fields: id, rating,
     * subject id, main color parsed with 0 as fallback, and symbol; the title comes from the name
     * column.
     */
    public static MarkerOptions markerOptionsFromCursor(Cursor data, BitmapDescriptor pinIcon) {
        final double latitude = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", data);
        final double longitude = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", data);
        final int poiId = TravelDataHelper.getIntColumn(BaseColumns._ID, data);
        final String poiTitle = TravelDataHelper.getStringColumn("ZA_ZNAME", data);
        final int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", data);

        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(pinIcon).snippet(poiId
                        + "," + TravelDataHelper.getFloatColumn("ZA_ZRATING", data) + "," + subjectId +
                        "," + AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", data)) +
                        "," + TravelDataHelper.getStringColumn("ZSYMBOL", data)).
                        title(poiTitle)
                .anchor(0.5f, 0.5f)
                .infoWindowAnchor(0.5f, 1.0f);
    }

    /**
     * Uses the same snippet layout as markerOptionsFromCursor, but takes the values from the list
     * item and appends a sixth field, 1.
     */
    public static MarkerOptions markerOptionsFor(PoiListItem c, BitmapDescriptor markerIcon) {
        return new MarkerOptions().position(c.getLatLng())
                .icon(markerIcon)
                .snippet(c.poiId + "," + c.rating + "," + c.subjectId + "," + c.mainColor + "," + c.symbol
                        + ",1")
                .title(c.name)
                .anchor(0.5f, 0.5f)
                .infoWindowAnchor(0.5f, 1.0f);
    }
}
