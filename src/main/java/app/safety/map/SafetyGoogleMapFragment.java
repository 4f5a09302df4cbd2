/*
 * Shows safety scores as colored markers on a Google map, with a details balloon for the tapped
 * marker. loadPoiData reads each scored row inside the current map box. For each row it builds a
 * marker whose snippet holds id, label and color, and stores a TravelGroupDetails under the same
 * id in infoWindowCache. applyLoadedData adds the markers to the map. A marker tap or a balloon
 * request splits the snippet, looks the details up by its first field, binds them into
 * balloonLayout, and then adjustMapPadding keeps the map clear of the balloon.
 */
package app.safety.map;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.OneShotLayoutListener;

import com.alivetravel.app.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.map.google.GoogleMtripMap;

import java.util.ArrayList;
import java.util.HashMap;

import app.datepicker.TripUtils2;

import app.database.TravelDatabase;

import app.trip.TripQueries;

import app.poi.map.MapPoiFragment;

import app.poi2.TravelGroup;
import app.poi2.TravelGroupDetails;

import app.guide.ClickRouter;

import map.marker.MarkerData;


import app.travel.util.TravelUtils;

import app.compat3.StringUtils;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

import app.util5.FontLoader;

public class SafetyGoogleMapFragment extends MapPoiFragment<ArrayList<MarkerOptions>> {
    public View balloonLayout;


    /**
     * Builds the balloon details from the cursor's current row without moving the cursor, so it is
     * meant to be called inside a caller's row loop; the SK map fragment uses it too. Text columns
     * fall back to an empty string. tripName is assigned only when a place name can be formed, so
     * with a blank province and country it keeps its default.
     */
    public static TravelGroupDetails createMarkerItem(final Cursor cursor,
                                                      final double lat,
                                                      final double lng,
                                                      final Context context) {
        final TravelGroupDetails travelGroupDetails = new TravelGroupDetails(lat, lng);
        travelGroupDetails.groupId = TravelDataHelper.getIntColumn("ROW_ID", cursor);
        travelGroupDetails.name = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_ZSCORE", cursor), "");
        travelGroupDetails.rank = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
        travelGroupDetails.pictureUrl = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZBALOON_DATA", cursor), "");
        travelGroupDetails.shareCode = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_COMPOSITE_TITLE", cursor), "");

        String stateName = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_ZPROVINCE", cursor), "");
        final String cityName = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_ZCITY", cursor), "");
        final String countryName = AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_ZCOUNTRY", cursor), "");

        // a province named like its city is not repeated
        if (!AppUtils.isBlank(cityName) && cityName.equalsIgnoreCase(stateName)) {
            stateName = "";
        }
        // Rows whose district is Overall describe a whole area. Their title is province and
        // country joined by a comma, for example "Ontario, Canada", or whichever of the two is not
        // blank.
        if ("Overall".equalsIgnoreCase(AppUtils.stringOrDefault(
                TravelDataHelper.getColumnText("ZSS_ZDISTRICT", cursor), ""))) {
            if (!AppUtils.isBlank(stateName) && !AppUtils.isBlank(countryName)) {
                travelGroupDetails.tripName = StringHelper.concatThree(
                        stateName, ", ", countryName);
            } else if (!AppUtils.isBlank(stateName)) {
                travelGroupDetails.tripName = stateName;
            } else if (!AppUtils.isBlank(countryName)) {
                travelGroupDetails.tripName = countryName;
            }
        } else {
            // Other rows get a neighborhood line. A non-blank city is first joined with a comma
            // and then combined with the province, the country or both. If province and country
            // are both blank, neighborhood stays empty even when a city is present.
            String neighborhood = "";
            if (!AppUtils.isBlank(stateName) && !AppUtils.isBlank(countryName)) {
                final StringBuilder builder = new StringBuilder();
                if (!AppUtils.isBlank(cityName)) {
                    neighborhood = android.support.v4.media.StringHelpers.concat(cityName, ", ");
                }
                neighborhood = StringUtils.appendFour(neighborhood, stateName, ", ", countryName, builder);
            } else if (!AppUtils.isBlank(stateName)) {
                final StringBuilder builder = new StringBuilder();
                if (!AppUtils.isBlank(cityName)) {
                    neighborhood = android.support.v4.media.StringHelpers.concat(cityName, ", ");
                }
                neighborhood = android.support.v4.media.StringHelpers.appendAndBuild(builder, neighborhood, stateName);
            } else if (!AppUtils.isBlank(countryName)) {
                final StringBuilder builder = new StringBuilder();
                if (!AppUtils.isBlank(cityName)) {
                    neighborhood = android.support.v4.media.StringHelpers.concat(cityName, ", ");
                }
                neighborhood = android.support.v4.media.StringHelpers.appendAndBuild(builder, neighborhood, countryName);
            }
            // The blank check leaves tripName unset rather than filling the Neighborhood_in_STRING
            // resource with an empty place.
            if (!AppUtils.isBlank(neighborhood))
                travelGroupDetails.tripName = context.getString(
                        R.string.Neighborhood_in_STRING, neighborhood);
        }
        travelGroupDetails.position = AppUtils.parseIntOr(0,
                TravelDataHelper.getStringColumn("ZSS_ZCOMPOSITESCORE", cursor));
        return travelGroupDetails;
    }

