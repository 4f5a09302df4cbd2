// Plain stand-in for datatransport's internal DefaultScheduler, named by com/google/firebase/firestore/core/e_2 (kind 1), which the app never builds.
package scheduling;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import backend.TransportBackend;
import executors.ExecutorHolder;

public class EventScheduler {
    public static final Logger logger = Logger.getLogger("TransportRuntime");
    public final Map<String, TransportBackend> backends = new HashMap<>();
    public ExecutorHolder executor;
}
