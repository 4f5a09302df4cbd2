/*
 * Receives route results for a NavigationFragment and moves the results to the UI thread. A
 * successful result can also frame the whole route.
 */
package app.routing;

import android.view.View;

import app.locale.UserPrefs;
import app.route.ActionRunnable;
import app.route3.RouteErrorCallback;
import app.tasks.DispatchRunnable;
import app.travel.util.TravelUtils;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.routing.SKRouteAdvice;
import com.zentatec.ngx.routing.SKRouteListener;

import java.util.List;

public final class RouteCallback implements RouteErrorCallback {

    public final NavigationFragment fragment;

    public RouteCallback(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRouteError(SKRouteListener.SKRoutingErrorCode error) {
        if (TravelUtils.isFragmentUnavailable(fragment)) return;

        if (fragment.bannerGallery != null) {
            // Errors are forwarded to the UI thread only while the banner gallery exists;
            // otherwise they are dropped.
            fragment.getActivity().runOnUiThread(new DispatchRunnable(this, error, 19));
        }
    }

    @Override
    public final void onRoutesReady(int mode, final List advices) {
        if (TravelUtils.isFragmentUnavailable(fragment)) return;

        if (fragment.bannerGallery != null) {

            // Cleared on every result, so a result that does not fit a box leaves setMapStyle on
            // its default framing.
            fragment.routeBoundingBox = null;

            // Automatic framing is skipped once the user has changed the route, and while a
            // callout is open on a selected point.
            if (false == UserPrefs.getInstance(fragment.getContext()).getBoolean("KEY_ROUTE_MODIFY_BY_USER", false)) {

                boolean fitBox = false;
                if (fragment.calloutView != null && fragment.calloutView.getVisibility() == View.VISIBLE) {
                    if (fragment.selectedCoordinate != null) fitBox = true;
                }

                if (fitBox == false && advices != null && !advices.isEmpty()) {

                    if (fragment.bannerGallery == null) return;

                    if (TravelUtils.isFragmentUnavailable(fragment)) {
                        return;
                    }

                    SKCoordinate start = fragment.getStartCoordinate();
                    SKCoordinate end = fragment.getDestination();

                    SKBoundingBox routeBoundingBox = null;
                    if (start != null && end != null) {
                        double lat = start.latitude;
                        double lon = start.longitude;

                        double latMin, latMax, lonMin, lonMax;
                        // The ±10000 and -1000 seeds are past any valid coordinate, so the first
                        // bounds equal the start point.
                        latMin = Math.min(10000, lat); latMax = Math.max(-10000, lat);
                        lonMin = Math.min(10000, lon); lonMax = Math.max(-1000, lon);

                        lat = end.latitude;
                        lon = end.longitude;

                        // Example: start (48.1, 11.5), end (48.2, 11.4) and an advice point at
                        // (48.3, 11.6) give a north-west corner of (48.3, 11.4) and a south-east
                        // corner of (48.1, 11.6).
                        latMin = Math.min(latMin, lat); latMax = Math.max(latMax, lat);
                        lonMin = Math.min(lonMin, lon); lonMax = Math.max(lonMax, lon);

                        int len = advices.size();
                        for (int i = 0; i < len; i++) {
                            SKRouteAdvice advice = (SKRouteAdvice) advices.get(i);
                            lat = advice.h.latitude;
                            lon = advice.h.longitude;
                            latMin = Math.min(latMin, lat); latMax = Math.max(latMax, lat);
                            lonMin = Math.min(lonMin, lon); lonMax = Math.max(lonMax, lon);
                        }

                        SKCoordinate northWest, southEast;
                        northWest = new SKCoordinate(latMax, lonMin);
                        southEast = new SKCoordinate(latMin, lonMax);

                        routeBoundingBox = new SKBoundingBox(northWest, southEast);
                    }

                    // Stored on the fragment so later setMapStyle calls reuse it; a null box makes
                    // fitRouteBox return at once.
                    fragment.routeBoundingBox = routeBoundingBox;

                    fragment.fitRouteBox(routeBoundingBox);

                }

            }

            // The advices are always posted, whether or not framing happened.
            fragment.getActivity().runOnUiThread(new ActionRunnable(this, advices, mode, 2));
        }
    }
}
