// Plain stand-in for datatransport's internal package-name provider, named by app/bridge/TaskHolder's
// SQLiteEventStore factory kind, which the app never builds.
package ox;

public interface LazyValue {
    Object get();
}
