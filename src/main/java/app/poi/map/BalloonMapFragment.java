/*
 * Abstract map screen that marks one place with a text marker colored by its rank.
 * replaceAnnotation clears earlier markers and places the marker for the given group.
 * onLoadingChanged wipes all annotations and custom POIs when loading starts, and schedules a
 * refresh whether loading starts or stops. When listeners are set up, it binds balloonLayout2 and
 * loads filter content on an I/O thread; onDestroy releases that view.
 */
package app.poi.map;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKCoordinateRegion;

import java.util.HashMap;

import app.util5.AppUtils;

import app.util5.FontLoader;

import app.trip.TripQueries;

import app.poi2.TravelGroupDetails;

import app.map8.MapAnnotationLoader;

import app.travel.util.TravelUtils;

import app.db.stmt.ActionDispatcher;

import app.dispatch.CallbackDispatcher;

import app.executor2.BackgroundExecutor;

import app.compat.ColorUtils;

public abstract class BalloonMapFragment extends MapAnnotationLoader {

    public View balloonLayout2;

    @Override
    public final void onViewReady() {
        ColorUtils.getColor(getContext(), R.color.mainColor);
    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion region) { }

    @Override
    public final void hideBalloon() {
        // balloonLayout belongs to the base class. Nothing happens if it was never bound.
        if(balloonLayout == null) return;
        balloonLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onPrepareData() { }

    public final void replaceAnnotation(TravelGroupDetails t) {
        clearAnnotations();
        // An existing marker with the same group id is removed first, so repeated calls don't
        // stack markers for one group.
        mapView.deleteAnnotation(t.groupId);
        Context context = getContext();
        HashMap typefaceCache = FontLoader.typefaceCache;
        Typeface typeface = Typeface.DEFAULT;

        // Two markers are built from the same values and differ only in the last flag. One is kept
        // in numberAnnotation, and the other is added to the map.
        numberAnnotation = AppUtils.createTextMarker(t.latitude, t.longitude, t.groupId, TripQueries.scoreToColor(t.rank), context, typeface, t.name, false);
        mapView.addAnnotation(AppUtils.createTextMarker(t.latitude, t.longitude, t.groupId, TripQueries.scoreToColor(t.rank), context, typeface, t.name, true));
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Does nothing while the map view is missing or the fragment is no longer usable.
        if(mapView == null || TravelUtils.isFragmentUnavailable(this)) return;
        if(isLoading) {
            clearAnnotations();
            mapView.deleteAllAnnotationsAndCustomPOIs(true);
        }
        scheduleRefresh(false);
    }

    @Override
    public final void setupListeners(View view) {
        super.setupListeners(view);
        balloonLayout2 = getView().findViewById(R.id.balloonMainLayout);
        ViewGroup filterLL = view.findViewById(R.id.filterContentLL);
        ActionDispatcher callback = new ActionDispatcher(this, 23);
        // Filter content is loaded in the background only while the fragment is still usable.
        if (!TravelUtils.isFragmentUnavailable(this)) {
            BackgroundExecutor.runOnIo(new CallbackDispatcher(filterLL, this, callback, false, 17));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view reference so it is not kept after destruction.
        balloonLayout2 = null;
    }
}
