package routing;

import android.database.Cursor;

import app.database.TravelDatabase;
import app.travel.util.AppContextHelper;

/** Whether a guide's cities still lack their installed routes. */
public final class RouteChecker {

    private RouteChecker() {
    }

    public static boolean needsRoutes(String guideSku, TravelDatabase db) {
        AppContextHelper paths = AppContextHelper.getInstance(db.context);
        try (Cursor cursor = db.rawQuery(" SELECT zcity.ZSKU FROM zguide  LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip  WHERE  zguide.zsku = ? ", new String[]{guideSku})) {
            while (cursor != null && cursor.moveToNext()) {
                String[] names = new java.io.File(paths.getRouteDirectory(cursor.getString(0))).list();
                if (names == null || names.length == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
