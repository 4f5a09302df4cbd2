// Stand-in for sqlite-jdbc's internal SQLiteConnectionConfig (the driver is not on the class path): plain holder, the app never builds one.
package dbconfig;

public class DbConfig {
    public DateStorage dateStorage = DateStorage.INTEGER;
    public String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
    public long dateMultiplier = 1L;

    public long dateResolution() {
        return dateMultiplier;
    }
}
