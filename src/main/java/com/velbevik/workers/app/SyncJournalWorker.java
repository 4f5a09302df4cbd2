/*
 * Runs the journal sync as a foreground background job. startWork first promotes the worker to the
 * foreground, then getEmptyData reads two input flags and hands them to syncJournal. When the user
 * is logged in, has a share id and is online, syncJournal runs three steps in order. It first
 * deletes journals that were removed locally, then fetches and merges the main journal, then
 * uploads unsynced entries by creating or updating the journal on the server. Between network
 * calls it checks worker.isRunning() and leaves the steps early once the work is stopped, and both
 * result paths carry "pub_j" in their output data.
 */
package com.velbevik.workers.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.api.TravelApi;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.helpers.WorkerStarter;

import com.bumptech.glide.d_2;
import com.velbevik.workers.BaseWorker;

import app.database.GuideStore;
import app.database.TravelDatabase;
import com.google.common.util.concurrent.ListenableFuture;
import app.util5.SessionStore;
import app.net.http.HttpResult;
import app.poi2.RalmeNia;
import api.JournalResponse;
import app.trip.TripQueries;
import util.AppUtils;
import androidx.work.ListenableWorker;
import androidx.work.Data;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Set;

public class SyncJournalWorker extends BaseWorker {

    public SyncJournalWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {

        super(context, workerParams);
    }

    @Override public final int getNotificationId() {

        // startWork passes the literal 137 instead of calling this method, so change both together
        // to keep the notification id consistent.
        return 137;
    }

    public static String workName() {

        // Combines the key 2016 with this class through getWorkName to form the name of this
        // worker's unique work.
        return getWorkName(2016, SyncJournalWorker.class);
    }

    @NonNull @Override public final ListenableFuture startWork() {

        try {
            // If foreground promotion throws, the work fails at once and no sync step runs.
            BaseWorker.setForegroundInfo(createNotification(137, getNotificationText()), this);
        } catch (Throwable e) {
            return BaseWorker.createFailedFuture(getClass());
        }
        return CallbackToFutureAdapter.getFuture(new WorkerStarter(this, 0));
    }

    @NonNull @Override public final ListenableWorker.Result getEmptyData() {

        final Data inputData = params.getInputData();
        // Publishing defaults to off and uploading defaults to on, so a request without inputs
        // still uploads unsynced entries.
        final boolean publishJournal = inputData.getBoolean("pub_j", false);
        return syncJournal(publishJournal, inputData.getBoolean("au_sync_j", true), this);
    }

    // -------------------------------------------------------------------------------
    // Static methods

