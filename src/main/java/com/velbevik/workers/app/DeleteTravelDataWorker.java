/*
 * Background worker that walks destination rows and, for each row with a usable guide SKU, removes
 * synced files, deletes the guide folder on disk, and deletes matching installed offline map
 * packages. getEmptyData gets the database, runs the deletion, and reports success even when the
 * deletion throws; the crash is logged. The loop reports progress to onPositionUpdate as a [total,
 * position] array. It checks isRunning between steps, so a stopped worker ends early.
 */
package com.velbevik.workers.app;

import android.content.Context;
import android.database.Cursor;

import androidx.work.WorkerParameters;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.workers.BaseWorker;
import com.zentatec.ngx.packages.SKPackage;
import com.zentatec.ngx.packages.SKPackageManager;

import app.poi2.PictureRecord;

import java.io.File;
import java.util.Iterator;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.database.TravelDatabase;

import androidx.work.ListenableWorker;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

public class DeleteTravelDataWorker extends BaseWorker {

    /**
     * Notification text, resolved once from resources in the constructor.
     */
    public final String label;

    public DeleteTravelDataWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.label = context.getString(R.string.Delete_guides);
    }

    @Override
    public final String getNotificationText() {
        return label;
    }

    @Override
    public final int getNotificationId() {
        return 131;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        TravelDatabase db = TravelDatabase.getInstance(context);
        try {
            deleteOfflineMaps(db);
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
        }
        return ListenableWorker.Result.success();
    }

    private void deleteOfflineMaps(TravelDatabase appDb) {
        Context ctx = appDb.context;
        try (Cursor cursor = e_2.queryDestinations(TravelDatabase.getInstance(ctx))) {
            AppContextHelper contextHelper = AppContextHelper.getInstance(ctx);
            int pos = 0;
            // arr[0] holds the cursor's row count, or 0 for a null cursor, and arr[1] holds the
            // count of processed SKUs. The same array is reused for every progress report.
            double[] arr = new double[]{cursor != null ? (double) cursor.getCount() : 0, pos};
            while (cursor != null && cursor.moveToNext() && isRunning()) {
                String compressedSku = TravelDataHelper.getStringColumn("ZTIDES_ZGUIDESKU", cursor);
                // Blank SKUs and "-1" are skipped before pos advances, so they add nothing to the
                // position. For example, 5 rows with 2 skipped end at position 3 of total 5.
                if (AppUtils.isBlank(compressedSku) || "-1".equalsIgnoreCase(compressedSku)){
                    continue;
                }

                pos += 1;
                arr[1] = pos;
                this.onPositionUpdate(arr);
                // Synced files and the guide folder are removed before any map work. They are gone
                // even if the map step below throws and the exception is swallowed.
                PictureRecord.cleanupSyncedFiles("'" + compressedSku + "'", false, this, appDb);
                String guidePath = contextHelper.getGuidePath(compressedSku);
                AppUtils.deleteRecursive(new File(guidePath));

                try {

                    // Map packages are deleted only when initSkMaps returns true. An exception in
                    // this block is ignored, so a failure on one destination does not stop the
                    // loop over the rest.
                    if (AppUtils.initSkMaps(ctx)) {
                        SKPackage[] installedPackages = SKPackageManager.a.getInstalledPackages();
                        // For this SKU, the names come from getMapPackageNames for the row's
                        // ZTI_R_ZIDM value. Each name is compared with every installed package,
                        // and continue then skips the single-name path below.
                        if ("ghost_city".equalsIgnoreCase(compressedSku)) {
                            Iterator packageNames = e_2.getMapPackageNames(TravelDataHelper.getIntColumn("ZTI_R_ZIDM", cursor), appDb).iterator();
                            while (packageNames.hasNext()) {
                                String itr = (String) packageNames.next();
                                // Returning exits the whole method, so once the worker stops, the
                                // remaining destinations are left untouched.
                                if (!isRunning()) {
                                    return;
                                }

                                if (AppUtils.isBlank(itr)) {
                                    continue;
                                }

                                for (SKPackage skPackage : installedPackages) {
                                    if (!isRunning()) {
                                        return;
                                    }

                                    if (skPackage.a.equalsIgnoreCase(itr)) {
                                        SKPackageManager.a.deleteOfflinePackage(itr);
                                    }
                                }
                            }

                            continue;
                        }

                        // Other SKUs resolve to one name through resolveSkuName. A blank result
                        // means no map package is deleted for that destination.
                        String skuNameFromGuideSku = TravelUtils.resolveSkuName(ctx, compressedSku);
                        if (!AppUtils.isBlank(skuNameFromGuideSku)) {
                            for (SKPackage skPackage : installedPackages) {
                                if (!isRunning()) {
                                    return;
                                }

                                if (skPackage.a.equalsIgnoreCase(skuNameFromGuideSku)) {
                                    SKPackageManager.a.deleteOfflinePackage(skuNameFromGuideSku);
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            // Exceptions from the query or the cursor are logged here, and getEmptyData still
            // reports success.
            AppUtils.recordCrash(e, true);
        }
    }

    @Override
    public final void onPositionUpdate(double[] progress) {
        // The doubles are truncated to longs, and a zero total returns before any division.
        // Example: current 3 and total 8 give 300 / 8 = 37, which is then clamped to the range
        // 1..100.
        final long total = (long) progress[0];
        final long current = (long) progress[1];
        if (total == 0 || total == 0) {
            return;
        }

        final long position = Math.max(1, Math.min(100, (current * 100) / total));
    }
}
