package sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

public interface Query {
    String sql();

    void bindArguments(SupportSQLiteProgram statement);
}
