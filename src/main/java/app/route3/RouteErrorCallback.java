package app.route3;

import com.zentatec.ngx.routing.SKRouteListener;

import java.util.List;

/**
 * Receives the outcome of a route calculation: the error, or the advices of the route found.
 */
public interface RouteErrorCallback {

    void onRouteError(SKRouteListener.SKRoutingErrorCode code);

    void onRoutesReady(int routeId, List advices);
}
