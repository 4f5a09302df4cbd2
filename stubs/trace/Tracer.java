// Plain stand-in for PerfMark's task tracing as gRPC uses it (not on the class path), named by app/ui/callback/MultiCallback.
package trace;

public final class Tracer {
    /** The no-op scope a traced task closes. */
    public static final Object noopScope = new Object();

    private Tracer() {
    }

    public static void begin() {
    }
}
