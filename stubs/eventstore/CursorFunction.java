// Plain stand-in for datatransport's internal SQLiteEventStore.Function, named by app/itinerary/dialogs/BackgroundTask kind 9,
// which the app never builds.
package eventstore;

public interface CursorFunction {
    Object applyCursorRows(Object cursor);
}
