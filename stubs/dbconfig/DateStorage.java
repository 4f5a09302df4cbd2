// Stand-in for sqlite-jdbc's SQLiteConfig.DateClass (the driver is not on the class path): how dates are stored.
package dbconfig;

public enum DateStorage {
    INTEGER, TEXT, REAL
}
