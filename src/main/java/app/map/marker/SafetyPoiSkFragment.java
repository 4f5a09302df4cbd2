/*
 * Shows a POI on an SK map with the safety-score annotations inside the map definition's box, and
 * opens a score balloon for the chosen one. setupViews reads the POI and the selected score row.
 * loadPoiData clears the map, builds a text annotation for each valid row and caches its details
 * by ROW_ID. The first applyLoadedData fits the camera and selects the recorded annotation; later
 * calls only add annotations. setMapStyle repeats the fit, and selectPoi binds cached details into
 * the balloon layouts.
 */
package app.map.marker;

import android.graphics.Typeface;
import android.os.BaseBundle;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;

import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.poi2.TravelGroupDetails;

import app.database2.TravelDataHelper;
import app.datepicker.TripUtils2;
import app.guide7.CityBounds;
import app.poi.map.BalloonMapFragment;
import app.safety.map.SafetyGoogleMapFragment;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.DeviceInfo;
import app.util5.FontLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SafetyPoiSkFragment extends BalloonMapFragment {

    /**
     * Maps ROW_ID to TravelGroupDetails. loadPoiData fills it, selectPoi reads it, and onDestroy
     * sets it to null.
     */
    public HashMap cachedPoiDetails = new HashMap();

    /**
     * Its groupId identifies the POI's own annotation, which onAnnotationSelected ignores.
     */
    public TravelGroup poiData;

    public SKCoordinate safetyCoordinate;

    /**
     * True until the first applyLoadedData. While it is true, loadPoiData flags the selected row's
     * annotation and records its id.
     */
    public boolean initialFit = true;

    /** ID_SAFETY_SCORE row id from the Bundle (set in setupViews). Marks the annotation to select. */
    public int selectedRowId;

    /** uniqueID of the composite annotation; -1 → selectPoi() is skipped. */
    public int selectedAnnotationId = -1;

    public SafetyPoiSkFragment() {
    }

    @Override
    public final boolean isPoiMode() {
        return true;
    }

    @Override
    public final String getScreenName() {
        return "Map-Safety-POI-SK";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_travel_safety_poi;
    }

    @Override
    public final void setupViews() {
        final BaseBundle args = getArguments();
        if (args == null) {
            return;
        }
        // Ids default to -10 when absent, and selectPoi rejects them as below 1.
        final int poiKey = args.getInt("ID_POI_KEY", -10);
        selectedRowId = args.getInt("ID_SAFETY_SCORE", -10);
        safetyCoordinate = TripUtils2.loadCoordinateById(selectedRowId, getDatabase());
        poiData = TravelDataHelper.loadPoi(poiKey, getDatabase(), false);
    }

    @Override
    public final void setMapStyle(int styleType) {
        if (poiData != null && safetyCoordinate != null) {
            final var displayMetrics = getResources().getDisplayMetrics();
            final int paddingDp = 40;
            final int paddingPx = (int) AppUtils.dpToPx(paddingDp, displayMetrics);

            final var deviceInfo = DeviceInfo.getInstance(getContext());
            final int halfHeight = deviceInfo.screenHeight / 2;
            final int paddingTop = Math.max(halfHeight, paddingPx) + paddingPx;

            final var boundingBox = CityBounds.boundingBoxOf(poiData,
                    new SKCoordinate(safetyCoordinate.latitude, safetyCoordinate.longitude));

            // Adding 0.5 before the cast rounds to the nearest pixel. For a 2000 px tall screen at
            // density 2.625, with paddingPx at 105: paddingTop = 1000 + 105 = 1105, offset 53,
            // left 39 and bottom 236, so fitBoundingBox gets 39, 236, 1158 and 150.
            final int offset = (int) (20.0f * displayMetrics.density + 0.5f);
            final int left = (int) (15.0f * displayMetrics.density + 0.5f);
            final int bottom = (int) (90.0f * displayMetrics.density + 0.5f);
            if (this.mapView != null) {
                this.mapView.fitBoundingBox(boundingBox, left, bottom, paddingTop + offset, 150);
            }
            // Does nothing until loadPoiData has filled cachedPoiDetails, and then only if
            // selectedRowId is a cached ROW_ID.
            selectPoi(selectedRowId);
        } else {
            super.setMapStyle(styleType);
        }
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation annotation) {
        // Tappable MapAnnotations, the POI's own annotation and, while poiData is set, a null
        // annotation all leave the balloon unchanged.
        if (annotation instanceof MapAnnotation && ((MapAnnotation) annotation).tappable) {
            return;
        }
        if ((poiData != null) && ((null == annotation) || (poiData.groupId == annotation.b))) {
            return;
        }
        if (annotation != null) {
            selectPoi(annotation.b);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (null != cachedPoiDetails) {
            cachedPoiDetails.clear();
            cachedPoiDetails = null;
        }
        poiData = null;
        safetyCoordinate = null;
    }

    @Override
    public final ArrayList loadPoiData() {
        final var annotations = new ArrayList<SKAnnotation>();
        // The query covers only the map definition's box. An exception anywhere, even while
        // opening the cursor, ends the load with the annotations built so far.
        try (var cursor = TripUtils2.queryScoresInBox(mapView.getMapDef(), getDatabase())) {
            final var context = getContext();
            double lat, lon;
            int score;
            // Map items and cached details from the previous load are dropped before rebuilding.
            mapView.clearAllItemsMap(false);
            cachedPoiDetails.clear();

            if (cursor != null) {
                cursor.moveToPosition(-1);
            }

            final HashMap fontCache = FontLoader.typefaceCache;
            final Typeface typeface = Typeface.DEFAULT;

            while (cursor != null && cursor.moveToNext()) {
                lat = TravelDataHelper.getDoubleColumn("ZSS_ZLATITUDE", cursor);
                lon = TravelDataHelper.getDoubleColumn("ZSS_ZLONGITUDE", cursor);
                if (!TravelDataHelper.isValidCoordinate(lat, lon)) {
                    continue;
                }
                score = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
                TravelDataHelper.getStringColumn("_id", cursor);
                int rowId = TravelDataHelper.getIntColumn("ROW_ID", cursor);

                // The selected row is drawn as selected only during the initial fit; later loads
                // draw it like the others.
                boolean isSelected = initialFit && selectedRowId == rowId;

                final var annotation2 = AppUtils.createTextMarker(lat, lon, rowId,
                        TripQueries.scoreToColor(score),
                        context, typeface, AppUtils.formatLocalized(context,"%d", score), isSelected);
                annotations.add(annotation2);

                // Record the uniqueID of the composite annotation for a later selectPoi()
                if (initialFit && selectedRowId == rowId) {
                    selectedAnnotationId = annotation2.b;
                }

                var safetyDetails = SafetyGoogleMapFragment.createMarkerItem(cursor, lat, lon, context);

                // Keyed by the boxed ROW_ID, which selectPoi looks up with an int.
                cachedPoiDetails.put(rowId, safetyDetails);
            }
        } catch (Exception e) {
            // do nothing
        }
        return annotations;
    }

    @Override
    public final void applyLoadedData(Object loaded, boolean animated) {
        ArrayList data = (ArrayList) loaded;
        // The camera fit and the selection run once, repeating the calculation in setMapStyle.
        if (initialFit) {
            // Fit camera on the POI and the safety coordinate
            if (poiData != null && safetyCoordinate != null) {

                final var displayMetrics = getResources().getDisplayMetrics();
                final int paddingDp = 40;
                final int paddingPx = (int) AppUtils.dpToPx(paddingDp, displayMetrics);

                final var deviceInfo = DeviceInfo.getInstance(getContext());
                final int halfHeight = deviceInfo.screenHeight / 2;
                final int paddingTop = Math.max(halfHeight, paddingPx) + paddingPx;

                final var boundingBox = CityBounds.boundingBoxOf(poiData,
                        new SKCoordinate(safetyCoordinate.latitude, safetyCoordinate.longitude));

                final int offset = (int) (20.0f * displayMetrics.density + 0.5f);
                final int left = (int) (15.0f * displayMetrics.density + 0.5f);
                final int bottom = (int) (90.0f * displayMetrics.density + 0.5f);
                if (this.mapView != null) {
                    this.mapView.fitBoundingBox(boundingBox, left, bottom, paddingTop + offset, 150);
                }
            } else {
                // Without the POI or the coordinate, the camera fits the map definition's box, or
                // stays put when there is none.
                final var bounds = mapView.getMapDef();
                if (bounds != null){
                    fitBoundingBox2(bounds.toBoundingBox(), 4, 4);
                }
            }if (selectedAnnotationId != -1) {
                selectPoi(selectedAnnotationId);
            }

            initialFit = false;
        }

        // Annotations go through the map view's event queue, while the POI marker below is added
        // directly on every call.
        mapView.queueEvent(() -> mapView.addAnnotations(data, SKAnimationSettings.d, true));

        // Add the main POI marker
        if (poiData != null) {
            final var mapSurface = mapView;
            final var poiMarker = AppUtils.createMarker(poiData.groupId, poiData.latitude, poiData.longitude,
                    false, -1, mapSurface.getBigMarkerView(poiData.start, poiData.count, poiData.address, null), null);
            mapSurface.addAnnotation(poiMarker, SKAnimationSettings.d, true);
        }
        
        getBottomPadding();
    }

    public final void selectPoi(int poiId) {
        // Ids below 1, including the -1 and -10 defaults, are ignored, as is any call before the
        // cache is filled or after onDestroy.
        if (null == balloonLayout || null == cachedPoiDetails || poiId < 1 || cachedPoiDetails.isEmpty()) {
            return;
        }

        balloonLayout2.setVisibility(View.VISIBLE);
        final TravelGroupDetails groupDetails = (TravelGroupDetails) cachedPoiDetails.get(poiId);
        // An id with no cached entry stops here, after balloonLayout2 has been made visible.
        if (groupDetails == null) {
            return;
        }

        replaceAnnotation(groupDetails);

        // Bind balloon content
        TripQueries.bindScores(groupDetails, balloonLayout2);

        // Show balloon
        AppUtils.slideInView(balloonLayout);
    }
}
