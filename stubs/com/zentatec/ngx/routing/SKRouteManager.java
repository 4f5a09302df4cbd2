// Stand-in for the com.zentatec.ngx map SDK's routing engine: a plain one that answers with the straight line from start to destination.
package com.zentatec.ngx.routing;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class SKRouteManager {
    public static final SKRouteManager e = new SKRouteManager();
    public static boolean f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, SKRouteInfo> routes = new LinkedHashMap<>();
    private SKRouteListener listener;
    private int nextRouteId = 1;
    private int currentRouteId = -1;

    public void setRouteListener(SKRouteListener listener) {
        this.listener = listener;
    }

    public boolean calculateRoute(SKRouteSettings settings) {
        if (settings.start == null || settings.destination == null) {
            return false;
        }
        float[] meters = new float[1];
        android.location.Location.distanceBetween(settings.start.latitude, settings.start.longitude, settings.destination.latitude, settings.destination.longitude, meters);
        SKRouteInfo info = new SKRouteInfo(nextRouteId++, Math.round(meters[0]), Arrays.asList(settings.start, settings.destination));
        routes.put(info.getRouteID(), info);
        handler.post(() -> c(this, info));
        return true;
    }

    public void clearAll() {
        routes.clear();
        currentRouteId = -1;
    }

    /** Tells the listener that a route was calculated. */
    public static void c(SKRouteManager manager, SKRouteInfo info) {
        SKRouteListener l = manager.listener;
        if (l != null) {
            l.onRouteCalculationCompleted(info);
            l.onAllRoutesCompleted();
        }
    }

    public static void a(SKRouteManager manager, int routeId) {
        if (manager.routes.containsKey(routeId)) {
            manager.currentRouteId = routeId;
        }
    }

    public static void b(SKRouteManager manager, int routeId) {
        manager.routes.remove(routeId);
    }

    public static void d(SKRouteManager manager, int routeId) {
        if (manager.currentRouteId == routeId) {
            manager.currentRouteId = -1;
        }
    }

    public static void e(SKRouteManager manager) {
        manager.clearAll();
    }

    public static void f(SKRouteManager manager) {
        manager.currentRouteId = -1;
    }
}
