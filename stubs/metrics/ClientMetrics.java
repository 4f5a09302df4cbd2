// Plain stand-in for datatransport's internal ClientMetrics, named by app/itinerary/dialogs/BackgroundTask kind 4,
// which the app never builds.
package metrics;

public class ClientMetrics {
    public static int VERSION;
}
