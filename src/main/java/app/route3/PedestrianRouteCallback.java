package app.route3;

import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteListener;

/**
 * Receives the outcome of one walking leg: its route, or the error.
 */
public interface PedestrianRouteCallback {

    void onRouteError(SKRouteListener.SKRoutingErrorCode code);

    void onRouteCompleted(SKRouteInfo routeInfo);
}
