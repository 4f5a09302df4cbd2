/*
 * Shows journal pictures and videos as markers on a Google map. loadPoiData builds marker options
 * from the POI markers and the journal entries. applyLoadedData then fits the camera to those
 * markers, or, when there are none, to the selected city, and keeps the bounds so that setMapStyle
 * can move the camera there again later. onMapReady installs a MarkerInfoWindowAdapter, which
 * decodes each marker's comma-separated snippet to draw its balloon.
 */
package app.journal2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.map.google.GoogleMtripMap;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.guide7.CityBounds;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.poi2.JournalEntryQueries;
import app.task3.TaskRunnable;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.FontLoader;

import geo.GeoPoint;

import date.PlaceItem;

import mapview.MapArgs;

import java.util.ArrayList;

public class JournalMapFragment extends MapFragment<ArrayList<MarkerOptions>> {
    /**
     * Set by applyLoadedData, and true only when exactly one marker was loaded; it is passed with
     * the bounds to both MapUtils calls.
     */
    public boolean singleMarker;
    /**
     * pictureCount and placeCount are bound in setupListeners and cleared in onDestroy, so they
     * are null before binding and after destroy.
     */
    public TextView pictureCount;
    public TextView placeCount;
    /**
     * Bounds of the last non-empty marker list; it stays null until such a list arrives, which
     * keeps setMapStyle a no-op, and a later empty list does not reset it.
     */
    public LatLngBounds.Builder boundsBuilder;

    @Override
    public final String getScreenName() {
        return "Map-Journal-G";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final boolean shouldRefreshForType(int flags, boolean listMode) {
        return true;
    }

    @Override
    public final void onMapReady() {
        super.onMapReady();

        // Either a missing map view or a missing Google map skips all setup below, including the
        // delayed task.
        MapArgs map = this.mapView;
        if (map == null) {
            return;
        }

        // The cast assumes the map view is the Google-backed implementation; any other kind throws
        // ClassCastException here and in applyLoadedData.
        GoogleMap googleMap = ((GoogleMtripMap) map).googleMap;
        if (googleMap == null) {
            return;
        }

        // Replaces the default info windows with balloons built from each marker's snippet.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));

        // Starts TargetUpdater kind 0 on a background thread; nothing here orders it against the
        // delayed task posted next.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 0));
        // A Handler made this way is bound to the calling thread's looper, so the task runs on
        // that thread about one second after the map is ready.
        new Handler().postDelayed(new TaskRunnable(this, 12), 1000);
    }

    @Override
    public final ArrayList<MarkerOptions> loadPoiData() {
        // A null result is ignored by applyLoadedData, so the map keeps whatever it shows.
        if(TravelUtils.isFragmentUnavailable(this)){
            return null;
        }

        ArrayList<MarkerOptions> markers = new ArrayList<>();

        TravelDatabase database = getDatabase();
        // Markers from addPoiMarkers come first, followed by one marker per active journal entry.
        addPoiMarkers(markers, false, database);

        ArrayList<PlaceItem> poiList = new ArrayList<>();
        // try-with-resources closes the cursor, and the cursor may be null; any failure while
        // querying or reading stops collection but keeps the entries read so far.
        try (Cursor cursor = JournalEntryQueries.queryPicturesAndVideos(database)) {
            while (cursor != null && cursor.moveToNext()) {
                PlaceItem poi = JournalEntryQueries.entryFromCursor(cursor, database.context);
                poiList.add(poi);
            }
        } catch (Throwable ignored) {
        }

        for (PlaceItem poi : poiList) {
            BitmapDescriptor icon = this.getMarkerIcon(poi.parentId, poi.flags, poi.note);
            // Inactive entries get no marker.
            if (!poi.isActive()) {
                continue;
            }

            // The snippet below holds, by index: 0 uuid, 1 a fixed rating of 4.0, 2 parentId (the
            // adapter's marker id), 3 flags (balloon color), 4 note (icon text), 5 type, 6
            // localPath (picture file), 7 categoryId, 8 videoPath. No field may contain a comma,
            // because the adapter splits on commas and reads by position. The title carries the
            // thumbnail path, and anchor (0.5, 1.0) is the bottom-center of the icon.
            LatLng position = poi.toLatLng();

            // the snippet fields are read back by MarkerInfoWindowAdapter
            MarkerOptions options = new MarkerOptions()
                    .position(position).icon(icon)
                    .snippet(poi.uuid + ",4.0," + poi.parentId
                            + "," + poi.flags + "," + poi.note + "," + poi.type
                            + "," + poi.localPath + "," + poi.categoryId
                            + "," + poi.videoPath)
                    .title(poi.thumbnailPath)
                    .infoWindowAnchor(0.5f, 1.0f);

            markers.add(options);
        }

        return markers;
    }

    public final boolean shouldUpdateRouteOnDataRefresh() {
        return true;
    }

    @Override
    public final void applyLoadedData(Object loaded, boolean minimal) {
        // Unchecked cast; loaded is expected to be the list returned by loadPoiData.
        ArrayList<MarkerOptions> markers = (ArrayList<MarkerOptions>) loaded;
        MapArgs map = this.mapView;

        if(markers == null){
            return;
        }

        // Example: one marker sets singleMarker to true and three set it to false; in both cases
        // boundsBuilder is replaced with the new bounds.
        if (!markers.isEmpty()) {
            this.singleMarker = markers.size() == 1;
            this.boundsBuilder = MapUtils.includeMarkersInBounds(markers, true, this.singleMarker, (GoogleMtripMap) map);
        } else {
            // With no markers, the camera animates to the selected city's center at that city's
            // minimum zoom; a missing city or center leaves the camera where it is.
            CityBounds mapDef = CityBounds.findSelected(this.getDatabase());
            if (mapDef != null) {
                GeoPoint center = mapDef.getCenter();
                if (center != null) {
                    GoogleMtripMap mtripMap = (GoogleMtripMap) map;
                    LatLng latLng = center.toLatLng();
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, (float) mapDef.minZoom);
                    mtripMap.googleMap.animateCamera(update);
                }
            }
        }
    }

