/*
 * Background map task over one trip data object: onPreExecute resumes the fragment's map,
 * doInBackground turns each stop into a centred marker with a rendered layout icon and snippet and
 * the legs into one polyline, and onPostExecute hands the built RoutePair to the fragment and fits
 * the camera. Fragment availability is checked both before the background work and before applying
 * the result, so a fragment that goes away in between is left alone.
 */
package app.travelmap;

import android.content.Context;
import android.graphics.Typeface;

import androidx.camera.core.impl.BaseTask;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.poi2.ParcelablePoint;

import java.util.ArrayList;
import java.util.HashMap;

import app.travel.util.TravelUtils;

import app.map7.MapFragment;
import app.map7.MapUtils;

import app.util5.FontLoader;

import app.cruise.map.GoogleCruiseMapFragment;

import app.trip.TripQueries;

import app.route.model.RoutePair;

import app.trip.timeline.TripTimelineData;

import geo.GeoPoint;

/**
 * Builds map markers and a route line from the trip data in doInBackground, then onPostExecute applies the resulting
 * RoutePair to the fragment and moves the camera.
 */
public final class MarkerLoader extends BaseTask {

    public final TravelMapFragment fragment;
    /**
     * Read only in doInBackground, as the RoutePair holding stops and legs.
     */
    public final TripTimelineData result;

    public MarkerLoader(TravelMapFragment fragment, TripTimelineData result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onPostExecute(Object mapData) {
        RoutePair routePair = (RoutePair) mapData;
        TravelMapFragment f = fragment;
        // A null pair is what doInBackground returns when the fragment was unavailable, so both cases leave
        // the map untouched.
        if (!TravelUtils.isFragmentUnavailable(f) && routePair != null) {
            f.applyRouteData(routePair);
            // The camera moves only if the fragment holds a bounds builder after applyRouteData.
            if (f.boundsBuilder != null) {
                GoogleMtripMap google = f.mapView;
                MapUtils.moveToBounds(f.singleMarker, f.boundsBuilder, google);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs before doInBackground, so the map is resumed before markers are built.
        fragment.onResumeMap();
    }

    @Override
    public final Object doInBackground() {
        TravelMapFragment f = fragment;
        // Returning null makes onPostExecute skip the update.
        if (TravelUtils.isFragmentUnavailable(f)) return null;
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        ArrayList lines = new ArrayList<>();
        Context context = f.getContext();
        HashMap fontCache = FontLoader.typefaceCache;
        // Every marker icon is drawn with the default typeface and the fragment's theme colour.
        Typeface typeface = Typeface.DEFAULT;
        RoutePair route = result;
        int index = 0;
        for (ParcelablePoint stop : (ArrayList<ParcelablePoint>) route.stops) {
            MarkerOptions mo = new MarkerOptions()
                    .position(stop.toLatLng())
                    .anchor(0.5f, 0.5f);
            String note = stop.note;
            mo.icon(BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(
                    TripQueries.createLayoutMarkerBitmap(f.themeColor, note, typeface, context))));
            // The snippet carries the stop's list position starting at 0, e.g. the third stop gets
            // index 2, with its place id and note.
            mo.snippet(GoogleCruiseMapFragment.buildMarkerSnippet(stop.placeId, index, stop.note));
            markers.add(mo);
            index++;
        }

        // With too few points no polyline is built and the line list stays empty.
        if (route.hasMultiplePoints()) {
            ArrayList points = new ArrayList<>();
            for (GeoPoint leg : (ArrayList<GeoPoint>) route.legs) {
                points.add(leg.toLatLng());
            }
            lines.add(GoogleCruiseMapFragment.buildPolylineOptions(points, f.getResources()));
        }
        // This pair of markers and lines is the value onPostExecute receives.
        return new RoutePair(markers, lines);
    }
}
