package app.query;

import androidx.sqlite.db.SimpleSQLiteQuery;

/** A raw SQL query without bind arguments, run through the Room database's query(). */
public final class CityRecord extends SimpleSQLiteQuery {

    public CityRecord(String query) {
        super(query);
    }
}
