package app.database;

import android.content.Context;

import app.travel.util.AppContextHelper;

/**
 * The process's one connection to the travel database: the open helper that migrates and opens
 * the file. TravelDatabase.closeDatabase closes the helper and clears the instance.
 */
public final class DatabaseConnection {

    public static volatile DatabaseConnection instance;

    public TravelDatabaseHelper helper;

    private DatabaseConnection(Context context) {
        Context appContext = context.getApplicationContext();
        this.helper = new TravelDatabaseHelper(null, appContext, AppContextHelper.getHelper(appContext).rootDir
                + "/" + AppContextHelper.getDatabaseFileName(appContext), 0, appContext);
    }

    public static DatabaseConnection getInstance(Context context) {
        DatabaseConnection connection = instance;
        if (connection == null) {
            synchronized (DatabaseConnection.class) {
                connection = instance;
                if (connection == null) {
                    connection = new DatabaseConnection(context);
                    instance = connection;
                }
            }
        }
        return connection;
    }
}
