package app.airline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.task.Observer;
import app.travel.util.AppContextHelper;
import app.util5.AppUtils;

/**
 * Refreshes the airline list from the database bundled with the app after an app update. Names
 * are updated and new airlines added; the user's recent marks (ZRECENT) are kept.
 */
public final class AirlineImporter {

    private AirlineImporter() {
    }

    public static void importAirlines(Observer progress, GuideStore store, Context context) {
        File dir = new File(context.getCacheDir(), "airlines");
        dir.mkdirs();
        String zipPath = new File(dir, "bundled.zip").getAbsolutePath();
        try (InputStream in = context.getAssets().open("data/" + AppContextHelper.databaseAssetName(context))) {
            AppUtils.saveStream(in, zipPath);
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
            return;
        }
        if (!AppUtils.extractZipFile(zipPath, dir.getAbsolutePath(), progress)) {
            return;
        }
        File bundled = new File(dir, AppContextHelper.getDatabaseFileName(context));
        TravelDatabase db = TravelDatabase.getInstance(context);
        try (SQLiteDatabase source = SQLiteDatabase.openDatabase(bundled.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = source.rawQuery("SELECT ZIATA, ZAIRLINENAME FROM ZAIRLINECOMPANIES", null)) {
            db.beginTransaction2();
            try {
                while (cursor.moveToNext()) {
                    String[] args = {cursor.getString(0), cursor.getString(1)};
                    db.execSqlWithArgs("INSERT OR IGNORE INTO ZAIRLINECOMPANIES (ZIATA, ZAIRLINENAME) VALUES (?, ?)", args);
                    db.execSqlWithArgs("UPDATE ZAIRLINECOMPANIES SET ZAIRLINENAME=? WHERE ZIATA=?", new String[]{args[1], args[0]});
                }
                db.commitTransaction();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
        } finally {
            bundled.delete();
        }
    }
}
