// Stand-in for the com.zentatec.ngx map SDK's SKRouteListener.
package com.zentatec.ngx.routing;

public interface SKRouteListener {
    enum SKRoutingErrorCode { ROUTE_CANNOT_BE_CALCULATED, INVALID_START, INVALID_DESTINATION, NO_RESULTS_FOUND, SAME_START_AND_DESTINATION }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();
}