    public static ListenableWorker.Result syncJournal(final boolean shouldPublishJournal, boolean autoSyncJournal, final BaseWorker worker) {

        final Context context = worker.appContext;
        final boolean isLoggedIn = SessionStore.isLoggedIn(context);

        // A logged-out user gets a success result carrying only "pub_j", with no database or
        // network access.
        if (!isLoggedIn) {

            final HashMap<String, Object> data = new HashMap<>();
            data.put("pub_j", shouldPublishJournal);
            final Data workData = new Data(data);
            Data.toByteArrayInternalV1(workData);
            return new ListenableWorker.Result.Success(workData);
        } else {

            if (shouldPublishJournal) {

                final HashMap<String, Object> wd = new HashMap<>();
                wd.put("pub_j", Boolean.TRUE);
                final Data workData = new Data(wd);
                Data.toByteArrayInternalV1(workData);
                // The publish flag is stored on the worker before any network step, so it is
                // recorded even when the sync later leaves early or throws.
                worker.setResultData(workData);
            }

            final HashMap<String, Object> data = new HashMap<>();

            // Without a share id of at least 1 or without a connection, every sync step is skipped
            // and the fetch time is not saved.
            if (SessionStore.getShareId(context) >= 1 && AppUtils.hasInternetConnection(context)) {

                try {

                    final TravelDatabase db = TravelDatabase.getInstance(context);

                    // Leaving this block skips the remaining sync steps.
                    sync:
                    {
                        if (TripQueries.isMainTripBlocked(true, db) || !TripQueries.hasMenuUrl("mtrip://journal", db)) {

                            break sync;
                        }

                        //1. Delete journals that were removed.

                        final Set<Integer> shareIds = RalmeNia.getRemovedShareIds(db);

                        for (Integer shareId : shareIds) {

                            if (!worker.isRunning()) {

                                break sync;
                            }

                            final HttpResult deleteResult = TravelApi.deleteJournal(shareId, db.context);

                            // The local record is dropped on success or on 404, which means the
                            // server copy is already gone. Any other failure, including a null
                            // result, keeps the record so a later run retries the deletion.
                            if (deleteResult != null && (deleteResult.isSuccessStatus() || deleteResult.statusCode == HttpURLConnection.HTTP_NOT_FOUND)) {

                                RalmeNia.deleteByShareId(shareId, db);
                            }
                        }

                        JournalResponse.Journal journal = null;
                        final int shareId = RalmeNia.findMainJournalShareId(db);
                        int voyageId = -1;

                        // 2. Update local journal.

                        HttpResult result;

                        // A known share id fetches that journal directly. Otherwise the first
                        // voyage id is used, and a value below 1 means there is nothing to fetch.
                        if (shareId > 0) {

                            result = TravelApi.getJournal(shareId, context);
                        } else {

                            voyageId = TripQueries.getFirstVoyageId(db);

                            if (voyageId < 1) {

                                break sync;
                            }

                            result = TravelApi.getJournalForGuide(voyageId, context);
                        }

                        if (!worker.isRunning()) {

                            break sync;
                        }

                        if (HttpResult.isSuccessWithBody(result)) {

                            final JournalResponse.Journal serverJournal = GuideStore.mapper.readValue((String) result.body, JournalResponse.Journal.class);
                            // The merged journal returned here is what step 3 decides between
                            // creating and updating on.
                            journal = RalmeNia.syncJournal(serverJournal, worker, db);
                        } else if (HttpResult.hasStatusCode(HttpURLConnection.HTTP_NOT_FOUND, result)) {

                            //Delete it locally if it doesn't exist remotely.

                            if (shareId > 0) {

                                // A 404 removes the local copy under whichever key was used for
                                // the fetch. For any other failure journal stays null.
                                RalmeNia.deleteJournalWithMedia(shareId, db);
                            } else if (voyageId > 0) {

                                RalmeNia.deleteByVoyageId(voyageId, db);
                            }
                        }

                        if (!worker.isRunning()) {

                            break sync;
                        }

                        //3. Upload local journal.

                        if (autoSyncJournal && RalmeNia.hasUnsyncedEntries(db)) {

                            // journal is null whenever the fetch did not succeed, so entries are
                            // then sent as a new journal with createJournal.
                            if (journal == null || journal.id < 1) {

                                final HttpResult createResult = TravelApi.createJournal(RalmeNia.buildJournalJson(db), context);

                                if (HttpResult.isSuccessWithBody(createResult)) {

                                    final JournalResponse.Journal serverJournal = GuideStore.mapper.readValue((String) createResult.body, JournalResponse.Journal.class);
                                    RalmeNia.uploadJournal(serverJournal, worker, db);
                                }
                            } else {

                                final HttpResult updateResult = TravelApi.updateJournal(journal.id, context, RalmeNia.buildJournalJson(db));

                                if (HttpResult.isSuccessWithBody(updateResult)) {

                                    final JournalResponse.Journal serverJournal = GuideStore.mapper.readValue((String) updateResult.body, JournalResponse.Journal.class);
                                    RalmeNia.uploadJournal(serverJournal, worker, db);
                                } else if (HttpResult.hasStatusCode(HttpURLConnection.HTTP_NOT_FOUND, updateResult)) {

                                    //The Journal does not exist on server anymore, so delete it locally as well.
                                    RalmeNia.deleteLocalJournal(journal.idLocal, db);
                                    // Both the local journal and its share-id record are removed,
                                    // mirroring the server's 404.
                                    RalmeNia.deleteByShareId(journal.id, db);
                                }
                            }
                        }

                        // Reached only when all steps finish without leaving the block or
                        // throwing.
                        data.put("HAS_GUIDE", Boolean.FALSE);
                    }
                } catch (Exception ignored) {

                } finally {

                    // Runs after every attempt that passed the share-id and connection check,
                    // whether the steps completed, left early or threw.
                    d_2.saveJournalFetchTime(context);
                }
            }

            // The returned output always carries the caller's publish flag, whatever happened
            // during the sync.
            data.put("pub_j", shouldPublishJournal);
            final Data workData = new Data(data);
            Data.toByteArrayInternalV1(workData);
            return new ListenableWorker.Result.Success(workData);
        }
    }
}
