/*
 * Background work that turns a trip timeline's stops and legs into Google map marker options and
 * at most one dashed polyline for a GoogleCruiseMapFragment. It reads the fragment's cruiseId,
 * themeColor, context and resources. It returns both lists packed in a RoutePair, whose stops slot
 * then holds markers and whose legs slot holds polylines. The fragment consumes that pair, and the
 * camera is then fitted to the bounds the fragment computed.
 */
package app.cruise.map;

import android.content.Context;
import android.graphics.Typeface;

import androidx.camera.core.impl.BaseTask;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.poi2.ParcelablePoint;

import app.route.model.RoutePair;
import app.trip.TripQueries;
import app.trip.timeline.TripTimelineData;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.travel.util.TravelUtils;
import app.util5.FontLoader;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * doInBackground builds marker and polyline options for the cruise, onPostExecute applies them to the fragment, and onPreExecute
 * refreshes the map.
 */
public final class CruiseRouteDataLoader extends BaseTask {
    public final GoogleCruiseMapFragment fragment;
    /**
     * Read in doInBackground, where stops become markers and legs become the polyline path.
     */
    public final TripTimelineData routeSource;

    public CruiseRouteDataLoader(GoogleCruiseMapFragment googleCruiseMapFragment, TripTimelineData tripTimelineData) {
        this.fragment = googleCruiseMapFragment;
        this.routeSource = tripTimelineData;
    }

    @Override
    public final void onPostExecute(Object o) {
        // The result is the RoutePair built by doInBackground, with MarkerOptions in stops and
        // PolylineOptions in legs.
        RoutePair routePair = (RoutePair) o;
        GoogleCruiseMapFragment mapFragment = this.fragment;
        // The fragment may be gone by the time the result arrives, and doInBackground returns null when it
        // already was.
        if (TravelUtils.isFragmentUnavailable(mapFragment) || routePair == null) {
            return;
        }
        mapFragment.applyRouteData(routePair);
        // applyRouteData has just set boundsBuilder and singleMarker. A null builder, as after a
        // route line without points, leaves the camera where it is.
        LatLngBounds.Builder builder = mapFragment.boundsBuilder;
        if (builder != null) {
            MapUtils.moveToBounds(mapFragment.singleMarker, builder, mapFragment.mapView);
        }
    }

    @Override
    public final void onPreExecute() {
        this.fragment.onResumeMap();
    }

    @Override
    public final Object doInBackground() {
        GoogleCruiseMapFragment mapFragment = this.fragment;
        if (TravelUtils.isFragmentUnavailable(mapFragment)) {
            return null;
        }
        ArrayList markers = new ArrayList();
        ArrayList polylines = new ArrayList();
        // An id below 1 gives an empty but non-null pair, so onPostExecute still applies it.
        if (mapFragment.cruiseId < 1) {
            return new RoutePair(markers, polylines);
        }
        Context context = mapFragment.getContext();
        HashMap typefaceCache = FontLoader.typefaceCache;
        Typeface typeface = Typeface.DEFAULT;
        RoutePair tripRouteData = this.routeSource;
        // Running stop index, written as the second snippet field so a marker click can report
        // which stop was tapped. With placeId 4, the third stop gets the snippet "4,2," followed
        // by its note.
        int i = 0;
        for (ParcelablePoint tripStopItem : (ArrayList<ParcelablePoint>) tripRouteData.stops) {
            // Anchor 0.5, 0.5 centers the numbered bitmap on the stop's position.
            MarkerOptions anchor = new MarkerOptions().position(tripStopItem.toLatLng()).anchor(0.5f, 0.5f);
            String note = tripStopItem.note;
            markers.add(anchor.icon(BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(TripQueries.createLayoutMarkerBitmap(mapFragment.themeColor, note, typeface, context)))).snippet(GoogleCruiseMapFragment.buildMarkerSnippet(tripStopItem.placeId, i, tripStopItem.note)));
            i++;
        }
        // The dashed route line is built only when the timeline reports multiple points; otherwise
        // the pair carries markers only.
        if (tripRouteData.hasMultiplePoints()) {
            ArrayList routePoints = new ArrayList();
            for (GeoPoint point : (ArrayList<GeoPoint>) tripRouteData.legs) {
                routePoints.add(point.toLatLng());
            }
            polylines.add(GoogleCruiseMapFragment.buildPolylineOptions(routePoints, mapFragment.getResources()));
        }
        return new RoutePair(markers, polylines);
    }
}
