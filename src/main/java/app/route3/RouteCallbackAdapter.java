package app.route3;

import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteListener;

/**
 * Passes the route manager's events for a walking leg on to its callback.
 */
public final class RouteCallbackAdapter implements SKRouteListener {

    public final PedestrianRouteCallback callback;

    public RouteCallbackAdapter(PedestrianRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo routeInfo) {
        callback.onRouteCompleted(routeInfo);
    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode errorCode) {
        callback.onRouteError(errorCode);
    }

    @Override
    public void onAllRoutesCompleted() {
    }
}
