/*
 * Opens a destination trip for one day, poi and period in the background, then reads one poi item
 * for a period slot and slot. On the main thread it shows that item's subject dialog. It also
 * queues a MultiModeTask when no trip sync is pending. The dialog and the follow-up task happen
 * only for a live activity and an item with a row id of at least 1.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.poi.ui.PoiDialogFragment;
import app.poi2.Poi;
import app.trip.TripQueries;
import app.trip.model.TripItem;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;

import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.BaseWorker;

public final class TripEntryTask2 extends BaseTask {
    public final TripEntryActivity activity;
    public final String name;
    /**
     * Passed only to the item lookup, together with slot.
     */
    public final int periodSlot;
    public final int poiId;
    public final int periodId;
    public final int dayIndex;
    /**
     * Used twice, in the item lookup and again as the slot argument of the subject dialog.
     */
    public final int slot;

    public TripEntryTask2(TripEntryActivity activity, String name, int dayIndex, int poiId, int periodId, int periodSlot, int slot) {
        this.activity = activity;
        this.name = name;
        this.dayIndex = dayIndex;
        this.poiId = poiId;
        this.periodId = periodId;
        this.periodSlot = periodSlot;
        this.slot = slot;
    }

    @Override
    public final void onPostExecute(Object result) {
        TripItem tripItem = (TripItem) result;
        TripEntryActivity activity = this.activity;
        if (!TravelUtils.isActivityDestroyed(activity) && tripItem != null) {
            // A row id below 1 means no usable item, so neither the dialog nor the follow-up task
            // runs.
            if (tripItem.rowId >= 1) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                PoiDialogFragment.showSubject(31000, tripItem.rowId,
                        tripItem.tripId, this.slot, tripItem.hasPicture, 0,
                        tripItem.subjectType, fragmentManager);
                // The MultiModeTask gets the guide name, poi id and day index from this task's
                // fields, not from the loaded item.
                if (!BaseWorker.hasPendingTripSync(activity.getApplicationContext(), false)) {
                    BackgroundExecutor.runOnRender(new MultiModeTask(this.name, this.poiId, this.dayIndex, activity));
                }
            }
        }
    }

    @Override
    public final Object doInBackground() {
        Context appContext = this.activity.getApplicationContext();
        String guideSku = this.name;
        TripQueries.setPoiTranslated(appContext, guideSku);
        TravelDatabase db = TravelDatabase.getInstance(appContext);
        // The trip is opened and settings are reloaded before the item is read, so the lookup runs
        // after those steps.
        app.poi2.AppSettings.openDestinationTrip(guideSku, this.dayIndex, this.poiId, this.periodId, false, db);
        AppSettings.getInstance(appContext).reloadSettings(appContext);
        return Poi.loadPoiItem(-1, this.periodSlot, this.slot, db);
    }
}
