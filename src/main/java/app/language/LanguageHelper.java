package app.language;

import android.database.Cursor;

import app.database.BaseDao;
import app.helpers.AppUtils;

public abstract class LanguageHelper {
    // The user's language, else the device's, else the guide's default (see AppUtils.queryLanguage).
    public static String queryDefaultLanguage(BaseDao database) {
        return AppUtils.getLanguageCode(database);
    }

    // True when no language row is flagged as the user's, or the flagged one is not newLang.
    public static boolean needsLanguageUpdate(String newLang, BaseDao database) {
        String current = null;
        Cursor cursor = database.rawQuery("select ZCODE from ZLANGUAGE where ZUSERLANGUAGE=1 limit 1", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    current = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return newLang != null && !newLang.equalsIgnoreCase(current);
    }
}
