package app.executor;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps the observers of a database's tables; a refresh reads the tables marked invalidated and
 * notifies the observers watching them.
 */
public class InvalidationTracker {
    public final TrackedDatabase database;
    public Closer autoCloser;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(true);
    public final Map<Object, ObserverWrapper> observerMap = new LinkedHashMap<>();
    private volatile boolean initialized;

    public InvalidationTracker(TrackedDatabase database) {
        this.database = database;
    }

    /** True once the writable database has been opened. */
    public boolean ensureInitialized() {
        if (!initialized) {
            initialized = database.openHelper().writableDatabase().isOpen();
        }
        return initialized;
    }

    public interface TrackedDatabase {
        ReentrantReadWriteLock getReadWriteLock();

        OpenHelper openHelper();

        Cursor query(SupportSQLiteQuery query, CancellationSignal signal);
    }

    public interface OpenHelper {
        SupportSQLiteDatabase writableDatabase();
    }

    /** Releases the database reference the refresh held. */
    public interface Closer {
        void release();
    }
}