    @Override
    public final boolean isExtendedMode() {
        return true;
    }

    @Override
    public final String getScreenName() {
        return "Map-Safety-G";
    }

    @Override
    public final Object loadPoiData() {
        // Returns null before touching the cache or the database when the fragment is unavailable.
        if (TravelUtils.isFragmentUnavailable(this))
            return null;
        // The cache is emptied before the new query, so a tap on a marker from an earlier box
        // finds no details and onMarkerClick shows nothing.
        infoWindowCache.clear();
        final ArrayList<MarkerOptions> markers = new ArrayList<>();
        final Context context = this.getContext();
        final TravelDatabase boundingBox = this.getDatabase();
        // The query is bounded by the map definition and the database held in boundingBox.
        // Try-with-resources closes the cursor both on normal exit and when reading a row throws.
        try (Cursor cursor = TripUtils2.queryScoresInBox(
                mapView.mapDef, boundingBox)) {
            if (cursor != null) {
                // Rewinding to before the first row makes the first moveToNext land on row 0.
                cursor.moveToPosition(-1);
            }

            final HashMap typefaceCache = FontLoader.typefaceCache;
            final Typeface typeface = Typeface.DEFAULT;

            while (cursor != null && cursor.moveToNext()) {
                final double latitude = TravelDataHelper.getDoubleColumn("ZSS_ZLATITUDE", cursor);
                final double longitude = TravelDataHelper.getDoubleColumn("ZSS_ZLONGITUDE", cursor);
                // A row whose coordinates fail the validity check gets neither a marker nor a
                // cache entry.
                if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                    continue;
                }
                final int rating = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
                final String id = TravelDataHelper.getStringColumn("_id", cursor);
                final String district = TravelDataHelper.getStringColumn("ZSS_ZDISTRICT", cursor);
                final String markerLabel = AppUtils.getArabicNumber(rating, context);

                // Overall rows use the vector marker bitmap and other rows the layout marker
                // bitmap, both colored by scoreToColor of the score and labeled with markerLabel.
                // The snippet keeps the id in field 0 because every lookup uses field 0, and
                // MarkerInfoWindowAdapter reads the label and color from fields 1 and 2. For id 42
                // it is "42," followed by the label, a comma and the color number.
                markers.add(new MarkerOptions().position(new LatLng(latitude, longitude))
                        .icon("Overall".equalsIgnoreCase(district) ? BitmapDescriptorFactory.fromBitmap(
                                app.map7.MapFragment.toBitmap(TripQueries.createVectorMarkerBitmap(
                                        TripQueries.scoreToColor(rating),
                                        markerLabel,
                                        typeface,
                                        context)))
                                : BitmapDescriptorFactory.fromBitmap(app.map7.MapFragment.toBitmap(
                                TripQueries.createLayoutMarkerBitmap(
                                        TripQueries.scoreToColor(rating),
                                        markerLabel,
                                        typeface,
                                        context))))
                        .snippet(id + "," + markerLabel + "," + TripQueries.scoreToColor(rating))
                        .anchor(0.5f, 0.5f));
                // The cache key is the same id string that leads the snippet, which is how a
                // marker tap finds these details.
                infoWindowCache.put(id, createMarkerItem(
                        cursor, latitude, longitude, context));
            }
        } catch (Exception exception) {
            // markers read so far are still shown
        }

