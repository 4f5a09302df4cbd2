package work;

/**
 * Suffixes of the files SQLite keeps beside the work database.
 */
public final class WorkDatabaseFiles {
    public static final String[] extraFiles = {"-journal", "-shm", "-wal"};

    private WorkDatabaseFiles() {
    }
}
