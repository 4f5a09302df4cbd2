// Plain stand-in for media3's PlayerInfo.BundlingExclusions (package-private), named by
// app/media/TaggedDelegate (applyConnectionState), which the app never builds.
package session;

public final class BundlingExclusions {
    public static final BundlingExclusions NONE = new BundlingExclusions();
}
