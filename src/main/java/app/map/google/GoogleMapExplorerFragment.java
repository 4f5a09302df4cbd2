/*
 * Feeds the Google map explorer screen with clustered POI markers. loadPoiData gathers markers
 * from two sources. First come the POIs from Poi.loadPois, with icons drawn from each poi's color
 * and symbol. Then come the map POI rows from a database cursor, optionally limited to favorites,
 * skipping rows whose id the first pass already added. applyLoadedData hands the list to the
 * cluster manager. Map center and loading changes both schedule a refresh, and onMapReady installs
 * MarkerInfoWindowAdapter for marker popups.
 */
package app.map.google;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.BaseColumns;

import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.map7.MapFragment;
import app.map7.MapUtils;
import mapview.MapArgs;
import map.marker.MarkerData;
import app.poi2.Poi;
import app.locale.UserPrefs;
import app.database.TravelDatabase;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import util.AppUtils;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.ArrayList;

public class GoogleMapExplorerFragment extends MapFragment<ArrayList<MarkerData>> {
    @Override
    public final String getScreenName() {
        return "Map-Explorer-G";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google_with_gps_and_balloon;
    }

    @Override
    public final void setupViews() {}

    @Override
    public final void onMapReady() {
        // The base setup runs first; a missing map view or a GoogleMap not yet created leaves the
        // default info windows in place.
        super.onMapReady();
        MapArgs map = this.mapView;
        if (map == null) return;
        GoogleMap googleMap = ((GoogleMtripMap) map).googleMap;
        if (googleMap == null) return;
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
    }

    @Override
    public final Object loadPoiData() {
        // Returns null only when the fragment is unavailable; every other path returns a list,
        // possibly empty.
        if (TravelUtils.isFragmentUnavailable(this)) return null;
        ArrayList<MarkerData> markers = new ArrayList<>();
        TravelDatabase db = getDatabase();

        // ids of the pois already added; stays null when loading them failed
        ArrayList<Integer> poiIdList = null;
        try {
            ArrayList<Integer> loadedIds = new ArrayList<>();
            ArrayList<MarkerData> loadedMarkers = new ArrayList<>();
            // Requires mapView to be a GoogleMtripMap; markers built before a failure are dropped
            // while poiIdList remains null.
            ArrayList<Poi> listPoi = (ArrayList<Poi>) Poi.loadPois(true, false,
                    this.mapView.mapDef, db);

            for (Poi poi : listPoi) {
                // Each icon is rendered from the poi's main color and symbol, and the poi id is
                // recorded so the cursor pass can skip it.
                loadedMarkers.add(new MarkerData(poi.buildMarkerOptions(
                        BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(TripQueries.createLayoutMarkerBitmap(poi.mainColor, poi.symbol, null, getContext()))))));loadedIds.add(poi.poiId2);
            }
            markers.addAll(loadedMarkers);
            poiIdList = loadedIds;
        } catch (Exception e) {}

        // Defaults to false when the SHOW_FAVORITE preference has never been written.
        boolean showOnlyFavorites = UserPrefs.getInstance(this.getContext()).getBoolean("SHOW_FAVORITE", false);
        try {
            Cursor cursor = TravelDataHelper.queryMapPois(showOnlyFavorites, db);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    // Skips duplicates: if the first pass added poi 7, a cursor row with _ID 7 is
                    // not added again. When that pass failed, poiIdList is null and every row is
                    // kept.
                    if (poiIdList != null && poiIdList.contains(TravelDataHelper.getIntColumn(BaseColumns._ID, cursor))) continue;
                    int poiTypeId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
                    // Uses 0 as the fallback color for the row's ZA_MAINCOLOR string.
                    int colorInt = AppUtils.parseColorOr(0, TravelDataHelper.getStringColumn("ZA_MAINCOLOR", cursor));
                    String symbolName = TravelDataHelper.getStringColumn("ZSYMBOL", cursor);
                    markers.add(new MarkerData(MapUtils.markerOptionsFromCursor(cursor, this.getMarkerIcon(poiTypeId, colorInt, symbolName))));
                }
            } catch (Throwable th) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {}
        return markers;
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        throw null;
    }

    @Override
    public final Bitmap createMarkerBitmap(int poiId, int poiColor, String symbolName) {
        // poiId is ignored; the bitmap depends only on color and symbol.
        return toBitmap(TripQueries.createLayoutMarkerBitmap(poiColor, symbolName, null, getContext()));
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final void applyLoadedData(Object array,boolean cl) {
        ArrayList<MarkerData> arr_res = (ArrayList<MarkerData>)array;
        // Replaces the cluster items only when data arrived and a cluster manager exists;
        // otherwise the current markers stay. The cl flag is not used.
        if(arr_res!=null && this.clusterManager!=null )this.clusterManager.setItems(arr_res);
    }

    @Override
    public final void onCenterChanged(GeoPoint point) {
        // Center and loading changes both trigger the same refresh with false.
        this.scheduleRefresh(false);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        this.scheduleRefresh(false);
    }

    @Override
    public final void onResumeMap() {
        MapArgs map = this.mapView;
        // Assumes mapView is a GoogleMtripMap; nothing happens before the map view exists.
        if (map != null) {
            ((GoogleMtripMap) map).resume();
        }
    }
}
