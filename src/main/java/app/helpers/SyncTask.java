/*
 * Runs one of several sync jobs chosen by kind: doInBackground computes a value, and onPostExecute
 * casts it and turns it into WorkManager requests. Kind 0 always enqueues a journal, journal
 * picture, journal chain, and kind 1 looks up the guide SKU and enqueues a guide sync keyed by it.
 * Kind 2 calls PermissionRequester and then hands off to a new task of kind 3. Kind 3 collects
 * qualifying trips, enqueues one request per trip under the ScheduledNotificationWorkerChain name,
 * and hands off to kind 4. Kind 4, like any kind above 3, checks whether the main trip is blocked
 * and enqueues a three-step chain only when it is not.
 */
package app.helpers;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.receiver.TimeZoneBroadcastReceiver;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncGuideWorker;
import com.velbevik.workers.app.SyncJournalPictureWorker;
import com.velbevik.workers.app.SyncJournalWorker;
import com.velbevik.workers.travel.EventVisitWorker;

import app.poi2.AppSettings;

import java.util.ArrayList;

import app.work.DataBuilder;

import app.database.TravelDatabase;

import androidx.work.ExistingWorkPolicy;

import androidx.work.impl.WorkContinuationImpl;
import app.database2.WorkManagerHelper;

import app.util5.AppUtils;

import app.util3.PermissionRequester;

import app.trip.TripQueries;

import app.helpers2.AppHelpers;

import app.database.BaseDao;

import app.util5.SessionStore;

import app.executor2.BackgroundExecutor;

import com.velbevik.dao.model.container.travel.TripRole;

import app.database2.TravelDataHelper;

/**
 * One task switched on kind. Kinds 2, 3 and 4 form a chain, each starting the next on the IO
 * executor. onPostExecute casts o to the type that doInBackground returns for the same kind.
 */
public final class SyncTask extends BaseTask {

    /**
     * Picks the branch in both doInBackground and onPostExecute; 0 through 3 have their own cases
     * and every other value falls to the default, so both methods must see the same kind for the
     * casts to hold.
     */
    public final int kind;
    /**
     * Used for database, session and WorkManager lookups, and passed on to the follow-on tasks
     * started from kinds 2 and 3.
     */
    public final Context context;

