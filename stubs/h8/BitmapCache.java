// Plain stand-in for datatransport's internal uptime clock, named by app/bridge/TaskHolder's
// SQLiteEventStore factory kind, which the app never builds.
package h8;

public final class BitmapCache {
    public final int kind;

    public BitmapCache(int kind) {
        this.kind = kind;
    }
}
