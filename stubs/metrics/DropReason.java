// Plain stand-in for datatransport's internal LogEventDropped.Reason, named by app/itinerary/dialogs/BackgroundTask kind 9,
// which the app never builds.
package metrics;

public enum DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD
}
