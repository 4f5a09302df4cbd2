// Plain stand-in for media3-session's internal MediaSessionLegacyStub, named by
// com/velbevik/view/AppBroadcastReceiver kind 5, which the app never builds.
package p5;

public class f2_2 {
    /** The session's legacy holder; k.b.b holds the compat session. */
    public Holder k;

    public static class Holder {
        public Session b;
    }

    public static class Session {
        public Object b;
    }
}
