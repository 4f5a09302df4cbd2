package trip;

import app.database.TravelDatabase;

/** The download records of a guide, so its next download starts from scratch. */
public final class TripCache {

    /** Drops the guide's 'main' download record; the next request fetches its data again. */
    public static void clearCache(String sku, TravelDatabase db) {
        db.runQuery("ZDATADOWNLOAD", "zsku= ? and zfile='main'", new String[]{sku});
    }
}
