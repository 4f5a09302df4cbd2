/*
 * Shows a POI on a Google map with nearby safety-score markers, and shows a balloon of score
 * details for the chosen marker. setupViews reads the POI and the selected score row from the
 * arguments. loadPoiData turns each cursor row into a marker, caches a TravelGroupDetails per row
 * in infoWindowCache under its subject id, and keeps the selected row's marker apart.
 * applyLoadedData adds the markers and, on the first load only, fits the camera and opens the
 * selected marker. Each marker snippet starts with the subject id, which onMarkerClick and
 * showPoiBalloon use to find the cached details.
 */
package app.map.marker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.view.View;

import androidx.appcompat.widget.OneShotLayoutListener;

import com.alivetravel.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.map.google.GoogleMtripMap;
import com.zentatec.ngx.SKCoordinate;

import app.poi2.Poi;
import app.poi2.TravelGroup;
import app.poi2.TravelGroupDetails;

import app.compat3.StringUtils;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.datepicker.TripUtils2;
import app.map7.MapFragment;
import app.map7.MapUtils;
import app.poi.map.MapPoiFragment;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.DeviceInfo;
import app.util5.FontLoader;
import app.travel.util.TravelUtils;
import map.marker.MarkerData;
import ui.ClickDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class SafetyPoiGoogleFragment extends MapPoiFragment<MarkerBatch> {

    /**
     * ROW_ID of the score row drawn as the composite marker. It is -10 when the argument is
     * missing and is set to -1 after the first applyLoadedData, so later loads put every row into
     * the regular marker list.
     */
    public int selectedPoiId;

    /**
     * POI loaded from ID_POI_KEY. Together with safetyCoordinate it decides whether the camera
     * fits on the POI, and its marker is appended to every batch.
     */
    public Poi poiEntity;

    /**
     * Coordinate of the selected score row. It stays null when setupViews finds no arguments, and
     * then the camera falls back to the map's own bounds.
     */
    public SKCoordinate safetyCoordinate;

    /** First {@link #applyLoadedData} only: fit camera + select the composite score marker. */
    public boolean firstLoad = true;

    public SafetyPoiGoogleFragment() {
    }

    /**
     * Reads the cursor's current row without moving the cursor. loadPoiData passes only
     * coordinates that passed isValidCoordinate. name and rank both come from ZSS_ZSCORE, as text
     * and as an int. position is ZSS_ZCOMPOSITESCORE parsed by parseIntOr with 0 as the fallback
     * argument.
     */
    public static TravelGroupDetails createPoiInfo(
            Cursor cursor, double lat, double lon, Context context) {
        
        TravelGroupDetails groupDetails = new TravelGroupDetails(lat, lon);
        
        String score = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_ZSCORE", cursor), "");
        
        groupDetails.name = score;
        
        int rank = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
        groupDetails.rank = rank;
        
        String jasonBaloon = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZBALOON_DATA", cursor), "");
        
        groupDetails.pictureUrl = jasonBaloon;
        groupDetails.shareCode = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_COMPOSITE_TITLE", cursor), "");
        
        String stateText = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_ZPROVINCE", cursor), "");
        String cityTxt = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_ZCITY", cursor), "");
        String couType = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_ZCOUNTRY", cursor), "");
        
        // A province equal to the city, ignoring case, is dropped so the place is not named twice.
        // For example, city "Madrid", province "madrid" and country "Spain" leave only the city
        // and the country for the steps below.
        if (!AppUtils.isBlank(cityTxt) && cityTxt.equalsIgnoreCase(stateText)) {
            stateText = "";
        }
        
        String districtTxt = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZSS_ZDISTRICT", cursor), "");
        // For an "Overall" district the city is left out, and the label is the province and
        // country, or whichever of the two is present. With both blank, tripName is not assigned
        // here.
        if ("Overall".equalsIgnoreCase(districtTxt)) {
            if (!AppUtils.isBlank(stateText) && !AppUtils.isBlank(couType)) {
                groupDetails.tripName = StringHelper.concatThree(stateText, ", ", couType);
            } else if (!AppUtils.isBlank(stateText)) {
                groupDetails.tripName = stateText;
            } else if (!AppUtils.isBlank(couType)) {
                groupDetails.tripName = couType;
            }
        } else {
            // Other districts put the city, when present, as a prefix before the province and
            // country, and the result is wrapped in the Neighborhood_in_STRING resource. In the
            // Madrid example the third branch runs. With province and country both blank, tripName
            // stays empty, so a city alone is never shown.
            String tripName = "";
            if (!AppUtils.isBlank(stateText) && !AppUtils.isBlank(couType)) {
                StringBuilder sb = new StringBuilder();
                String prefix = AppUtils.isBlank(cityTxt) ? "" : android.support.v4.media.StringHelpers.concat(cityTxt, ", ");
                tripName = StringUtils.appendFour(prefix, stateText, ", ", couType, sb);
            } else if (!AppUtils.isBlank(stateText)) {
                StringBuilder sb = new StringBuilder();
                String prefix = AppUtils.isBlank(cityTxt) ? "" : android.support.v4.media.StringHelpers.concat(cityTxt, ", ");
                tripName = android.support.v4.media.StringHelpers.appendAndBuild(sb, prefix, stateText);
            } else if (!AppUtils.isBlank(couType)) {
                StringBuilder sb = new StringBuilder();
                String prefix = AppUtils.isBlank(cityTxt) ? "" : android.support.v4.media.StringHelpers.concat(cityTxt, ", ");
                tripName = android.support.v4.media.StringHelpers.appendAndBuild(sb, prefix, couType);
            }
            if (!AppUtils.isBlank(tripName)) {
                groupDetails.tripName = context.getString(R.string.Neighborhood_in_STRING, tripName);
            }
        }
        
        String compsiteScore = TravelDataHelper.getStringColumn("ZSS_ZCOMPOSITESCORE", cursor);
        int composteScoreint = AppUtils.parseIntOr(0, compsiteScore);
        
        groupDetails.position = composteScoreint;
        
        return groupDetails;
    }

    @Override
    public final boolean isPoiMode() {
        return true;
    }

    @Override
    public final boolean isExtendedMode() { return false; }

    @Override
    public final String getScreenName() {
        return "Map-Safety-POI-G";
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google_travel_safety_poi;
    }

    @Override
    public final void setupViews() {
        final BaseBundle args = getArguments();
        if (args == null) {
            return;
        }
        // Both ids default to -10 when absent. With no arguments at all every field keeps its
        // default, so poiEntity and safetyCoordinate stay null.
        selectedPoiId = args.getInt("ID_SAFETY_SCORE", -10);
        safetyCoordinate = TripUtils2.loadCoordinateById(selectedPoiId, getDatabase());

        final int poiKey = args.getInt("ID_POI_KEY", -10);
        poiEntity = Poi.loadPoiFull(poiKey, getDatabase());
    }

    /**
     * Fits the camera to include both the selected POI and the safety coordinate.
     */
    public final void fitCameraToPoi() {
        // Needs poiEntity and safetyCoordinate set; both callers check this first.
        final var res = getResources();
        final var metrics = res.getDisplayMetrics();
        final int paddingDp = 40;
        final int paddingPx = (int) AppUtils.dpToPx(paddingDp, metrics);

        final var deviceInfo = DeviceInfo.getInstance(getContext());
        final double halfHeight = deviceInfo.screenHeight * 0.1;
        final int paddingTop = (int) (Math.max(halfHeight, paddingPx) + paddingPx);

        final var gmap = mapView;
        final var bounds = LatLngBounds.builder()
                .include(poiEntity.getLatLng())
                .include(new LatLng(safetyCoordinate.latitude, safetyCoordinate.longitude))
                .build();
                
        int paddingRight = (int) Math.max(deviceInfo.screenWidth * 0.5, paddingPx);

        // newLatLngBounds(bounds, width, height, padding) takes a box size. paddingRight and
        // paddingTop are therefore the width and height, in pixels, that both points must fit in,
        // with a 15 px inset. For a 1080x2000 screen and a paddingPx of 105, height = max(200,
        // 105) + 105 = 305 and width = max(540, 105) = 540.
        final var update = CameraUpdateFactory.newLatLngBounds(bounds, paddingRight, paddingTop, 15);
        gmap.googleMap.moveCamera(update);
    }

    /**
     * Fits the camera on the POI and the safety coordinate when both are known.
     */
    @Override
    public final void setMapStyle(int styleType) {
        // When both points are known, the camera fit replaces the style change and styleType goes
        // unused.
        if (poiEntity != null && safetyCoordinate != null) {
            fitCameraToPoi();
        } else {
            super.setMapStyle(styleType);
        }
    }

    @Override
    public final Object loadPoiData() {
        // applyLoadedData ignores a null result, so nothing is drawn for this load.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return null;
        }

        // Cleared first so that details from an earlier load cannot answer a tap on a marker that
        // is no longer built.
        infoWindowCache.clear();

        final ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
        MarkerOptions compositeMarkerOptions = null;

        final var context = getContext();
        final TravelDatabase database = getDatabase();
        try (Cursor cursor = TripUtils2.queryBalloonData(poiEntity, database)) {
            if (cursor != null) {
                cursor.moveToPosition(-1);
            }

            final HashMap fontCache = FontLoader.typefaceCache;
            final Typeface typeface = Typeface.DEFAULT;
            double lat, lon;
            int score;
            String subjectId;

            while (cursor != null && cursor.moveToNext()) {
                lat = TravelDataHelper.getDoubleColumn("ZSS_ZLATITUDE", cursor);
                lon = TravelDataHelper.getDoubleColumn("ZSS_ZLONGITUDE", cursor);
                // Rows with invalid coordinates get neither a marker nor a cache entry.
                if (!TravelDataHelper.isValidCoordinate(lat, lon)) {
                    continue;
                }

                score = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
                subjectId = TravelDataHelper.getStringColumn("_id", cursor);

                TravelDataHelper.getStringColumn("ZSS_ZDISTRICT", cursor);

                int poiIdTmp = TravelDataHelper.getIntColumn("ROW_ID", cursor);

                // The snippet is id, formatted score and color, joined by commas. The click
                // handlers use field 0 as the cache key, so for _id "12" the key is "12", and an
                // id containing a comma would not be found.
                String detailsTxt = subjectId + "," + AppUtils.getArabicNumber(score, context) + "," + TripQueries.scoreToColor(score);

                // The selected row uses the vector bitmap and stays out of the list, so
                // applyLoadedData can add it last and open it. If several rows share this ROW_ID,
                // the last one wins.
                if(selectedPoiId == poiIdTmp) {
                    compositeMarkerOptions = new MarkerOptions()
                            .position(new LatLng(lat, lon))
                            .icon(BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(TripQueries.createVectorMarkerBitmap(TripQueries.scoreToColor(score), AppUtils.getArabicNumber(score, context), typeface, context))))
                            .snippet(detailsTxt)
                            .anchor(0.5f, 0.5f);
                } else {
                    final MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(lat, lon))
                            .icon(BitmapDescriptorFactory.fromBitmap(MapFragment.toBitmap(TripQueries.createLayoutMarkerBitmap(TripQueries.scoreToColor(score), AppUtils.getArabicNumber(score, context), typeface, context))))
                            .snippet(detailsTxt)
                            .anchor(0.5f, 0.5f);

                    markerOptionsList.add(markerOptions);
                }

                final TravelGroupDetails groupDetails = createPoiInfo(cursor, lat, lon, context);

                // Every valid row is cached, including the selected one, so a tap on any score
                // marker finds its details.
                infoWindowCache.put(subjectId, groupDetails);
            }
        } catch (Exception e) {
            // Ignore errors
        }

        // Also reached after an exception in the loop; markers built before it are kept and the
        // POI marker is still added.
        if (poiEntity != null) {
            markerOptionsList.add(poiEntity.buildMarker(
                    getMarkerIcon(poiEntity.subjectId, poiEntity.mainColor, poiEntity.symbol),
                    false));
        }
        addPoiMarkers(markerOptionsList, true, database);

        return new MarkerBatch(markerOptionsList, compositeMarkerOptions);
    }

    @Override
    public final void applyLoadedData(Object data, boolean animated) {
        // A null batch draws nothing and leaves firstLoad true, so the camera fit waits for the
        // next non-null load.
        if (data == null) return;
        MarkerBatch markerBatch = (MarkerBatch) data;
        final var gmap = mapView;
        ArrayList<MarkerOptions> markerOptionsList = markerBatch.markers;
        if (!markerOptionsList.isEmpty()) {
            for (MarkerOptions options : markerOptionsList) {
                gmap.googleMap.addMarker(options);
            }
        }
        if (!firstLoad) return;
        firstLoad = false;
        if (poiEntity != null && safetyCoordinate != null) {
            fitCameraToPoi();
        } else {
            var cityBounds = mapView.mapDef;
            // Without city bounds the camera stays where it is.
            if (cityBounds != null) {
                var latLngBounds = cityBounds.toLatLngBounds();
                MapUtils.moveCameraTo(false, false, latLngBounds, -1f, mapView);
            }
        }
        // The composite marker is added after the camera move and opened as a tap would open it.
        // Resetting selectedPoiId stops later loads from setting a row apart again.
        if(markerBatch.options != null){
            var marker = mapView.googleMap.addMarker(markerBatch.options);
            onMarkerClick(marker);
            selectedPoiId = -1;
        }
    }

    @Override
    public final int getBottomPadding() {
        // Returns the gap between the bottom of waterMarkTV and the top of realTopLL, minus 4 dp.
        // For example, a top of 1500, a bottom of 300 and 11 px give 1189.
        final var waterMarkTV = getView().findViewById(R.id.waterMarkTV);
        int bottomY = waterMarkTV.getBottom();
        final var realTopLL = getView().findViewById(R.id.realTopLL);
        int topY = realTopLL.getTop();

        final var displayMetrics = getResources().getDisplayMetrics();
        int padding = (int) AppUtils.dpToPx(4, displayMetrics);

        return topY - bottomY - padding;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        poiEntity = null;
        safetyCoordinate = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Always returns true, so the Maps library treats the click as handled and skips its
        // default behaviour. The info window opens only for markers whose snippet id has cached
        // details.
        final String snippetTxt = marker.getSnippet();
        if (AppUtils.isBlank(snippetTxt)) {
            return true;
        }

        final String[] details = snippetTxt.split(",");
        final TravelGroupDetails groupDetails = (TravelGroupDetails) infoWindowCache.get(details[0]);
        if (groupDetails == null) {
            return true;
        }

        marker.showInfoWindow();

        if (null != balloonView)  {
            final View view = getView();
            TripQueries.bindScores(groupDetails, view);
            AppUtils.slideInView(balloonView);
            applyCompositeScorePadding();
        }

        return true;
    }

    public final void applyCompositeScorePadding() {
        // The measured height is read here. A value of 0 means the balloon is not laid out yet, so
        // a global layout listener is registered instead of padding now.
        var viewWidth = balloonView.getMeasuredHeight();
        if(viewWidth == 0) {
            balloonView.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this, 9));
        }
        else {
            final var map = mapView;
            View view = getView();
            // Left padding is the right edge of compositeScoreLL, so the map content clears the
            // score panel. Bottom padding comes from getBottomPadding.
            map.googleMap.setPadding(view.findViewById(R.id.compositeScoreLL).getRight(), 0, 0, getBottomPadding());
        }
    }

    @Override
    public final Bitmap createMarkerBitmap(int id, int order, String title) {
        return MapFragment.toBitmap(TripQueries.createMarkerBitmap(getContext(), order, title));
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        return new MarkerInfoWindowAdapter(this);
    }

    @Override
    public final void updateBalloon(TravelGroup detail) {

        if (null == balloonView) {
            return;
        }

        final Context context = getContext();
        final Typeface typeface = FontLoader.getSubjectsTypeface(context);
        TripQueries.bindCompositeView((TravelGroupDetails) detail, typeface, balloonView);

        // setOnClickListener replaces any earlier listener, so repeated updates leave exactly one.
        balloonView.setOnClickListener(new ClickDispatcher(this, 17));

        AppUtils.slideInView(balloonView);
        applyCompositeScorePadding();
    }

    @Override
    public final boolean showPoiBalloon(MarkerData annotation) {
        // Returns true in every case. A missing annotation, a blank snippet or an absent balloon
        // shows nothing.
        if ((null == annotation) || (AppUtils.isBlank(annotation.snippet)) || (null == balloonView)) {
            return true;
        }

        if (null != infoWindowCache && !infoWindowCache.isEmpty()) {
            final String snippetTxt = annotation.snippet;
            final String[] details = snippetTxt.split(",");

            //here the first item in details array is the subject id
            if ((poiEntity != null) && (poiEntity.poiId2 == AppUtils.parseIntObject(details[0]))) {
                //no action
            } else {
                // An id equal to the POI's own poiId2 opens no balloon. Any other id with cached
                // details binds its scores.
                final TravelGroupDetails groupDetails = (TravelGroupDetails) infoWindowCache.get(details[0]);
                if ((null != balloonView) && (null != groupDetails)) {
                    final View view = getView();
                    TripQueries.bindScores(groupDetails, view);
                    AppUtils.slideInView(balloonView);
                    applyCompositeScorePadding();
                }
            }
        }
        return true;
    }

}
