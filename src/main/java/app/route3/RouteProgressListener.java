package app.route3;

import android.content.Context;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteAdvice;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a calculated route on the calculator's map and hands its advices, one per route point,
 * to the callback; a failure goes to the callback as an error.
 */
public final class RouteProgressListener implements SKRouteListener {

    public final RouteCalculator calculator;
    public final SKCoordinate location;
    public final SKCoordinate destination;
    public final RouteErrorCallback callback;
    public final Context context;

    public RouteProgressListener(RouteCalculator calculator, SKCoordinate location, SKCoordinate destination,
                                 RouteErrorCallback callback, Context context) {
        this.calculator = calculator;
        this.location = location;
        this.destination = destination;
        this.callback = callback;
        this.context = context;
    }

    /** The points of the route as advices, each with its distance left to the destination. */
    public static ArrayList<SKRouteAdvice> toAdvices(SKRouteInfo routeInfo) {
        ArrayList<SKRouteAdvice> advices = new ArrayList<>();
        List<SKCoordinate> points = routeInfo.getPoints();
        float[] meters = new float[1];
        int left = routeInfo.getDistance();
        for (int i = 0; points != null && i < points.size(); i++) {
            SKCoordinate point = points.get(i);
            int step = 0;
            if (i > 0) {
                SKCoordinate previous = points.get(i - 1);
                android.location.Location.distanceBetween(previous.latitude, previous.longitude, point.latitude, point.longitude, meters);
                step = Math.round(meters[0]);
                left = Math.max(0, left - step);
            }
            advices.add(new SKRouteAdvice(step, step, left, i, i, 0, null, null, null,
                    point.latitude, point.longitude, null, 0, 0, 0));
        }
        return advices;
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo routeInfo) {
        SKMapSurfaceView mapView = calculator.mapView;
        if (mapView != null) {
            mapView.addPolyline(RouteCalculator.createRoutePolyline(routeInfo.getPoints()));
        }
        if (callback != null) {
            callback.onRoutesReady(routeInfo.getRouteID(), toAdvices(routeInfo));
        }
    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode errorCode) {
        calculator.routeFailed = true;
        if (callback != null) {
            callback.onRouteError(errorCode);
        }
    }

    @Override
    public void onAllRoutesCompleted() {
    }
}
