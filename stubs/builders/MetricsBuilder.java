// Plain stand-in for datatransport's internal ClientMetrics.Builder, named by app/itinerary/dialogs/BackgroundTask kind 4,
// which the app never builds.
package builders;

import java.util.List;

public class MetricsBuilder {
    public Object window;
    public List entries;
    public Object storage;
    public String namespace;
}
