/*
 * Runnable that calls a static SKRouteManager method with the held manager and argument. Action 0
 * calls a, action 1 calls d, and any other action calls b.
 */
package app.route.tasks;

import com.zentatec.ngx.routing.SKRouteManager;

public final class RouteManagerTask implements Runnable {

    public final int action;

    public final SKRouteManager routeManager;

    public final int argument;

    /**
     * The id comes second and the action third, the reverse of the field order.
     */
    public RouteManagerTask(SKRouteManager routeManager, int id, int action) {
        this.action = action;
        this.routeManager = routeManager;
        this.argument = id;
    }

    @Override public void run() {
        switch (action) {
            case 0:
                SKRouteManager.a(this.routeManager, this.argument);
                break;
            case 1:
                SKRouteManager.d(this.routeManager, this.argument);
                break;
            default:
                SKRouteManager.b(this.routeManager, this.argument);
        }

    }
}
