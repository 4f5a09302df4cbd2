// Plain stand-in for datatransport's internal wall-time clock, named by app/bridge/TaskHolder's
// SQLiteEventStore factory kind, which the app never builds.
package h00;

public final class EaseInterpolator {
    public final int kind;

    public EaseInterpolator(int kind) {
        this.kind = kind;
    }
}
