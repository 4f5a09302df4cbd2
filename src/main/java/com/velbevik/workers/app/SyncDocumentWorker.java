/*
 * Background worker that, for a logged-in user, downloads missing document files of the main trip
 * and deletes local files of documents that have no trip role. syncDocuments runs two queries
 * keyed on the first voyage id. The first query starts an asynchronous write for each document
 * with download status 1, a non-empty temporary URL and no file on disk. The second query deletes
 * files for documents whose relation lacks a trip role, then removes documents that have no
 * relation row at all. Both loops stop once the worker stops running.
 */
package com.velbevik.workers.app;

import app.trip.TripQueries;

import android.content.Context;
import android.database.Cursor;

import androidx.work.WorkerParameters;

import com.velbevik.workers.BaseWorker;

import java.io.File;

import app.travel.util.AppContextHelper;

import app.database.TravelDatabase;

import androidx.work.ListenableWorker;

import app.util5.SessionStore;

import app.database2.TravelDataHelper;

import app.util5.AppUtils;

import iw.DocumentDownloadCallback;

public class SyncDocumentWorker extends BaseWorker {

    public SyncDocumentWorker(Context context, WorkerParameters params){
        super(context, params);
    }

    @Override
    public final int getNotificationId() {
        return 150;
    }

    @Override
    public final ListenableWorker.Result getEmptyData() {
        return syncDocuments(this);
    }

    /**
     * The method is static and takes any BaseWorker, using only its context and isRunning. A
     * failure in the first query sets failed and yields retry after the second step has run. A
     * failure in the second query returns retry at once.
     */
    public static ListenableWorker.Result syncDocuments(BaseWorker worker) {
            Context context = worker.context;
            boolean failed = false;
            if (SessionStore.isLoggedIn(context)) {
                final TravelDatabase database = TravelDatabase.getInstance(context);
                int firstVoyageId = TripQueries.getFirstVoyageId(database);
                // A voyage id below 1 means there is nothing to sync, which is reported as
                // success.
                if(firstVoyageId < 1){
                    return ListenableWorker.Result.success();
                }

                Context appDbCtx = database.context;
                String docDownloadPath = AppContextHelper.getInstance(appDbCtx).getDocumentsPath();
                String query = "select ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP,ZDOCUMENT.ZURL_TMP as ZDOC_ZURL_TMP,ZDOCUMENT.ZTYPE as ZDOC_ZTYPE" +
                        " FROM  ZTI_TRIPROLE_RELATION " +
                        " LEFT JOIN ZDOCUMENTRELATION on ZDOCUMENTRELATION.ZTRAVELID=" + firstVoyageId +
                        " left join ZDOCUMENT on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP" +
                        " where   ZTI_TRIPROLE_RELATION.zismain=1 " +
                        " and ZDOCUMENTRELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID" +
                        " and zdocument.ZDOWNLOADSTATUS=1" +
                        " and ZDOCUMENT.ZURL_TMP !='' ";

                try (Cursor docCursor = TravelDatabase.getInstance(appDbCtx).rawQuery2(query, null)) {
                    while (docCursor != null && docCursor.moveToNext() && worker.isRunning()) {
                        int docId = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", docCursor);
                        boolean isPdf = TravelDataHelper.getIntColumn("ZDOC_ZTYPE", docCursor) == 2;
                        String remoteUrl;
                        // The file name depends on the type: type 2 gets the doc_2_ prefix and
                        // other types get doc_. For example, id 42 of type 2 becomes <documents
                        // path>/doc_2_42.
                        String filePath = docDownloadPath + "/" + (isPdf ? "doc_2_" : "doc_") + docId;
                        // The condition short-circuits, so the URL column is read only for files
                        // that are missing. A URL that is blank or starts with mtrip:local starts
                        // no download.
                        if(!new File(filePath).exists() && !AppUtils.isBlank(remoteUrl = TravelDataHelper.getStringColumn("ZDOC_ZURL_TMP", docCursor)) && !AppUtils.stringOrDefault(remoteUrl, "").startsWith("mtrip:local")){
                            // The loop does not wait for these writes. The callback gets the
                            // worker, path, context, type flag, document id and voyage id.
                            TripQueries.writeFileAsync(remoteUrl, filePath, new DocumentDownloadCallback(worker, filePath, appDbCtx, isPdf, docId, firstVoyageId), appDbCtx);
                        }
                    }
                } catch (Exception e) {
                    failed = true;
                }

                query = "select  " +
                        "ZDOCUMENT.ZIDMTRIP as ZDOC_ZIDMTRIP," +
                        "ZDOCUMENT.ZTYPE as ZDOC_ZTYPE " +
                        "from ZDOCUMENT  " +
                        "left join ZTI_TRIPROLE_RELATION" +
                        " ON ZTI_TRIPROLE_RELATION.zismain=1 " +
                        " left join ZDOCUMENTRELATION" +
                        " on ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP " +
                        "where  ZDOCUMENTRELATION.ZTRIPROLEID is null and ZDOCUMENTRELATION.ZTRAVELID=" + firstVoyageId;
                // This query selects documents linked to the voyage whose relation has a null trip
                // role. Their path follows the same naming rule as above, so the delete targets
                // the same file a download would write.
                try (Cursor docCursor = TravelDatabase.getInstance(appDbCtx).rawQuery2(query, null)) {
                    while (docCursor != null && docCursor.moveToNext() && worker.isRunning()) {
                        int docType = TravelDataHelper.getIntColumn("ZDOC_ZTYPE", docCursor);
                        int docId = TravelDataHelper.getIntColumn("ZDOC_ZIDMTRIP", docCursor);
                        String filePath = docDownloadPath + "/" + (docType == 2 ? "doc_2_" : "doc_") + docId;
                        File omdFile = new File(filePath);
                        // If the file does not exist, delete returns false and the loop moves on.
                        boolean result = omdFile.delete();
                    }
                    // Orphan ZDOCUMENT rows are removed only if the worker is still running after
                    // the file loop. A stop leaves those rows in place.
                    if(worker.isRunning()) {
                        database.executeBoolean("ZDOCUMENT", " (  select ZDOCUMENTID from ZDOCUMENTRELATION" +
                                "  where  ZDOCUMENTRELATION.ZDOCUMENTID=ZDOCUMENT.ZIDMTRIP ) is null ");
                    }
                } catch (Exception e) {
                    return ListenableWorker.Result.retry();
                }

            }
            return failed ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    }
}
