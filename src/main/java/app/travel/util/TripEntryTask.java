/*
 * Opens a trip from an activity in one of two modes, set by which constructor is used. Mode 0 asks
 * the database whether the voyage is the first one. If so, the trip opens at once; otherwise all
 * sync workers are scheduled and a WorkStatusObserver opens the trip when the work succeeds. Mode
 * 1 makes the voyage active and reads the main trip's latest update time and name into a
 * VoyageSummary. It then queues a sync or starts the trip entry screen, and logs a view-item
 * analytics event.
 */
package app.travel.util;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.util5.AnalyticsLogger;
import app.database.TravelDatabase;
import app.sync.SyncScheduler;
import app.trip.TripQueries;

import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.analytics.AnalyticsEventBuilder;
import app.database2.TravelDataHelper;

public final class TripEntryTask extends BaseTask {
    public final int mode;
    public final int voyageId;
    public final FragmentActivity activity;
    public final TripRole voyage;

    /**
     * Argument order picks the mode: putting the voyage id first gives mode 0, the check-then-open
     * path.
     */
    public TripEntryTask(final int voyageId, final FragmentActivity activity, final TripRole voyage) {
        this.mode = 0;
        this.voyageId = voyageId;
        this.activity = activity;
        this.voyage = voyage;
    }

    /**
     * Putting the activity first gives mode 1, which sets the active voyage and goes to the trip
     * entry screen.
     */
    public TripEntryTask(final FragmentActivity activity, final int tripId,
                         final TripRole voyage) {
        this.mode = 1;
        this.activity = activity;
        this.voyageId = tripId;
        this.voyage = voyage;
    }

    @Override
    public final Object doInBackground() {
        if (mode == 0) {
            final TravelDatabase travelDatabase = TravelDatabase.getInstance(activity.getApplicationContext());
            final int firstVoyageID = TripQueries.getFirstVoyageId(travelDatabase);
            // True only when the id equals the first stored voyage id; onPostExecute uses it to
            // choose between opening at once and syncing first.
            return voyageId == firstVoyageID;
        } else {
            final Context context = activity.getApplicationContext();
            TripQueries.saveScrollStateTravel(context);
            final TravelDatabase db = TravelDatabase.getInstance(context);
            TripQueries.setActiveVoyage(voyageId, voyage, db);
            // latest update time of the main trip, -1 when it cannot be read
            long lastUpdate = -1L;
            // SQLite's two-argument max takes the larger of the timestamp and user-update columns
            // for each row flagged as main, and only the first row is read.
            try (Cursor cursor = db.rawQuery(" SELECT  max( ZTI_TRIPROLE_RELATION.ZTIMESTAMP , ZTI_TRIPROLE_RELATION.ZUSERUPDATE ) as ZVOYAGE_LASTEST_UPDATE  FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ",
                    null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    lastUpdate = TravelDataHelper.getLong("ZVOYAGE_LASTEST_UPDATE", cursor);
                }
            } catch (Throwable ignored) {
                lastUpdate = -1L;
            }
            // Only a positive time counts as an update, so both -1 and 0 give false.
            final boolean hasUpdate = lastUpdate > 0L;
            // get trip name
            final String mainVoyageName = TripQueries.getMainVoyageName(db);
            // The fallback name carries the id; for example, voyage 42 becomes no_name_42.
            final String voyageNameOrDefault = app.util5.AppUtils.stringOrDefault(mainVoyageName, "no_name_" + voyageId);
            final VoyageSummary summary = new VoyageSummary();
            summary.hasUpdates = hasUpdate;
            summary.voyageName = voyageNameOrDefault;
            return summary;
        }
    }

    @Override
    public final void onPostExecute(final Object result) {
        if (mode == 0) {
            if (!TravelUtils.isActivityDestroyed(activity)) {
                final boolean firstVoyage = app.util5.AppUtils.parseBooleanSafe((Boolean) result);
                // The first voyage opens directly, with no sync and no waiting dialog.
                if (firstVoyage) {
                    TravelUtils.openTrip(voyageId, activity, voyage);
                } else {
                    final Context appContext = activity.getApplicationContext();
                    // For other voyages all sync workers run first, and WorkStatusObserver
                    // receives their WorkInfo updates and opens the trip on success.
                    SyncScheduler.scheduleAllWorkers(false, activity,
                            new WorkStatusObserver(activity, voyageId, voyage), appContext);
                }
            }
        } else {
            final VoyageSummary summary = (VoyageSummary) result;
            if (!TravelUtils.isActivityDestroyed(activity) && summary != null) {
                // Already inside the trip entry screen, only a sync is queued; from any other
                // activity the screen is started with hasUpdates and its inverse.
                if (activity instanceof TripEntryActivity) {
                    SyncScheduler.enqueueSyncWork(false, false, false, false, false,
                            false, false, activity);
                } else {
                    TripEntryActivity.startTripEntry(activity, summary.hasUpdates, !summary.hasUpdates);
                }
                // log the opened trip
                final AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder();
                // The event carries the voyage id, the fixed category voyage, and the name from
                // doInBackground, which may be the no_name fallback.
                analyticsEventBuilder.putInt(voyageId, "item_id");
                analyticsEventBuilder.putString("item_category", "voyage");
                analyticsEventBuilder.putString("item_name", summary.voyageName);
                AnalyticsLogger.logViewItem(activity.getApplicationContext(), analyticsEventBuilder.bundle);
            }
        }
    }

}
