package app.route3;

import android.content.Context;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteListener;

import java.util.ArrayList;

import app.database.TravelDatabase;
import geo.GeoPoint;

/**
 * After the walk to the first metro point: draws the metro path, then routes the walk from the
 * last metro point to the destination, whose result goes to the callback.
 */
public final class RouteCompletionListener implements PedestrianRouteCallback {

    public final RouteCalculator calculator;
    public final Context context;
    public final ArrayList afterDestination;
    public final TravelDatabase db;
    public final ArrayList beforeDestination;
    public final GeoPoint destination;
    public final RouteErrorCallback callback;

    public RouteCompletionListener(RouteCalculator calculator, Context context, ArrayList afterDestination,
                                   TravelDatabase db, ArrayList beforeDestination, GeoPoint destination,
                                   RouteErrorCallback callback) {
        this.calculator = calculator;
        this.context = context;
        this.afterDestination = afterDestination;
        this.db = db;
        this.beforeDestination = beforeDestination;
        this.destination = destination;
        this.callback = callback;
    }

    @Override
    public void onRouteError(SKRouteListener.SKRoutingErrorCode code) {
        calculator.routeFailed = true;
        if (callback != null) {
            callback.onRouteError(code);
        }
    }

    @Override
    public void onRouteCompleted(SKRouteInfo routeInfo) {
        SKMapSurfaceView mapView = calculator.mapView;
        if (mapView != null) {
            mapView.addPolyline(RouteCalculator.createRoutePolyline(routeInfo.getPoints()));
            mapView.addPolyline(RouteCalculator.createRoutePolyline(beforeDestination));
        }
        SKCoordinate lastMetroPoint = (SKCoordinate) beforeDestination.get(beforeDestination.size() - 1);
        calculator.calculateRoute(destination, new GeoPoint(lastMetroPoint), 1, context, callback);
    }
}
