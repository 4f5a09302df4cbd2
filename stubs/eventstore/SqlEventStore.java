// Plain stand-in for datatransport's internal SQLiteEventStore, named by app/itinerary/dialogs/BackgroundTask kinds 3, 4, 5
// and 9 and app/dispatch2/TaggedDispatcher (applyCursorRows, runSection), which the app never builds.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Iterator;

import metrics.DropReason;
import transport.TransportContext;

public class SqlEventStore {
    public Clock clock;
    public Config config;
    public SQLiteDatabase database;

    public interface Clock {
        long getTime();
    }

    public static class Config {
        public long maxEventAgeMs;
        public int loadBatchSize;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void recordDroppedEvent(long count, DropReason reason, String logSource) {
        database.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[]{logSource, reason.ordinal()});
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.ordinal()});
    }

    public void recordDroppedEvent(long count, LogEventDropped.Reason reason, String logSource) {
        database.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[]{logSource, reason.getNumber()});
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.getNumber()});
    }

    public ArrayList loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        throw new UnsupportedOperationException("datatransport's event store is not stood in");
    }

    public static String toIdList(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            ids.append(((StoredEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                ids.append(',');
            }
        }
        return ids.append(')').toString();
    }

    public static Object tryWithCursor(Cursor cursor, Object function) {
        try {
            return ((CursorFunction) function).applyCursorRows(cursor);
        } finally {
            cursor.close();
        }
    }
}
