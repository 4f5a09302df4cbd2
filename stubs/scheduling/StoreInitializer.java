// Plain stand-in for datatransport's internal WorkInitializer, named by app/itinerary/dialogs/BackgroundTask (execute, default
// kind), which the app never builds.
package scheduling;

import transport.TransportContext;

public class StoreInitializer {
    public Object eventStore;
    public Scheduler scheduler;

    public interface Scheduler {
        void schedule(TransportContext context, int attemptNumber, boolean force);
    }
}
