// Plain stand-in for a library internal keeping pending ids (library class not identified), named by
// app/itinerary/callbacks/ItineraryRunnable mode 3, which the app never builds.
package pending;

import java.util.ArrayList;
import java.util.List;

public class PendingRegistry {
    public final List<Integer> pendingIds = new ArrayList<>();
}
