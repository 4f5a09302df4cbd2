/*
 * Locate screen on the SK map surface. It reads a centre from its arguments and places the map
 * there, with balloons turned off and loading changes ignored. On restore, the saved state's city
 * bounds take precedence and the centre is used only without them. When the style is applied, a
 * valid centre always wins over the superclass style. onPrepareData hides the callout unless an
 * annotation has been tapped; in that case it starts the background task.
 */
package app.map2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKScreenPoint;

import app.database2.TravelDataHelper;
import geo.GeoPoint;
import app.guide7.CityBounds;
import app.map.base.SKBaseMapFragment;
import app.map6.MapState;

/**
 * Zentatec variant of the locate screen. The region, tap and annotation callbacks do nothing, so
 * the map stays where it was placed.
 */
public class SkMapLocateFragment extends SKBaseMapFragment<Void> {
    /**
     * -500 remains when no centre argument is given.
     */
    public double centerLatitude = -500.0d;
    public double centerLongitude = -500.0d;

    @Override
    public final int getLayoutResId() {
        return R.layout.map_view_sk_new;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final boolean isBalloonEnabled() {
        return false;
    }

    @Override
    public final boolean isExtendedMode() {
        return true;
    }

    @Override
    public final boolean isRouteMode() {
        return true;
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onMapRegionChangeEnded(@NonNull SKCoordinateRegion mapRegion) {
    }

    @Override
    public final void onMapRegionChanged(@NonNull SKCoordinateRegion mapRegion) {
    }

    @Override
    public final void onSingleTap(@NonNull SKScreenPoint point) {
    }

    @Override
    public final void onAnnotationSelected(@NonNull SKAnnotation annotation) {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.centerLatitude = bundle.getDouble("center_latitude_key", -500.0d);
            this.centerLongitude = bundle.getDouble("center_longitude_key", -500.0d);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the tapped annotation along with the fragment, so any later onPrepareData call
        // hides the callout.
        this.tapAnnotation = null;
    }

    @Override
    public final void onResumeMap() {
    }

    @Override
    public final void onPrepareData() {
        if (this.tapAnnotation == null) {
            // With no tapped annotation there is nothing to show, so the callout is hidden instead
            // of loading data.
            this.calloutView.setVisibility(View.GONE);
        } else {
            startBackgroundTask();
        }
    }

    @Override
    public void onPositionRestored(MapState state) {
        if (state.guide != null) {
            // The restored bounds are fitted with the arguments 4 and 4, and the centre is not
            // used in this branch.
            fitBoundingBox2(state.guide.toBoundingBox(), 4, 4);
        } else if (TravelDataHelper.isValidCoordinate(this.centerLatitude, this.centerLongitude)) {
            SKMapSurfaceViewIMap map = this.mapView;
            // With neither restored bounds nor a valid centre, the map is not moved.
            map.centerOn(new SKCoordinate(this.centerLatitude, this.centerLongitude));
        }
    }

    @Override
    public final void setMapStyle(int state) {
        if (TravelDataHelper.isValidCoordinate(this.centerLatitude, this.centerLongitude)) {
            SKMapSurfaceViewIMap map = this.mapView;
            map.centerOn(new SKCoordinate(this.centerLatitude, this.centerLongitude));
        } else {
            super.setMapStyle(state);
        }
    }

    @Override
    @NonNull
    public final String getScreenName() {
        return "Map-Locate-SK";
    }

    @Override
    @NonNull
    public final CityBounds getDefaultMapDef() {
        // The default city is whatever CityBounds.findForPoint returns for the centre, even when
        // the centre is the -500 default.
        return CityBounds.findForPoint(new GeoPoint(this.centerLatitude, this.centerLongitude), getDatabase());
    }
}
