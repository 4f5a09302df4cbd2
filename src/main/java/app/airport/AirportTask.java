package app.airport;

import app.map.browse.SkMapBrowserFragment;
import app.travel.util.TravelUtils;

/**
 * Deferred work posted by a screen, chosen by kind. Kind 5 (owner the place-list map, posted one
 * second after its tracking is enabled) opens the map on the guide's area, as the other browse
 * maps open in route mode, and refreshes the list's places around it.
 */
public final class AirportTask implements Runnable {
    public final Object owner;
    public final int kind;

    public AirportTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                SkMapBrowserFragment fragment = (SkMapBrowserFragment) owner;
                // A map closed within the second, or without its view, is left alone.
                if (TravelUtils.isFragmentUnavailable(fragment) || fragment.mapView == null) {
                    return;
                }
                // 4 is the padding the "Focus on map" actions pass for the same fit.
                fragment.setMapStyle(4);
                return;
            }
            default:
                return;
        }
    }
}
