// Plain stand-in for media3-session's internal MediaSessionLegacyStub, named by
// com/velbevik/view/AppBroadcastReceiver kind 5, which the app never builds.
package p5;

public class f2_2 {
    /** The session's legacy holder; k.b.b holds the compat session. */
    public Holder k;
    /** The session implementation that adds media items for a controller (ActionCallback b). */
    public SessionImpl g;

    public interface SessionImpl {
        com.google.common.util.concurrent.ListenableFuture j(l1_2 controller, java.util.List mediaItems);
    }

    public static class Holder {
        public Session b;
    }

    public static class Session {
        public Object b;
    }
}
