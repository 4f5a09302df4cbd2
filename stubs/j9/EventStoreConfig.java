// Plain stand-in for datatransport's internal EventStoreConfig, named by app/bridge/TaskHolder's
// SQLiteEventStore factory kind, which the app never builds.
package j9;

public final class EventStoreConfig {
    public static final EventStoreConfig f = new EventStoreConfig();
}