    public SyncTask(Context context, int kind) {
        super();
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onPostExecute(Object o) {
        Context context = this.context;

        switch (kind) {
            case 0:
                // doInBackground always returns true for kind 0.
                if (AppUtils.parseBooleanSafe((Boolean) o)) {
                    // One parameter set with three flags is shared by all three requests in the
                    // chain below.
                    DataBuilder params = new DataBuilder(1);
                    params.putBoolean("au_sync_j", true);
                    params.putBoolean("dl_pic", false);
                    params.putBoolean("pub_j", false);
                    // The chain runs journal sync, then journal pictures, then journal sync again
                    // under one unique name built from SyncJournalWorker and item_event; with
                    // KEEP, a chain already pending under that name stays and this one is dropped.
                    WorkManagerHelper.getInstance(context).beginUniqueWork(BaseWorker.getUniqueName(context, SyncJournalWorker.class, "item_event"), ExistingWorkPolicy.KEEP, BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, params)).then(BaseWorker.buildWorkRequest(20167, true, SyncJournalPictureWorker.class, params)).then(BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, params)).enqueue();
                }
                break;
            case 1: {
                // The value from AppSettings.getGuideSku; when AppUtils.isBlank reports it blank,
                // nothing is enqueued.
                String newTripId = (String) o;
                if (!AppUtils.isBlank(newTripId)) {
                    DataBuilder params = new DataBuilder(1);
                    params.putString("KITNEWSK2", newTripId);
                    // The SKU is both the unique work name and the KITNEWSK2 input, so with KEEP a
                    // second request for the same SKU is dropped while the first is still pending.
                    BaseWorker.enqueueUniqueWork(2011, true, newTripId, SyncGuideWorker.class, params, false, ExistingWorkPolicy.KEEP, this.context);
                }
                break;
            }
            case 2: {
                // reading the receiver's static field makes sure its class is initialized
                int receiverCode = TimeZoneBroadcastReceiver.NONE;
                // Kind 2 ignores o and only starts the kind 3 task on the IO executor.
                BackgroundExecutor.runOnIo(new SyncTask(context, 3));
                break;
            }
            case 3: {
                // The list from execute3, which is null when logged out or when the query fails,
                // and empty when no trip qualifies.
                ArrayList<Integer> ticketTripList = (ArrayList<Integer>) o;
                ArrayList workRequestList = new ArrayList<>();
                if (!AppUtils.isEmptyList(ticketTripList)) {
                    for (final Integer id : ticketTripList) {
                        // Each trip id becomes one request from AppHelpers.createWorkRequest with
                        // code 1212, so ids [5, 9] give two requests.
                        workRequestList.add(AppHelpers.createWorkRequest(1212, id.intValue()));
                    }
                    WorkManagerHelper as = WorkManagerHelper.getInstance(context);
                    String wn = "ScheduledNotificationWorkerChain";
                    // All requests go into one continuation named ScheduledNotificationWorkerChain
                    // with REPLACE, so a pending chain under that name is cancelled and replaced
                    // by this set.
                    new WorkContinuationImpl(as.impl, wn, ExistingWorkPolicy.REPLACE, workRequestList, null).enqueue();
                }
                int receiverCode = TimeZoneBroadcastReceiver.NONE;
                // Kind 4 starts whether or not any trip requests were enqueued.
                BackgroundExecutor.runOnIo(new SyncTask(context, 4));
                break;
            }
            default: {
                // The value from execute4: true when logged out or when the main trip is blocked,
                // so the chain runs only for a logged-in user with an unblocked main trip.
                Boolean isMainTripBlocked = (Boolean) o;
                if (isMainTripBlocked != null && !isMainTripBlocked) {
                    // Three steps under the AppHelpers class name, replacing any pending chain
                    // with that name: AppHelpers request 10, then EventVisitWorker, then
                    // AppHelpers request 11.
                    WorkManagerHelper.getInstance(context).beginUniqueWork(AppHelpers.class.getName(), ExistingWorkPolicy.REPLACE, AppHelpers.createWorkRequest(10, -1)).then(BaseWorker.buildWorkRequest(2004, true, EventVisitWorker.class, null)).then(AppHelpers.createWorkRequest(11, -1)).enqueue();
                }
                break;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        Context context = this.context;
        switch (kind) {
            case 0:
                // Kind 0 has no background work, so its post step always proceeds.
                return true;

            case 1:
                BaseDao db = TravelDatabase.getInstance(context);
                // Kind 1 reads the guide SKU through the travel database for the post step to
                // enqueue.
                return AppSettings.getGuideSku(db);

            case 2:
                PermissionRequester.request(context);
                // Kind 2 returns null, and its onPostExecute never reads o.
                break;

            case 3:
                return execute3(context);

            default:
                return execute4(context);
        }
        // Only kind 2 reaches here, through its break.
        return null;
    }

    /**
     * Returns null when logged out or when reading the trips fails. Otherwise it returns the ids of scheduled, confirmed trips
     * whose role is not locked. A trip qualifies if either of its dates is missing or below 1, if
     * its end date is at or after the threshold, or if it is the main trip. A missing booking
     * status counts as confirmed.
     */
    private static ArrayList<Integer> execute3(Context context) {
        BaseDao dao;
        ArrayList<Integer> ticketTripList = null;
        if (SessionStore.isLoggedIn(context)) {
            dao = TravelDatabase.getInstance(context);
            ticketTripList = new ArrayList<>();
            // The threshold is an SQL fragment inserted as text right after the zenddate
            // comparison.
            String dateThresholdSql = TripQueries.getDayThresholdSql();
            // Columns are aliased so that TravelDataHelper.getIntColumn can read them by the alias
            // names used below.
            String availTripTicketSql = " SELECT ZVOYAGE.zidmtrip as ZVOYAGE_ZIDMTRIP,ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE    ( (   ifnull(ZTI_TRIPROLE_RELATION.zenddate,-1) < 1  or  ifnull(ZTI_TRIPROLE_RELATION.zstartdate,-1) < 1  or ZTI_TRIPROLE_RELATION.zenddate >= "
                    + dateThresholdSql
                    + " )  or ZTI_TRIPROLE_RELATION.zismain=1 )  and zvoyage.ZISSCHEDULED=1   and ifnull(ZVOYAGE.ZBOOKINGSTATUS,'confirmed')='confirmed'";

            // try-with-resources closes the cursor; a null cursor ends the loop and leaves the
            // list empty.
            try (Cursor cursor = dao.rawQuery2(availTripTicketSql, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Each row's role id is resolved to a TripRole, and the trip id is kept only
                    // when that role's name is not locked.
                    if (!TripRole.isLocked(TripRole.getRoleById(TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", cursor)).getName())) {
                        ticketTripList.add(TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", cursor));
                    }
                }
            } catch (Throwable ignored) {
                // Any failure, even partway through reading, discards the partial list so no
                // notification requests are enqueued.
                ticketTripList = null;
            }
        }
        return ticketTripList;
    }

    /**
     * Short-circuits to true when logged out, so the database is opened only for a logged-in user;
     * otherwise returns TripQueries.isMainTripBlocked for the travel database.
     */
    private static Object execute4(Context context) {
        return !SessionStore.isLoggedIn(context) || TripQueries.isMainTripBlocked(true, TravelDatabase.getInstance(context));
    }
}
