/*
 * Shows POIs on a map surface with a balloon describing the selected one, on top of
 * MapAnnotationLoader's load cycle. setupViews restores the map mode stored for the current
 * category. A POI chosen by route, by type or by a tapped annotation goes through showPoi, which
 * may center on it, highlights it, records it in selectedPoi and tapAnnotation, and fills the
 * balloon. onLoadingChanged clears the markers when loading starts and then schedules a refresh.
 * In around-me mode, the first applied data also centers the map on the last known location.
 */
package app.map8;

import app.locale.UserPrefs;

import android.content.Context;
import android.location.Location;
import android.widget.ImageView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.map.SKAnnotation;

import app.poi2.MapAnnotation;
import app.poi2.TravelGroup;

import java.util.ArrayList;

import itinerary.model.MapMode;

import app.compat3.CategoryTabHelper;

import app.database2.TravelDataHelper;

import app.util5.FontLoader;

import app.util5.AppUtils;

import app.trip.TripQueries;

import app.location4.LocationCache;

import geo.GeoPoint;

import app.travel.util.TravelUtils;

import app.trip.filter.ActionClickListener;

import ui.ImageLoader;

public class MapFragment extends MapAnnotationLoader {

    public MapMode mapMode;
    /**
     * Stays true until the first applyLoadedData in around-me mode, so centering on the user
     * happens at most once per fragment instance.
     */
    public boolean centerOnUserPending = true;

    @Override 
    public String getScreenName() {
        return "Map";
    }

    @Override 
    public int getLayoutResId() {
        return R.layout.map_view_sk_new_with_gps_and_balloon;
    }

    @Override 
    public void setupViews()
    {
      // Restores the map mode saved for the current category, exploration by default
      int defaultMode = MapMode.EXPLORATION.id;
      Context context = getContext();
      BaseTask prefs = UserPrefs.getInstance(context);
      CategoryTabHelper.getInstance(context);
      // The key is the fixed prefix plus the current category, so each category keeps its own
      // mode; with nothing stored, EXPLORATION's id is passed to valueOf.
      mapMode = MapMode.valueOf(prefs.getInt(defaultMode, "com.velbevik.map.mode2" + CategoryTabHelper.category));
    }

    @Override 
    public void onLoadingChanged(boolean loading) {
        if (mapView != null && !TravelUtils.isFragmentUnavailable(this)) {
            // When loading starts, the pending task is cancelled and every annotation and custom
            // POI removed before the refresh, so old markers do not mix with new results.
            if (loading) {
                cancelPendingTask();
                mapView.deleteAllAnnotationsAndCustomPOIs(true);
            }
            scheduleRefresh(false);
        }
    }

    @Override 
    public final void onRouteSelected(TravelGroup route, boolean updatePrefs) {
        showPoi(route, true);
        onLoadingChanged(false);
    }

    @Override 
    public final boolean shouldRefreshForType(int type, boolean updatePrefs) {
        // The type is wrapped in an SKAnnotation whose b field serves as the database key. This
        // method always returns true after showing the POI without saving preferences and
        // triggering a refresh.
        TravelGroup skAnnotation = TravelDataHelper.loadPoi(new SKAnnotation(type).b, getDatabase(), false);
        showPoi(skAnnotation, updatePrefs);
        onLoadingChanged(false);
        return true;
    }

    @Override 
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        if ((skAnnotation instanceof MapAnnotation)) {
            MapAnnotation mapAnnotation = (MapAnnotation) skAnnotation;
        }
        if (skAnnotation != null && mapView != null && !TravelUtils.isFragmentUnavailable(this) && calloutView != null) {
            showPoi(TravelDataHelper.loadPoi(skAnnotation.b, getDatabase(), false), false);
        }
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        this.mapMode = null;
    }

    @Override 
    public final void onPrepareData() {
        SKAnnotation sKAnnotation = tapAnnotation;
        if (sKAnnotation == null) {
            // With no tapped annotation the callout is hidden (8 is View.GONE) and no background
            // task starts.
            calloutView.setVisibility(8);
        } else {
            startBackgroundTask();
        }
    }

    @Override 
    public final void applyLoadedData(Object arrayList, boolean z) {
        super.applyLoadedData(arrayList, z);
        if (centerOnUserPending && mapMode == MapMode.LOCATE_POI_FROM_POI_DETAIL_NEAR_BY_AROUND_ME) {
            Location recentLocation = LocationCache.instance.getRecentLocation();
            if (recentLocation != null) {
                mapView.centerOn(GeoPoint.fromLocation(recentLocation));
            }
            // Cleared even when no recent location exists, so there is no later retry.
            centerOnUserPending = false;
        }
    }

    public final void showPoi(TravelGroup travelGroup, boolean center) {
        if (center) {
            mapView.centerOn(travelGroup);
        }
        showHighlight(travelGroup);
        selectedPoi = travelGroup;
        // tapAnnotation is replaced only for a non-null POI, so a null selection leaves the
        // previous tap annotation while selectedPoi becomes null.
        if (travelGroup != null) {
            tapAnnotation = new SKAnnotation(travelGroup.groupId);
        }
        if (balloonLayout == null) {
            return;
        }
        TripQueries.bindPoiView(travelGroup, FontLoader.getSubjectsTypeface(getContext()), balloonLayout);
        if (travelGroup != null) {
            ImageView imageView = balloonLayout.findViewById(R.id.photoIV);
            ImageLoader.loadImageWithFallback(travelGroup.website, travelGroup.ownerId, null, imageView);
            // officeId becomes true exactly when the POI has a non-blank website.
            travelGroup.officeId = !AppUtils.isBlank(travelGroup.website);
        }
        // The directions view gets action 2 for this POI; the balloon then slides in.
        balloonLayout.findViewById(R.id.directionTV).setOnClickListener(new ActionClickListener(this, travelGroup, 2));
        AppUtils.slideInView(balloonLayout);
    }
}