    @Override
    public final void setMapStyle(int journalMap) {
        // A no-op until applyLoadedData has stored bounds; after that, every call moves to those
        // same bounds.
        LatLngBounds.Builder builder = this.boundsBuilder;
        if(builder == null) {
            return;
        }

        MapUtils.moveToBounds(this.singleMarker, builder, this.mapView);
    }

    @Override
    public final void onResumeMap() {
        // Without a map view there is nothing to resume.
        MapArgs map = this.mapView;
        if (map != null) {
            ((GoogleMtripMap) map).resumeMap();
        }
    }

    @Override
    public final void setupListeners(View view) {
        super.setupListeners(view);

        // The place counter and visit icon are hidden and the journal banner is shown, while
        // pictureCount stays visible and is kept in a field; a missing view id would throw
        // NullPointerException.
        this.placeCount = view.findViewById(R.id.numberOfPlaceTV);
        this.placeCount.setVisibility(View.GONE);

        View visitView = view.findViewById(R.id.visitIV);
        visitView.setVisibility(View.GONE);

        this.pictureCount = view.findViewById(R.id.numberOfPictureTV);

        View topBannerView = view.findViewById(R.id.topBannerJournalLL);
        topBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the view references after destroy lets the views be collected, so any later
        // code that reads these fields must handle null.
        this.pictureCount = null;
        this.placeCount = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Resets the anchor to the bottom-center set in loadPoiData; returning false keeps the
        // map's default click handling, which centers the marker and opens its info window.
        marker.setInfoWindowAnchor(0.5f, 1.0f);
        return false;
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        throw null;
    }

    @Override
    public final Bitmap createMarkerBitmap(int flags, int counter, String text) {
        // The app typeface is loaded only for flags below 1 or equal to 900002. Flags 0 and 900002
        // get the font, while flags 5 passes null; the drawable is then converted to a Bitmap.
        boolean skipTypeface = flags >= 1 && flags != 900002;
        Typeface typeface = skipTypeface ? null : FontLoader.getAppTypeface(this.getContext());
        android.graphics.drawable.BitmapDrawable markerView = TripQueries.createLayoutMarkerBitmap(counter, text, typeface, this.getContext());
        return MapFragment.toBitmap(markerView);
    }
}
