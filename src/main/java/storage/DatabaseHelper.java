package storage;

import android.database.sqlite.SQLiteDatabase;

/** Wraps one open SQLiteDatabase, cached until another database is passed. */
public final class DatabaseHelper {
    public final SQLiteDatabase delegate;

    public DatabaseHelper(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public boolean isDelegate(SQLiteDatabase db) {
        return delegate == db;
    }
}
