/*
 * Background worker that resets destinations of the main trip from download status 2 back to
 * status 1 and then reports success. The reset is also a static method, so it can be called
 * directly with only a Context.
 */
package com.velbevik.workers.app;

import android.content.ContentValues;
import android.content.Context;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import app.database.TravelDatabase;

import androidx.work.ListenableWorker;

public class CancelDownloadWorker extends BaseWorker {

    public CancelDownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final boolean isFavoriteLoad() {
        return true;
    }

    @Override
    public final int getNotificationId() {
        return 130;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        cancelDownloads(context);
        return ListenableWorker.Result.success();
    }

    /**
     * The method returns without touching any table when databaseExists reports false or
     * needsAirlineRefresh reports true.
     */
    public static void cancelDownloads(Context context) {
        if (!TravelDatabase.databaseExists(context)) {
            return;
        }

        final TravelDatabase appDb = TravelDatabase.getInstance(context);
        if (TravelDatabase.needsAirlineRefresh(appDb)) {
            return;
        }

        // Destinations of the main trip with download status 2 are set back to status 1
        ContentValues values = new ContentValues();
        values.put("ZDOWNLOADSTATUS", 1);
        // The subquery takes one voyage id from a row with zismain=1 (LIMIT 1), so only that
        // trip's destinations change. If no such row exists, the comparison is with NULL and
        // matches no rows.
        appDb.update2("ZTI_DESTINATION", " ZDOWNLOADSTATUS==2 " +
                        "and zvoyageid = (  select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1) ",
                values, null);

        values.clear();
    }
}
