package session;

/** The binder side of a session: it keeps the connected controllers. */
public final class SessionBinder {
    public final ControllerRegistry guideViews = new ControllerRegistry();
}
