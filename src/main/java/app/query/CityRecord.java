package app.query;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/** A raw SQL query without bind arguments, run through the Room database's query(). */
public final class CityRecord implements SupportSQLiteQuery {
    private final String query;

    public CityRecord(String query) {
        this.query = query;
    }

    @Override
    public String getSql() {
        return query;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
    }

    @Override
    public int getArgCount() {
        return 0;
    }
}
