/*
 * Shows nearby accommodation on the SK map surface in route mode. A kind-0 ListObserver registered
 * with the DocumentViewModelFactory turns list updates into prefetch tasks. Route updates and
 * annotation taps build a TravelGroup, drawn either as a numbered marker or as a plain highlight,
 * and taps also select the page. onDestroy clears the tap annotation, cancels both futures and
 * hands the observer back to the factory.
 */
package app.map.nearby;

import android.graphics.Typeface;
import android.location.Location;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

import app.map.base.SKBaseMapFragment;
import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;
import app.database2.TravelDataHelper;
import app.style.HeaderWriter;
import app.documents.viewmodel.DocumentViewModelFactory;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.viewmodel3.TripViewModelProvider;
import geo.GeoPoint;
import app.compat.ColorUtils;
import app.executor2.BackgroundExecutor;

public class NearAccommodationSKMapFragment extends SKBaseMapFragment<ArrayList<MapAnnotation>> {
    /**
     * Future of the latest cursor prefetch, replaced by ListObserver and cancelled in onDestroy.
     */
    public Future cursorTask;


    public HeaderWriter loader;
    public DocumentViewModelFactory listenerHolder;
    public int selectedColor;
    /** True until the first route is drawn, which fits the camera to it once. */
    public boolean zoomPending = true;
    public ListObserver listObserver;
    public NearAccommodationSKMapFragment() {
        super();
        listObserver = new ListObserver(this, 0);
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
    public final String getScreenName() {
        return "Map-Browser-Near-Accommodation-SK";
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void notifyRouteUpdate(int i, Location location, int i1, int i2, String s, boolean routed, String routedBy, int zoomLevel, boolean animate) {
        if (this.mapView == null) {
            return;
        }
        TravelGroup group = new TravelGroup();
        group.groupId = i;
        group.setLocation(location);
        group.count = i2;
        group.address = s;
        group.start = i1;
        // A routed update draws a numbered marker showing zoomLevel plus one, so zoomLevel 0 shows
        // "1"; otherwise a plain highlight is drawn.
        if (routed) {
            this.showNumberedMarker(group, zoomLevel + 1);
        } else {
            this.showHighlight(group);
        }

        SKMapSurfaceView sKMapSurfaceView = (SKMapSurfaceViewIMap) this.mapView;
        // The camera follows the location only when animate is set, and it keeps the current zoom.
        if (animate) {
            float f = sKMapSurfaceView.getZoomLevel();
            sKMapSurfaceView.moveToLocation(GeoPoint.fromLocation(location), f);
        }
    }

    @Override
    public final void onResumeMap() {

    }

    @Override
    public final void onViewReady() {
        // Used as the colour of the number marker in showNumberedMarker.
        this.selectedColor = ColorUtils.getColor(this.getContext(), R.color.gh_subject_un_selected_center);
    }

    @Override
    public final void initControllers() {
        super.initControllers();
        this.listenerHolder = DocumentViewModelFactory.getInstance(this.listObserver, this.getActivity());
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation sKAnnotation) {
        // The POI is reloaded by the annotation's b id; only a MapAnnotation flagged highlighted
        // is redrawn numbered with its stored index, and any other annotation becomes a plain
        // highlight.
        TravelGroup group = TravelDataHelper.loadPoi(sKAnnotation.b, this.getDatabase(), false);
        MapAnnotation marker;
        if (sKAnnotation instanceof MapAnnotation && (marker = (MapAnnotation) sKAnnotation).highlighted) {
            this.showNumberedMarker(group, marker.index);
        } else {
            this.showHighlight(group);
        }
        // The page is selected whichever way the annotation is redrawn.
        TripViewModelProvider.selectPage(sKAnnotation.b, this.getActivity());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared first so that a later onPrepareData hides the callout instead of starting
        // background work.
        this.tapAnnotation = null;
        // cancel(true) interrupts running prefetch work, and an interrupted task posts no result
        // back to this fragment.
        BackgroundExecutor.cancelFuture(this.cursorTask);
        this.cursorTask = null;
        BackgroundExecutor.cancelFuture(this.pendingTask);
        this.pendingTask = null;
        if (this.loader != null) {
            this.loader.release();
            this.loader = null;
        }

        if (this.listenerHolder != null) {
            // The same ListObserver given to getInstance in initControllers is passed back before
            // the references are dropped.
            this.listenerHolder.observe(this.listObserver);
            this.listenerHolder = null;
        }

        this.listObserver = null;
    }

    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion sKCoordinateRegion) {

    }

    @Override
    public final void onPrepareData() {
        if (this.tapAnnotation == null) {
            // With no tapped annotation the callout is hidden (8 is View.GONE) and no background
            // task starts.
            this.calloutView.setVisibility(8);
            return;
        }

        this.startBackgroundTask();
    }

    @Override
    public final void showNumberedMarker(TravelGroup group, int order) {
        if (this.mapView != null && group != null) {
            // deleteAnnotation with the group id removes any earlier annotation for this group
            // before the new markers are built.
            this.clearAnnotations();
            ((SKMapSurfaceViewIMap) this.mapView).deleteAnnotation(group.groupId);
            int id = group.groupId;
            double latitude = group.latitude;
            double longitude = group.longitude;
            int selectionId = this.selectedColor;
            // The number marker carries order as text, for example order 3 gives "3", and is drawn
            // in selectedColor with the default typeface; it is kept in numberAnnotation.
            String markerText = "" + order;
            this.getContext();
            HashMap typefaces = FontLoader.typefaceCache;
            Typeface typeface = Typeface.DEFAULT;
            MapAnnotation numberMarker = AppUtils.createItineraryMarker(latitude, longitude, id, selectionId, this.getContext(), typeface, markerText, false);
            numberMarker.highlighted = true;
            numberMarker.index = order;
            this.numberAnnotation = numberMarker;
            int labelId = group.groupId;
            double labelLatitude = group.latitude;
            double labelLongitude = group.longitude;
            int count = group.count;
            String labelText = group.address;
            Typeface typeface2 = FontLoader.getSubjectsTypeface(this.getContext());
            // The label marker uses the group's count, the subjects typeface and the address, and
            // is flagged highlighted with the same index, so tapping it redraws the numbered form.
            MapAnnotation labelMarker = AppUtils.createItineraryMarker(labelLatitude, labelLongitude, labelId, count, this.getContext(), typeface2, labelText, true);
            labelMarker.highlighted = true;
            labelMarker.index = order;
            ((SKMapSurfaceViewIMap) this.mapView).addAnnotation(labelMarker);
        }
    }
}
