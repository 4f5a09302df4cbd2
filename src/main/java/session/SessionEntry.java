package session;

/** A session the service runs, and the controller the service holds on it. */
public final class SessionEntry {

    public static final class Connection {
        public MediaPlayer mediaController;
    }

    public final Connection session = new Connection();
}
