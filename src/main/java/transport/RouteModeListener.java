package transport;

/**
 * Route Mode change listener after user changed the mode
 */
public interface RouteModeListener {

    /**
     * Receives 1 for walk, 2 for subway or 3 for car.
     */
    void onRouteModeChanged(int customizedRouteMode);
}
