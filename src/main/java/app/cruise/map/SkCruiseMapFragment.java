/*
 * SK map implementation of the cruise map. It shows stops as theme-colored text annotations, and
 * showAnnotation replaces the current highlight with a highlighted copy of the chosen one. The
 * selected stop's index goes to the activity-scoped TripViewModelProvider, as the Google variant
 * does on marker click. setMapStyle fits the camera to cruiseBounds when it is set.
 * onSurfaceCreated swaps the loading placeholder for the live map, and onDestroy drops the marker
 * cache, releases the binder callback and cancels any pending load.
 */
package app.cruise.map;

import app.executor.DispatchRunnable;

import android.app.Application;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKCoordinateRegion;

import app.poi2.MapAnnotation;
import app.poi2.ParcelablePoint;

import app.itinerary2.SummaryItem;
import app.itinerary2.TravelDayItem;
import app.itinerary2.VisitRecord;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;

import app.compat.ColorUtils;

import datetime.DateTimeUtils;

import app.map.base.SKBaseMapFragment;

import app.guide7.CityBounds;

import app.util5.AppUtils;
import app.util5.FontLoader;
import app.util5.MapUtils;
import app.util5.VisibilityAnimListener;

import app.viewmodel3.TripViewModelProvider;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import app.trip.timeline.TripViewModelFactory;
import app.model3.Place2;

import app.executor2.BackgroundExecutor;

public class SkCruiseMapFragment extends SKBaseMapFragment<ArrayList<ParcelablePoint>> {
    /**
     * When non-null it takes over from the base style handling: setMapStyle frames this box,
     * passing 150 and 150 to fitBoundingBox2.
     */
    public SKBoundingBox cruiseBounds;
    public int themeColor;
    public TripViewModelFactory binder;
    public HashMap markerCache = new HashMap<>();
    public ChangeObserver callback = new ChangeObserver(this, 7);

    /**
     * Builds one stop point with its coordinates and level, a formatted arrival and departure
     * text, the place id, a numeric label and a day title. It also sets the resolved place's
     * region when one is found.
     */
    public static ParcelablePoint createPlaceItem(int placeId, double latitude, double longitude, TravelDayItem dayItem,
                                                  VisitRecord visit, int dayNumber, OffsetDateTime arrival, OffsetDateTime departure,
                                                  int height, boolean useSequence, int displayIndex, Application application) {
        ParcelablePoint placeItem = new ParcelablePoint(latitude, longitude);
        placeItem.level = height;
        placeItem.text = AppUtils.htmlToSpanned(DateTimeUtils.formatDateTime(arrival, departure, false, application), false, null, null);
        placeItem.placeId = placeId;
        // With useSequence false and dayNumber 0 the label is "1", because day numbers are shifted
        // to start at 1. With useSequence true and displayIndex 7 the label is "7".
        placeItem.note = AppUtils.formatLocalized(application, "%d", !useSequence ? (dayNumber + 1) : displayIndex);
        placeItem.name = com.bumptech.glide.e_2.getDayTitle(height, visit, application);
        Place2 place = SummaryItem.resolvePicture(dayItem, visit, application);
        // The picture url (address) stays unset when resolvePicture finds no place.
        if (place != null) {
            placeItem.address = place.region;
        }
        return placeItem;
    }

    @Override
    public final void setMapStyle(int i) {
        SKBoundingBox boundingBox = this.cruiseBounds;
        if (boundingBox != null) {
            fitBoundingBox2(boundingBox, 150, 150);
        } else {
            super.setMapStyle(i);
        }
    }

    @Override
    public final String getScreenName() {
        return "Map-Cruise-SK";
    }

    @Override
    public final Object loadPoiData() {
        return null;
    }

    @Override
    public final CityBounds getDefaultMapDef() {
        return null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_iti_cruise;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void notifyRouteUpdate(int actionType, Location location, int type, int stopIndex, String stopTitle,
                                        boolean singlePoint, String snippetTitle, int flags, boolean selected) {
        // Invalid locations are ignored, leaving any current highlight in place.
        if (MapUtils.isValidLocation(location)) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            getContext();
            HashMap typefaceCache = FontLoader.typefaceCache;
            Typeface typeface = Typeface.DEFAULT;
            // Built with false as the last flag; showAnnotation rebuilds the same marker with true
            // when it highlights it.
            MapAnnotation marker = AppUtils.createTextMarker(latitude, longitude, actionType, this.themeColor, getContext(), typeface, snippetTitle, false);
            marker.label = snippetTitle;
            // flags is stored as the index that is published when this annotation is selected.
            marker.index = flags;
            // The new marker goes straight to showAnnotation, which draws it highlighted.
            showAnnotation(marker);
        }
    }

