// Stand-in for sqlite-jdbc's internal CoreStatement (the driver is not on the class path): plain holder, the app never builds one.
package jdbc;

import java.sql.SQLException;

import app.db.stmt.BoundingBox;
import sqlite.SqlCallable;

public abstract class BaseStatement {
    public final DbConnection connection;
    public BoundingBox stmt;
    public Object[] batch;
    public int batchPos;

    protected BaseStatement(DbConnection connection) {
        this.connection = connection;
    }

    public void clearBatch() {
        batchPos = 0;
        batch = null;
    }

    public abstract int[] executeBatch() throws SQLException;

    public abstract long[] executeLongBatch() throws SQLException;

    public void checkOpen() {
    }

    public Object withConnectionTimeout(SqlCallable callable) throws SQLException {
        return callable.call();
    }
}
