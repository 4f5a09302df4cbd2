/*
 * Shows one point of interest on the SK map surface. setupViews reads the point from the fragment
 * arguments, loadPoiData looks up its group record in the travel database by poiId2, and
 * applyLoadedData stores that record, registers a hidden annotation for the point and centers the
 * map on it. Selecting an annotation adds the group marker again if missing, and onDestroy clears
 * both fields.
 */
package map.locate;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKScreenPoint;

import app.database2.TravelDataHelper;
import app.map.base.SKBaseMapFragment;
import app.map6.MapState;
import app.poi2.MapAnnotation;
import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.trip2.TripBase;
import app.util5.AppUtils;

public class LocateSkMapFragment extends SKBaseMapFragment<TravelGroup> {

    public Poi poi;
    public TravelGroup selectedAnnotation;

    @Override
    public final String getScreenName() {
        return "Map-Locate-POI-SK";
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final Object loadPoiData() {
        // Reads poi, so it depends on setupViews having stored it first.
        return TravelDataHelper.loadPoi(poi.poiId2, getTravelDatabase(), false);
    }

    @Override
    public final void onPrepareData() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_new;
    }

    @Override
    public final void setupViews() {
        poi = TripBase.fromFragmentArguments(this);
    }

    @Override
    public final void onPositionRestored(MapState state) {

    }

    @Override
    public final void applyLoadedData(Object loadedObject, boolean isFirstLoad) {
        TravelGroup data = (TravelGroup) loadedObject;
        if (data != null) {
            selectedAnnotation = data;

            // This hidden, non-tappable annotation is only recorded as the tap annotation; the
            // visible marker is built from the group record inside addPoiAnnotation.
            MapAnnotation annot = new MapAnnotation(poi.poiId2, 0);
            annot.visible = false;
            annot.tappable = false;
            annot.poi = poi;
            addPoiAnnotation(annot, selectedAnnotation);

            mapView.centerOn(poi);
        }
    }

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final void onLoadingChanged(boolean started) {
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation annotation) {
        // Before data loads, or after onDestroy clears the field, there is no group record and
        // selection does nothing.
        if(selectedAnnotation != null){
            addPoiAnnotation(annotation, selectedAnnotation);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        poi = null;
        selectedAnnotation = null;
    }

    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion region) {
    }

    @Override
    public final void onMapRegionChanged(SKCoordinateRegion region) {
    }

    @Override
    public final void onSingleTap(SKScreenPoint point) {
    }

    /**
     * Builds a big marker from the group's id, coordinates, start, count and address, adds it only
     * when the map does not already contain an equal annotation, and records annot as the tap
     * annotation in every case.
     */
    public final void addPoiAnnotation(SKAnnotation annot, TravelGroup item) {

        MapAnnotation mapAnnot = AppUtils.createMarker(item.groupId,
                item.latitude, item.longitude,
                false, -1,
                mapView.getBigMarkerView(item.start, item.count, item.address, null),
                null);

        if(! mapView.getAllAnnotations().contains(mapAnnot)) {
            mapView.addAnnotation(mapAnnot);
        }
        tapAnnotation = annot;
    }
}