        // Markers built before any failure are still handed to addPoiMarkers with the database,
        // and the same list is returned.
        addPoiMarkers(markers, true, boundingBox);
        return markers;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_google_travel_safety;
    }

    @Override
    public final void applyLoadedData(final Object data, final boolean b) {
        // A null or empty list leaves the map unchanged. Nothing already on the map is removed
        // here; each MarkerOptions is only added.
        final ArrayList<MarkerOptions> markers = (ArrayList<MarkerOptions>) data;
        if (markers != null) {
            final GoogleMtripMap map = this.mapView;
            if (!markers.isEmpty()) {
                for (MarkerOptions markerItem : markers) {
                    map.googleMap.addMarker(markerItem);
                }
            }
        }

    }

    @Override
    public final void setupListeners(View view) {
        super.setupListeners(view);
        // The balloon is found in the root view after the base setup. It stays null if the layout
        // lacks it, and onMarkerClick, showPoiBalloon, updateBalloon and getBottomPadding all skip
        // the balloon while it is null.
        balloonLayout = this.getView().findViewById(R.id.balloonMainLayout);
    }

    @Override
    public final int getBottomPadding() {
        // The floor is dpToPx(80) plus 30 pixels; if dpToPx gives 160, that is 190. With a
        // balloon, the result is the larger of the floor and the balloon height below the top of
        // realTopLL. For example, a height of 400 with realTopLL at top 50 gives max(190, 350) =
        // 350.
        final int balpadding = (int) AppUtils.dpToPx(80, getResources().getDisplayMetrics()) + 30;
        if (this.balloonLayout != null) {
            return Math.max(balpadding,
                    balloonLayout.getMeasuredHeight() -
                            balloonLayout.findViewById(R.id.realTopLL).getTop()
            );
        }

        return balpadding;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the reference on destroy stops the fragment from holding the old view
        // hierarchy.
        balloonLayout = null;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Every path returns true, which tells the Google map the tap is handled, so its default
        // camera move and info window are skipped. The info window is opened here explicitly with
        // showInfoWindow. A blank snippet, or an id with no cached details, consumes the tap
        // without showing anything.
        final String safetyItemIds = marker.getSnippet();
        if (AppUtils.isBlank(safetyItemIds)) {
            return true;
        }
        final String[] markerArray = safetyItemIds.split(",");
        final TravelGroupDetails travelGroupDetails = (TravelGroupDetails) infoWindowCache.get(markerArray[0]);
        if (travelGroupDetails == null) {
            return true;
        }
        marker.showInfoWindow();
        if (balloonLayout != null) {
            TripQueries.bindScores(travelGroupDetails, balloonLayout);
            AppUtils.slideInView(balloonLayout);
            adjustMapPadding();
        }
        return true;
    }

    @Override
    public final boolean shouldLoadData() {
        return false;
    }

    @Override
    public final boolean showPoiBalloon(final MarkerData markerData) {
        // Uses the same lookup as onMarkerClick, starting from a MarkerData snippet and opening no
        // info window. The cache must be non-empty for the lookup to run, and the method returns
        // true whether or not a balloon was shown.
        if (markerData != null) {
            final String safetyItemIds = markerData.snippet;
            if (!AppUtils.isBlank(safetyItemIds)) {
                if (balloonLayout != null) {
                    if (infoWindowCache != null && !infoWindowCache.isEmpty()) {
                        final String[] markerArray = safetyItemIds.split(",");
                        final TravelGroupDetails travelGroupDetails = (TravelGroupDetails) infoWindowCache.get(markerArray[0]);
                        if (balloonLayout != null && travelGroupDetails != null) {
                            TripQueries.bindScores(travelGroupDetails, balloonLayout);
                            AppUtils.slideInView(balloonLayout);
                            adjustMapPadding();
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
        // Each call creates a new adapter, so its reused view is shared only among the windows of
        // that adapter.
        return new MarkerInfoWindowAdapter(this);
    }

    @Override
    public final Bitmap createMarkerBitmap(int icon, final int colors, final String mLabelStr) {
        // Draws the layout marker with the given color and label and a null typeface, then
        // converts it with toBitmap.
        return app.map7.MapFragment.toBitmap(TripQueries.createLayoutMarkerBitmap(colors, mLabelStr, null, getContext()));
    }

    @Override
    public final void updateBalloon(final TravelGroup travelGroup) {
        if (balloonLayout == null) {
            return;
        }
        // Only a TravelGroupDetails is bound, using the subjects typeface. Any other group leaves
        // the balloon untouched, and so does a null balloonLayout, which is checked above. Clicks
        // on the balloon are routed through a ClickRouter built with this fragment.
        if (travelGroup instanceof TravelGroupDetails) {
            final TravelGroupDetails travelGroupDetails = (TravelGroupDetails) travelGroup;
            TripQueries.bindCompositeView(travelGroupDetails, FontLoader.getSubjectsTypeface(getContext()), balloonLayout);
            balloonLayout.setOnClickListener(new ClickRouter(this, 18));
            AppUtils.slideInView(balloonLayout);
            adjustMapPadding();
        }
    }

    /** A tap on the score balloon closes it, as hideBalloon closes the balloon of the SK map. */
    public final void onActionButtonClick() {
        AppUtils.slideOutView(balloonLayout);
        hideBalloon();
    }

    /**
     * Pads the Google map so that its left edge starts at the right of compositeScoreLL and its
     * bottom clears getBottomPadding. Before the balloon has been measured its height is 0, so a
     * OneShotLayoutListener is registered on the view tree instead of padding with that height.
     * balloonLayout must be non-null when this is called.
     */
    public final void adjustMapPadding() {
        if (balloonLayout.getMeasuredHeight() == 0) {
            balloonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this, 3));
        } else {
            GoogleMap googleMap = mapView.googleMap;
            googleMap.setPadding(getView().findViewById(R.id.compositeScoreLL).getRight(), 0, 0, this.getBottomPadding());
        }
    }

}
