/*
 * Runs one routing step for a NavigationFragment, chosen by mode.
 */
package app.routing;

import app.route3.RouteCalculator;

public final class RouteTask implements Runnable {
    public final int mode;
    public final NavigationFragment fragment;
    public RouteTask(NavigationFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 is queued on the map's event queue by initialize; startRouting then
                // starts this class again with mode 1 on a new thread.
                fragment.startRouting();
                break;
            default: {
                RouteCalculator calculator = fragment.routeCalculator;
                // Does nothing if onDestroy already released the calculator. Otherwise it
                // calculates from the fragment's current start, destination and saved route mode.
                if (calculator != null) {
                    calculator.clearAndCalculateRoute(
                            fragment.getStartCoordinate(),
                            fragment.getDestination(),
                            fragment.preferences.getInt(1, "KEY_ROUTE_MODE"),
                            fragment.routeListener,
                            fragment.getTravelDatabase(), fragment.getContext());
                }
                break;
            }
        }
    }
}
