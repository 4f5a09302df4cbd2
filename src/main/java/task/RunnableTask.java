package task;

import java.util.ArrayList;
import java.util.List;

import com.velbevik.map.SKMapSurfaceViewIMap;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKPolyline;

import app.guide7.CityBounds;
import app.journal4.DispatchTask;
import app.map.nearby.NearAccommodationSKMapFragment;
import app.route.model.RoutePair;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

/**
 * Map-thread work of the nearby-accommodation map, queued on its surface. Kind 7 (owner the
 * fragment) draws the route's legs as polyline 189, replacing the previous one, fits the first
 * route and adds its numbered stops; kind 9 (owner the DispatchTask) adds the loaded markers.
 */
public final class RunnableTask implements Runnable {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public RunnableTask(Object owner, Object payload, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                NearAccommodationSKMapFragment fragment = (NearAccommodationSKMapFragment) owner;
                if (TravelUtils.isFragmentUnavailable(fragment) || fragment.mapView == null) {
                    return;
                }
                RoutePair pair = (RoutePair) payload;
                SKMapSurfaceViewIMap mapView = fragment.mapView;
                mapView.clearOverlay(189);
                if (pair.hasMultiplePoints()) {
                    SKPolyline polyline = AppUtils.createPolyline(pair.legs);
                    polyline.a = 189;
                    mapView.addPolyline(polyline);
                    // As on the browse map, the first route fits the camera; later ones keep it. The
                    // fit also takes in the listed places, already on the map (kind 9).
                    if (fragment.zoomPending) {
                        ArrayList<SKCoordinate> inView = new ArrayList<>((ArrayList<SKCoordinate>) pair.legs);
                        for (SKAnnotation listed : mapView.getAllAnnotations()) {
                            inView.add(listed.e);
                        }
                        fragment.fitBoundingBox2(CityBounds.boundingBoxOf(inView), 80, 300);
                        fragment.zoomPending = false;
                    }
                }
                // The day's stops, one numbered marker per visit that is not the accommodation.
                mapView.addAnnotations(pair.stops, SKAnimationSettings.d, true);
                break;
            }
            default: {
                NearAccommodationSKMapFragment fragment = (NearAccommodationSKMapFragment) ((DispatchTask) owner).target;
                if (TravelUtils.isFragmentUnavailable(fragment) || fragment.mapView == null) {
                    return;
                }
                fragment.mapView.addAnnotations((List) payload, SKAnimationSettings.d, true);
                break;
            }
        }
    }
}
