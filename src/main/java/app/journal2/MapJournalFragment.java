/*
 * Builds the marker list for a journal map and opens a balloon when a marker is tapped.
 * loadPoiData keeps existing annotations that fall outside the current tile, then adds markers for
 * journal entries whose ids were not already collected. applyLoadedData hands the list to the map
 * thread. A bounding box computed during loading is stored, so later setMapStyle calls frame the
 * same markers. onAnnotationSelected uses the two balloon views inflated in setupListeners: one
 * shows a picture, the other binds a point of interest.
 */
package app.journal2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.map.base.SKBaseMapFragment;
import app.poi2.JournalEntryQueries;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.trip.TripQueries;
import app.trip.ui2.ProgressClickListener;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.FontLoader;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;

import date.PlaceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.ImageLoader;

public class MapJournalFragment extends SKBaseMapFragment<ArrayList<MapAnnotation>> {
    public View balloonView;
    public View pictureBalloonView;
    public TextView pictureCountView;
    public TextView placeCountView;
    public ImageView pictureView;

    /**
     * Set only when loadPoiData fits the loaded markers. setMapStyle reuses it so a restyle keeps
     * the same framing, and onDestroy clears it.
     */
    public SKBoundingBox boundingBox;

    @Override
    public final void onPrepareData() {

    }

    @Override
    public final ArrayList<MapAnnotation> loadPoiData() {
        // Each return of null below means the fragment became unavailable mid-load, so callers
        // must accept null as well as a list.
        ArrayList<MapAnnotation> poiList = new ArrayList<>(200);
        try {
            // The editor is created once from the holder's SharedPreferences and cached in field
            // d, then applied on every load.
            io.grpc.okhttp.internal.f_2 editorHolder = (io.grpc.okhttp.internal.f_2) preferences.a_3;
            if (editorHolder.d == null) {
                editorHolder.d = ((SharedPreferences) editorHolder.b).edit();
            }
            ((SharedPreferences.Editor) editorHolder.d).apply();
            CityBounds tileDef = mapView.getCurrentTileDef();
            Objects.toString(tileDef);

            // load custom poi
            List<SKAnnotation> allAnnotations = mapView.getAllAnnotations();
            // The returned collection is matched against each annotation's b; annotations found in
            // it are only updated, never re-added or used in the exclusion list.
            ArrayList removedAnnotations = loadPoiMarkers(poiList, false);

            if (TravelUtils.isFragmentUnavailable(this)) return null;

            // Collects quoted ids for an SQL exclusion list; for ids 12 and 40 it becomes
            // "'12','40',", and the trailing comma is passed to AppUtils.trimAfterLast before
            // querying.
            String annotationIdsIn = "";
            for (SKAnnotation skAnnotation : allAnnotations) {
                if (TravelUtils.isFragmentUnavailable(this)) return null;

                if (removedAnnotations != null && removedAnnotations.contains(skAnnotation.b)) {
                    if (skAnnotation instanceof MapAnnotation) {
                        // Only tappable annotations get their a flag set here.
                        if (((MapAnnotation) skAnnotation).tappable) {
                            ((MapAnnotation) skAnnotation).a = true;
                        }
                    }
                } else {
                    SKCoordinate c = skAnnotation.e;

                    // The bounds are half-open in opposite directions. Latitude counts if it is in
                    // [min, max), and longitude if it is in (min, max]. So a point exactly on
                    // minLatitude is inside, and one exactly on minLongitude is outside.
                    final boolean isInTile = c.latitude < tileDef.maxLatitude &&
                            c.latitude >= tileDef.minLatitude &&
                            c.longitude > tileDef.minLongitude &&
                            c.longitude <= tileDef.maxLongitude;

                    if (skAnnotation instanceof MapAnnotation) {
                        MapAnnotation mapAnnotation = (MapAnnotation) skAnnotation;
                    }
                    // Annotations outside the tile are kept by adding them to the result. Those
                    // inside are dropped from the list, but their ids still join the exclusion
                    // list.
                    if (!isInTile) {
                        if (skAnnotation instanceof MapAnnotation) {
                            ((MapAnnotation) skAnnotation).a = true;
                            poiList.add(((MapAnnotation) skAnnotation));
                        }
                    }

                    annotationIdsIn += "'" + skAnnotation.d.b + "',";
                }
            }

            if (TravelUtils.isFragmentUnavailable(this)) return null;


            // load place poi
            TravelDatabase database = getDatabase();
            // The inner try means a failed entry query only loses the entry markers; annotations
            // already gathered are still returned.
            try (Cursor db = JournalEntryQueries.queryEntriesExcludingIds(
                    AppUtils.trimAfterLast(",", annotationIdsIn), database)) {
                // A null cursor simply skips the loop, and the fragment check stops reading as
                // soon as it goes away.
                while (db != null && db.moveToNext() && !TravelUtils.isFragmentUnavailable(this)) {

                    AirportPoi loc =  new AirportPoi(JournalEntryQueries.entryFromCursor(db, database.context));

                    // Entries with no label or that fail isValid get no marker.
                    if (AppUtils.isBlank(loc.markerLabel)) continue;
                    if (!loc.isValid()) continue;

                    // The marker id is derived from name2's hash, so entries with the same name2
                    // share an id.
                    poiList.add(AppUtils.createMarker(loc.name2.hashCode(),
                            loc.latitude, loc.longitude, false, -1,
                            mapView.getMarkerView(loc.markerIcon, loc.markerColor, loc.markerLabel),
                            loc.name2));
                }

                // Framing happens only when a focus is pending and at least one marker was found,
                // and it uses the same 80 and 300 arguments as setMapStyle.
                if (pendingFocus && poiList.size() > 0) {
                    boundingBox = CityBounds.boundingBoxOfItems(poiList);
                    fitBoundingBox2(boundingBox, 80, 300);
                }
            } catch (Exception e) {
                Log.e("MapJournalFragment", "Failed to load place entries", e);
            }

            if (TravelUtils.isFragmentUnavailable(this)) return null;

        } catch (Exception e) {
            Log.e("MapJournalFragment", "Failed to load map annotations", e);
        }

        // Any exception above is logged, and the list built so far is returned.
        return poiList;

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk;
    }

