package app.poi2;

import app.database.BaseDao;

/** Guide settings of the POI screens. */
public final class PoiSettings {

    /** The city sku of the selected guide ("ghost_city" for a guide without a city of its own). */
    public static String getPoiCenter(BaseDao db) {
        return AppSettings.getCountryCode(true, db);
    }

    /** The file name of the selected guide's offline map: its city sku with ".map". */
    public static String getCacheKey(BaseDao db) {
        return getPoiCenter(db) + ".map";
    }
}
