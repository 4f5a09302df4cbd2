// Plain stand-in for datatransport's internal TransportContext.Builder, named by app/itinerary/dialogs/BackgroundTask (execute,
// default kind), which the app never builds.
package builders;

import com.google.android.datatransport.Priority;

import transport.TransportContext;

public class ContextBuilder {
    public String backendName;
    public Priority priority;
    public byte[] extras;

    public ContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportContext build() {
        return new TransportContext(backendName, extras, priority);
    }
}
