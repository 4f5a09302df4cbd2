package sync;

/** The sync mode the workers last ran in. */
public final class SyncState {

    public static int mode;

    private SyncState() {
    }
}
