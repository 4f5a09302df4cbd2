// Plain stand-in for media3-session's MediaSession as the notification manager keeps it, named by androidx/camera/core/impl/MultiTypeRunnable
// (default kind), which the app never builds.
package session;

public class SessionHandle {
    public SessionImpl impl;
}
