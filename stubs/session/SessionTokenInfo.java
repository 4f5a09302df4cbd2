// Plain stand-in for media3-session's SessionToken as the notification manager reads it, named by androidx/camera/core/impl/MultiTypeRunnable
// (default kind), which the app never builds.
package session;

public class SessionTokenInfo {
    public Details details;

    public interface Details {
        /** Whether the token is a legacy session's (isLegacySession). */
        boolean isEnabled();
    }
}
