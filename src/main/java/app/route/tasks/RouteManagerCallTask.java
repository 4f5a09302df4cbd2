/*
 * Runnable that calls a static SKRouteManager method on the held manager: action 0 calls f, and
 * any other action calls e.
 */
package app.route.tasks;

import com.zentatec.ngx.routing.SKRouteManager;

public final class RouteManagerCallTask implements Runnable {
    public final int action;
    public final SKRouteManager routeManager;

    public RouteManagerCallTask(SKRouteManager routeManager, int action) {
        this.action = action;
        this.routeManager = routeManager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SKRouteManager.f(this.routeManager);
                break;

            default:
                SKRouteManager.e(this.routeManager);
                break;
        }
    }
}
