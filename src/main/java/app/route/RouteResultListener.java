/*
 * Receives routing outcomes for a RoutingMapFragment. On error it shows a cancel dialog whose
 * fixed message gets the error code appended, except when the code is NO_RESULTS_FOUND. On results
 * it clears the fragment's cached bounding box. An empty list empties the banner gallery on the UI
 * thread; otherwise it posts an ActionRunnable to the UI thread and, unless the user preference
 * KEY_ROUTE_MODIFY_BY_USER is set, queues a DispatchRunnable on the map view's event thread.
 */
package app.route;

import com.alivetravel.app.R;
import com.velbevik.map.SKMapSurfaceViewIMap;
import com.velbevik.view.component.BannerGallery;
import com.zentatec.ngx.routing.SKRouteListener;

import java.util.List;

import app.locale.UserPrefs;
import app.route.ActionRunnable;
import app.executor.DispatchRunnable;
import app.route3.RouteErrorCallback;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;

public final class RouteResultListener implements RouteErrorCallback {
    public final RoutingMapFragment fragment;

    public RouteResultListener(RoutingMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRouteError(SKRouteListener.SKRoutingErrorCode code) {
        RoutingMapFragment host = this.fragment;
        // For example, a code other than NO_RESULTS_FOUND gives the same message followed by a
        // space and the code in parentheses.
        String msg = code == SKRouteListener.SKRoutingErrorCode.NO_RESULTS_FOUND
                ? host.getString(R.string.We_cannot_calculate_the_routing_between_the_specified_locations)
                : host.getString(R.string.We_cannot_calculate_the_routing_between_the_specified_locations) + " (" + code + ")";
        TripHelper.showCancelDialog(host.getActivity(), msg);
    }

    @Override
    public final void onRoutesReady(int id, List routes) {
        RoutingMapFragment host = this.fragment;
        host.getClass();

        // Returns early when the fragment is unavailable or its gallery has already been nulled by
        // onDestroy, so no UI work reaches a torn-down screen.
        if (TravelUtils.isFragmentUnavailable(host)) {
            return;
        }
        if (host.directionBannerGallery == null) {
            return;
        }

        // With the box null, RoutingMapFragment.setMapStyle takes its padding-only branch until a
        // box is set again.
        host.routeBoundingBox = null;

        if (routes == null || routes.isEmpty()) {
            // The gallery is copied into a local before posting, so the lambda does not re-read
            // the field later.
            BannerGallery gallery = host.directionBannerGallery;
            host.getActivity().runOnUiThread(() -> gallery.setAdapter(null));
            return;
        }

        ActionRunnable updateUi = new ActionRunnable(this, routes, id, 0);
        host.getActivity().runOnUiThread(updateUi);

        // Read on every result; a missing key counts as false, which queues the dispatch work.
        boolean userModded = UserPrefs
                .getInstance(host.getContext())
                .getBoolean("KEY_ROUTE_MODIFY_BY_USER", false);

        if (!userModded) {
            DispatchRunnable monitor =
                    new DispatchRunnable(this, routes, 9);
            host.mapView.queueEvent(monitor);
        }
    }
}
