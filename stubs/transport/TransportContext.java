// Plain stand-in for datatransport's internal TransportContext, named by app/itinerary/dialogs/BackgroundTask (execute, default
// kind) and app/dispatch2/TaggedDispatcher, which the app never builds.
package transport;

import com.google.android.datatransport.Priority;

import builders.ContextBuilder;

public class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(backendName, extras, priority);
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