    @Override
    public final void applyLoadedData(Object data, boolean merge) {
        ArrayList routePoints = (ArrayList) data;
    }

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final void onViewReady() {
        // Also set in onCreate, so the color is available before the view exists.
        this.themeColor = ColorUtils.getColor(getContext(), R.color.mainColor);
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void initControllers() {
        super.initControllers();
        this.binder = TripViewModelFactory.obtain(this.callback, getActivity());
    }

    @Override
    public final void onAnnotationSelected(SKAnnotation annotation) {
        // Any missing piece (annotation, map view, callout view or live fragment) returns before
        // the cast, so nothing is highlighted or published.
        if (annotation == null || this.mapView == null || TravelUtils.isFragmentUnavailable(this) || this.calloutView == null) {
            return;
        }
        // Annotations built by createTextMarker are MapAnnotation instances, which this cast
        // relies on.
        MapAnnotation itineraryStopItem = (MapAnnotation) annotation;
        showAnnotation(itineraryStopItem);
        int index = itineraryStopItem.index;
        TripViewModelProvider provider = TravelUtils.getActivityViewModel(TripViewModelProvider.class, getActivity());
        provider.setValue(index);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.themeColor = ColorUtils.getColor(getContext(), R.color.mainColor);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        HashMap cache = this.markerCache;
        if (cache != null) {
            cache.clear();
            this.markerCache = null;
        }
        if (this.binder != null) {
            // Passed back while callback is still set, because it is nulled on the next line.
            this.binder.observe(this.callback);
            this.binder = null;
        }
        this.callback = null;
        // Cancels a pending load and clears pendingTask so no stale future remains.
        BackgroundExecutor.cancelFuture(this.pendingTask);
        this.pendingTask = null;
    }

    @Override
    public final void onMapRegionChangeEnded(SKCoordinateRegion region) {
    }

    @Override
    public final void onMapRegionChangeStarted(SKCoordinateRegion region) {
    }

    @Override
    public final void onMapRegionChanged(SKCoordinateRegion region) {
    }

    @Override
    public final void onSurfaceCreated() {
        View view = getView();
        // Nothing here runs, the base surface handling included, unless the fragment is live and
        // both the view and the map view exist.
        if (TravelUtils.isFragmentUnavailable(this) || view == null || this.mapView == null) {
            return;
        }
        // 8 is View.GONE, so the progress bar no longer takes up space once the surface is ready.
        view.findViewById(R.id.waitingProgressBar).setVisibility(8);
        View fakeBackground = view.findViewById(R.id.hack_fake_bkg);
        Animation fadeOut = AnimationUtils.loadAnimation(fakeBackground.getContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new VisibilityAnimListener(fakeBackground, 2));
        fakeBackground.startAnimation(fadeOut);
        this.mapView.setEnableMyLocation(true);
        super.onSurfaceCreated();
    }

    @Override
    public final void onPrepareData() {
    }

    public final void showAnnotation(MapAnnotation annotation) {
        if (this.mapView == null || annotation == null) {
            return;
        }
        // Selecting the annotation that is already highlighted (same b value) does nothing, which
        // avoids a redundant clear and redraw.
        if (this.numberAnnotation != null && this.numberAnnotation.b == annotation.b) {
            return;
        }
        // Existing annotations are cleared before the highlighted copy is added.
        clearAnnotations();
        annotation.highlighted = true;
        this.numberAnnotation = annotation;

        double latitude = annotation.e.latitude;
        double longitude = annotation.e.longitude;

        int i = this.themeColor;

        String str = annotation.label;
        getContext();
        HashMap typefaceCache = FontLoader.typefaceCache;
        Typeface typeface = Typeface.DEFAULT;
        // A new marker is built at the same coordinates instead of reusing the passed one. It
        // carries over label and index, so a later selection still reports the right stop.
        MapAnnotation marker = AppUtils.createTextMarker(latitude, longitude, annotation.b, i, getContext(), typeface, str, true);
        marker.label = annotation.label;
        marker.index = annotation.index;
        marker.highlighted = true;

        this.mapView.addAnnotation(marker);
        // Follow-up work for this annotation is queued on the map view's event queue rather than
        // run inline.
        this.mapView.queueEvent(new DispatchRunnable(this, annotation, 27));
    }
}