    @Override
    public final void setupListeners(View rootView) {

        // ProgressClickListener(1) on the root view takes clicks that would otherwise reach views
        // behind it.
        rootView.setOnClickListener(new ProgressClickListener(1));
        pictureCountView = rootView.findViewById(R.id.numberOfPictureTV);
        placeCountView = rootView.findViewById(R.id.numberOfPlaceTV);

        placeCountView.setVisibility(View.GONE);
        rootView.findViewById(R.id.visitIV).setVisibility(View.GONE);
        rootView.findViewById(R.id.topBannerJournalLL).setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because they serve as the callout's custom view in
        // onAnnotationSelected, not as part of the layout.
        balloonView = inflater.inflate(R.layout.custom_balloon_overlay_osm_no_arrow, null);
        balloonView.findViewById(R.id.arrowBalloon1).setVisibility(View.GONE);
        pictureBalloonView = inflater.inflate(R.layout.custom_balloon_overlay_sk_picture, null);
        pictureView = pictureBalloonView.findViewById(R.id.pictureIV);

    }

    @Override
    public final void applyLoadedData(Object loaded, boolean focusRequested) {
        ArrayList<MapAnnotation> items = (ArrayList<MapAnnotation>) loaded;

        // The list is not added here; MapTask in mode 0 receives it on the map view's event queue.
        mapView.queueEvent(new MapTask(this, items, 0));
    }

    @Override
    public final void onResumeMap() {

    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final void enableLocationTracking() {
        super.enableLocationTracking();
        // After the base tracking setup, TargetUpdater in mode 1 runs on the IO executor.
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 1));
    }

    @Override
    public final String getScreenName() {
        return "Map-Journal-SK";
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation skAnnotation) {

        // Stored before the checks below, so a null selection clears the previous tap.
        this.tapAnnotation = skAnnotation;

        if (skAnnotation != null) {

            if (mapView == null) return;

            if (TravelUtils.isFragmentUnavailable(this)) return;
            if (calloutView == null) return;
            // The entry is looked up by the annotation's d.b, the same id that loadPoiData puts in
            // the exclusion list.
            PlaceItem item = JournalEntryQueries.findEntryById(skAnnotation.d.b, getDatabase());
            if (item == null) return;

            // entries of these types show the picture balloon
            if (item.type == 1 || item.type == 7) {
                calloutView.setCustomView(pictureBalloonView);
                ImageLoader.loadImageOrDefault(item.localPath, true, pictureView);

                calloutView.showAtLocation(skAnnotation.e, true, (SKMapSurfaceView) mapView);
            } else {
                // Other entry types get a balloon only when they point to a source, and nothing is
                // shown when that source cannot be loaded.
                if (item.sourceId > 0) {
                    calloutView.setCustomView(balloonView);

                    TravelGroup poi = TravelDataHelper.loadPoi(item.sourceId, getDatabase(), true);
                    // The balloon is already set as the custom view, but it is not shown if the
                    // lookup fails.
                    if (poi == null) return;

                    TripQueries.bindSubjectView(poi, FontLoader.getSubjectsTypeface(getContext()), balloonView);

                    calloutView.showAtLocation(skAnnotation.e, true, (SKMapSurfaceView) mapView);
                }
            }
        }
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void onDestroy() {
        // The base class is torn down first, then every view and cached value this class holds is
        // released.
        super.onDestroy();
        tapAnnotation = null;
        balloonView = null;
        pictureBalloonView = null;
        pictureCountView = null;
        placeCountView = null;
        pictureView = null;
        boundingBox = null;
    }

    @Override
    public final void setMapStyle(int topPadding) {
        if (boundingBox != null) {
            // Reframes the journal markers with the padding used in loadPoiData; without a stored
            // box it falls back to the base style.
            fitBoundingBox2(boundingBox, 80, 300);
        } else {
            super.setMapStyle(topPadding);
        }
    }
}
