// Stand-in for sqlite-jdbc's internal SQLiteConnection (the driver is not on the class path): plain holder, the app never builds one.
package jdbc;

import app.db.stmt.DownloadInfo;
import dbconfig.DbConfig;

public class DbConnection {
    public final DownloadInfo db;
    public final DbConfig config;
    public boolean autoCommit = true;

    public DbConnection(DownloadInfo db, DbConfig config) {
        this.db = db;
        this.config = config;
    }

    public boolean getAutoCommit() {
        return autoCommit;
    }

    public void checkOpen() {
    }
}
