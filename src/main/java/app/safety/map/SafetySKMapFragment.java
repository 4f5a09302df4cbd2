/*
 * Shows safety scores on the SK map as text annotations and binds a tapped annotation's details
 * into the balloon. loadPoiData queries the scored rows in the current map box, makes one
 * annotation per row with valid coordinates, and stores the matching TravelGroupDetails in
 * markersById under that row's ROW_ID. applyLoadedData clears the map and queues a
 * DispatchRunnable carrying the loaded list on the map view. The details come from
 * SafetyGoogleMapFragment.createMarkerItem, so both maps build the same balloon text.
 */
package app.safety.map;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.poi2.MapAnnotation;

import java.util.ArrayList;
import java.util.HashMap;

import app.datepicker.TripUtils2;

import app.util5.FontLoader;
import app.util5.AppUtils;

import app.database2.TravelDataHelper;

import app.trip.TripQueries;

import app.travel.util.TravelUtils;

import app.executor.DispatchRunnable;

import app.poi.map.BalloonMapFragment;

import app.poi2.TravelGroupDetails;

public class SafetySKMapFragment extends BalloonMapFragment {
    /**
     * Holds TravelGroupDetails keyed by the boxed int ROW_ID. It is cleared at the start of each
     * load and set to null in onDestroy.
     */
    public HashMap markersById = new HashMap<>();

    @Override
    public final String getScreenName() {
        return "Map-Safety-SK";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_travel_safety;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onAnnotationSelected(final SKAnnotation annotation) {
        // An annotation flagged tappable returns at once and opens no balloon.
        if (annotation instanceof MapAnnotation && ((MapAnnotation) annotation).tappable) {
            return;
        }

        // The lookup needs balloonLayout, a non-null annotation and a non-empty markersById. Found
        // details replace the annotation and are bound into balloonLayout2, while balloonLayout is
        // the view that slides in.
        if (balloonLayout != null && annotation != null && markersById != null && !markersById.isEmpty()) {
            TravelGroupDetails travelGroupDetails;
            if ((travelGroupDetails = (TravelGroupDetails) markersById.get(annotation.b)) != null) {
                replaceAnnotation(travelGroupDetails);
                TripQueries.bindScores(travelGroupDetails, balloonLayout2);
                AppUtils.slideInView(balloonLayout);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (markersById != null) {
            markersById.clear();
            markersById = null;
        }
    }

    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion region) {

    }

    @Override
    public final ArrayList loadPoiData() {
        final ArrayList annotations = new ArrayList<>();
        // Try-with-resources closes the cursor whether the loop finishes or a row throws.
        try (Cursor cursor = TripUtils2.queryScoresInBox(
                mapView.getMapDef(), this.getDatabase())) {
            final Context context = this.getContext();
            markersById.clear();
            if (cursor != null) {
                cursor.moveToPosition(-1);
            }
            final HashMap typefaceCache = FontLoader.typefaceCache;
            final Typeface typeface = Typeface.DEFAULT;

            while (cursor != null && cursor.moveToNext()) {
                final double latitude = TravelDataHelper.getDoubleColumn("ZSS_ZLATITUDE", cursor);
                final double longitude = TravelDataHelper.getDoubleColumn("ZSS_ZLONGITUDE", cursor);
                if (!TravelDataHelper.isValidCoordinate(latitude, longitude)) {
                    continue;
                }
                final int rating = TravelDataHelper.getIntColumn("ZSS_ZSCORE", cursor);
                TravelDataHelper.getStringColumn("_id", cursor);
                final String district = TravelDataHelper.getStringColumn("ZSS_ZDISTRICT", cursor);
                final int rowId = TravelDataHelper.getIntColumn("ROW_ID", cursor);

                // The annotation is given rowId, the same value used as the markersById key, and a
                // flag that is true for Overall rows. Its text is the score formatted with %d in
                // the context's locale, so a score of 7 shows as 7 in the locale's digits.
                annotations.add(AppUtils.createTextMarker(
                        latitude,
                        longitude,
                        rowId,
                        TripQueries.scoreToColor(rating),
                        context,
                        typeface,
                        AppUtils.formatLocalized(context, "%d", new Object[]{rating}),
                        "Overall".equalsIgnoreCase(district)));

                // ROW_ID is read again from the same row, so this key always equals the rowId
                // given to the annotation above.
                markersById.put(TravelDataHelper.getIntColumn("ROW_ID", cursor),
                        SafetyGoogleMapFragment.createMarkerItem(
                                cursor,
                                latitude,
                                longitude,
                                context));
            }
        } catch (Exception exception) {
            // annotations read so far are still shown
        }
        return annotations;
    }

    @Override
    public final void applyLoadedData(final Object data, final boolean b) {
        // Nothing on the map is changed when the fragment is unavailable.
        if (TravelUtils.isFragmentUnavailable(this))
            return;
        // The map is cleared first, with false passed to clearAllItemsMap, and only then is the
        // DispatchRunnable holding this fragment and the data queued on the map view.
        mapView.clearAllItemsMap(false);
        mapView.queueEvent(
                new DispatchRunnable(this, data, 26));
        this.getBottomPadding();
    }

}
