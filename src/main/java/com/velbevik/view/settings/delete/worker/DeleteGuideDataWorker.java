/*
 * Deletes everything stored for one guide as a background job with its own notification; the guide
 * is named by the SKU in the "KITNEWSK2" input entry. The job first removes the guide's pictures,
 * its ZGUIDE row and its related settings, and sets the guide's map mode. After that, and only
 * while the worker is still running, it deletes the guide's files, flags linked trip-role rows and
 * removes the offline map package. The result is success whether the SKU is missing, the work
 * finishes, or an Exception stops it partway.
 */
package com.velbevik.view.settings.delete.worker;

import android.content.ContentValues;
import android.content.Context;

import androidx.work.WorkerParameters;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;
import com.zentatec.ngx.packages.SKPackageManager;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.database.TravelDatabase;

import java.io.File;

import app.locale.UserPrefs;

import app.poi2.AppSettings;
import app.poi2.PictureRecord;


import androidx.work.ListenableWorker;

import app.util5.AppUtils;

public class DeleteGuideDataWorker extends BaseWorker {

    public DeleteGuideDataWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public final String getNotificationText() {
        return this.context.getString(R.string.Delete_guides);
    }

    @Override
    public final int getNotificationId() {
        return 128;
    }

    /**
     * Does the whole deletion. It returns Result.success() on every normal path, so no outcome of
     * the deletion asks the work manager to retry.
     */
    @Override
    public final ListenableWorker.Result getEmptyData() {
        Context context = this.context;
        String guideSku = getInputData().getString("KITNEWSK2");
        // A null or empty SKU ends the job with nothing deleted, which makes the next check always
        // true.
        if (AppUtils.isEmptySequence(guideSku)) {
            return ListenableWorker.Result.success();
        }
        if (!AppUtils.isEmptySequence(guideSku)) {
            try {
                TravelDatabase database = TravelDatabase.getInstance(context);
                // The SKU is wrapped in single quotes, so abc becomes 'abc', for the SKU-based
                // PictureRecord and AppSettings calls. The direct ZGUIDE delete binds the bare SKU
                // as a parameter instead.
                String quotedSku = "'" + guideSku + "'";
                PictureRecord.deleteBySkus(quotedSku, true, this, database);
                // The guide's row goes once its synced pictures, found through it, are deleted.
                database.delete("ZGUIDE", "ZSKU=?", new String[]{guideSku});
                try {
                    AppSettings.removeBySkus(quotedSku, database);
                    AppSettings.purge(database);
                    AppSettings.removeLinkedBySkus(quotedSku, database);
                } catch (Throwable th) {
                    // failures of this secondary cleanup are ignored
                }
                // The guide's map mode is set to -1 before the isRunning check, so it is recorded even
                // when the worker is stopped before the files are removed.
                UserPrefs.setMapModeForKey(database.context, -1, guideSku);
                // The steps from here on (files, the trip-role update and the map package) run
                // only while the worker has not been stopped. The database deletions above run
                // regardless.
                if (isRunning()) {
                    AppContextHelper helper = AppContextHelper.getInstance(context);
                    String basePath = helper.basePath;
                    // The base directory is created if it is absent. Neither mkdirs nor the delete
                    // calls have their results checked, so a file that is already missing raises
                    // no error.
                    new File(basePath + "/").mkdirs();
                    new File(helper.getGuideFilePath(guideSku)).delete();
                    AppUtils.deleteRecursive(new File(helper.getGuideDirPath(guideSku)));
                    // Every trip-role relation whose voyage has a destination with this guide's
                    // SKU gets ZUSERUPDATE 10 and ZTIMESTAMP -1. The SKU is written straight into
                    // the SQL text, and the selection arguments are null.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ZUSERUPDATE", 10);
                    contentValues.put("ZTIMESTAMP", -1);
                    database.update("ZTI_TRIPROLE_RELATION", "Z_PK in (  select ZTI_TRIPROLE_RELATION.Z_PK  from ZTI_TRIPROLE_RELATION  where zvoyageid in (  select ZTI_DESTINATION.ZVOYAGEID from ZTI_DESTINATION  where ZTI_DESTINATION.ZGUIDESKU='" + guideSku + "'  group by ZTI_DESTINATION.ZVOYAGEID ))", contentValues, null);
                    // Running state is checked again after the file work. The map package is kept
                    // for the "ghost_city" SKU, when maps are disabled, and when no package code
                    // is found.
                    if (isRunning() && !"ghost_city".equalsIgnoreCase(guideSku) && AppUtils.isMapEnabled(context)) {
                        String packageCode = TravelUtils.getMapPackageCode(context, guideSku);
                        if (!AppUtils.isEmptySequence(packageCode)) {
                            SKPackageManager.instance.deleteOfflinePackage(packageCode);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return ListenableWorker.Result.success();
    }
}
