// Stand-in for sqlite-jdbc's internal JDBC3PreparedStatement (the driver is not on the class path): plain, the app never builds one.
package sqlite;

import java.sql.ResultSet;
import java.sql.SQLException;

import jdbc.BaseStatement;
import jdbc.DbConnection;

public abstract class JdbcPreparedStatement extends BaseStatement {
    public boolean updateCountPending;

    protected JdbcPreparedStatement(DbConnection connection) {
        super(connection);
    }

    public abstract boolean exec() throws SQLException;

    public abstract void reset() throws SQLException;

    public abstract ResultSet getResultSet() throws SQLException;
}
