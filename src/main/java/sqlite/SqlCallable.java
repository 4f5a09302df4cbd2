package sqlite;

import java.sql.SQLException;

public interface SqlCallable<T> {
    T call() throws SQLException;
}
