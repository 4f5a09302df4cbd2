// Plain stand-in for datatransport's internal SQLiteEventStore, named by app/bridge/TaskHolder's
// SQLiteEventStore factory kind, which the app never builds.
package j9;

import h00.EaseInterpolator;
import h8.BitmapCache;
import ox.LazyValue;

public final class SQLiteEventStore {
    public final EaseInterpolator wallClock;
    public final BitmapCache monotonicClock;
    public final EventStoreConfig config;
    public final SchemaManager schemaManager;
    public final LazyValue packageName;

    public SQLiteEventStore(EaseInterpolator wallClock, BitmapCache monotonicClock, EventStoreConfig config,
            SchemaManager schemaManager, LazyValue packageName) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }
}
