/*
 * Shows the trip route on the SK map. dataObserver is registered through TripViewModelFactory and
 * feeds background loads. Route updates and annotation taps become a TravelGroup. That group is
 * drawn either as a numbered marker or as a highlight, and tapping an annotation also selects the
 * matching page. onDestroy cancels both background jobs, closes locator and releases the observer.
 */
package app.map;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.map.base.SKBaseMapFragment;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.style.HeaderWriter;
import app.trip4.TripViewModelFactory;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.viewmodel3.TripViewModelProvider;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.compat.ColorUtils;

import geo.GeoPoint;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class SkMapFragment extends SKBaseMapFragment<ArrayList<MapAnnotation>> {

    /**
     * Mode 0 handles ArrayList results into pendingTask.
     */
    public SkDataObserver dataObserver = new SkDataObserver(this, 0);
    public Future loadTask;
    public TripViewModelFactory updateHelper;
    public HeaderWriter locator;
    /**
     * Colour of the numbered badge; it is read from resources in onViewReady and stays 0 until
     * then.
     */
    public int selectedColor;

    //-------------------------------------------ROUTE----------------------------------------------

    @Override
    public final String getScreenName() {
        return "Map-Browser-On-My-Way-SK";
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_new;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void notifyRouteUpdate(int groupId, Location location, int countNumber, int markerCount,
                                        String number, boolean isCurrentStop, String markerText,
                                        int positionCount, boolean autoCenter) {
        if (mapView == null) {
            return;
        }
        // Note the argument mapping: countNumber goes to start and markerCount goes to count. The
        // parameter order differs from the Google fragment's override.
        TravelGroup mGroup = new TravelGroup();
        mGroup.groupId = groupId;
        mGroup.setLocation(location);
        mGroup.count = markerCount;
        mGroup.address = number;
        mGroup.start = countNumber;
        if (isCurrentStop) {
            // The shown number is one-based, so a positionCount of 0 draws "1".
            showNumberedMarker(mGroup, positionCount + 1);
        } else {
            showHighlight(mGroup);
        }
        SKMapSurfaceViewIMap map = mapView;
        // Recentering keeps the current zoom level and moves only the centre.
        if (autoCenter) {
            float zoom = map.getZoomLevel();
            map.moveToLocation(GeoPoint.fromLocation(location), zoom);
        }
    }

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final void onViewReady() {
        Context context = getContext();
        selectedColor = ColorUtils.getColor(context, R.color.gh_subject_un_selected_center);
    }

    //-------------------------------------------ROUTE/FINISH---------------------------------------

    @Override
    public final void initControllers() {
        super.initControllers();
        updateHelper = TripViewModelFactory.getInstance(
                dataObserver,
                getActivity()
        );
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation annotation) {
        // The annotation's b value is both the POI key loaded from the database and the page id
        // selected afterwards.
        TravelGroup group = TravelDataHelper.loadPoi(annotation.b, getDatabase(), false);
        MapAnnotation config;
        // A highlighted MapAnnotation is redrawn with its stored index, so tapping a numbered
        // marker keeps its number; any other annotation becomes a plain highlight.
        if ((!(annotation instanceof MapAnnotation)) || (!(config = (MapAnnotation) annotation).highlighted)) {
            showHighlight(group);
        } else {
            showNumberedMarker(group, config.index);
        }
        TripViewModelProvider.selectPage(annotation.b, getActivity());
    }

    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion region) {
    }

    @Override
    public final void onPrepareData() {
        // Without a tapped annotation the callout is hidden; otherwise the background load is
        // started.
        if (tapAnnotation == null) {
            calloutView.setVisibility(View.GONE);
        } else {
            startBackgroundTask();
        }
    }

    @Override
    public final void showNumberedMarker(TravelGroup group, int position) {
        if ((mapView == null) || (group == null)) {
            return;
        }

        // Existing annotations and any earlier one with this group id are removed first, so the
        // group is never drawn twice.
        clearAnnotations();
        mapView.deleteAnnotation(group.groupId);
        // This first annotation uses selectedColor and the position label and is kept in
        // numberAnnotation. Only the second annotation is added to the map here.
        MapAnnotation annotation = AppUtils.createItineraryMarker(
                group.latitude,
                group.longitude,
                group.groupId,
                selectedColor,
                getContext(),
                Typeface.DEFAULT,
                String.valueOf(position),
                false
        );
        annotation.highlighted = true;
        annotation.index = position;
        numberAnnotation = annotation;

        annotation = AppUtils.createItineraryMarker(
                group.latitude,
                group.longitude,
                group.groupId,
                group.count,
                getContext(),
                FontLoader.getSubjectsTypeface(getContext()),
                group.address,
                true
        );
        // Both annotations are flagged highlighted with the index, which lets onAnnotationSelected
        // renumber the marker on a later tap.
        annotation.highlighted = true;
        annotation.index = position;
        mapView.addAnnotation(annotation);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the tap state, cancels both jobs and releases the observer so no callback reaches
        // the destroyed fragment.
        tapAnnotation = null;
        BackgroundExecutor.cancelFuture(loadTask);
        loadTask = null;
        BackgroundExecutor.cancelFuture(pendingTask);
        pendingTask = null;
        if (locator != null) {
            locator.close();
            locator = null;
        }
        if (updateHelper != null) {
            updateHelper.observe(dataObserver);
            updateHelper = null;
        }
        dataObserver = null;
    }

}
