// Stand-in for sqlite-jdbc's internal DB (the native database handle), under the name ActionDispatcher gives it: plain, the app never builds one.
package app.db.stmt;

import java.sql.SQLException;

import jdbc.BaseStatement;

public abstract class DownloadInfo {
    public abstract void prepare(BaseStatement statement) throws SQLException;

    public abstract long[] executeBatch(long pointer, int count, Object[] values, boolean autoCommit) throws SQLException;
}
