package app.poi2;

import app.database.BaseDao;

/** The selected guide sku; the same reads as AppSettings.getSetting and AppSettings.toBoolean. */
public final class SkuSettings {

    public static String loadSelectedSku(BaseDao db) {
        return AppSettings.getSetting(db);
    }

    public static boolean isSkuAllowed(String sku) {
        return AppSettings.toBoolean(sku);
    }
}
