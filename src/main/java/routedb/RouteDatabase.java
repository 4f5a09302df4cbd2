package routedb;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.TravelDbHelper;

/** The routes database of one user key, reopened by reload(). */
public final class RouteDatabase {
    public final Context context;
    public final String path;
    public SQLiteOpenHelper helper;

    public RouteDatabase(Context context, String path) {
        this.context = context.getApplicationContext();
        this.path = path;
        this.helper = new TravelDbHelper(this.context, path);
    }

    public void reload() {
        helper.close();
        helper = new TravelDbHelper(context, path);
    }
}
