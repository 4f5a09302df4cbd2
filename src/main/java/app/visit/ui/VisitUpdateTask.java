/*
 * Background database work for VisitSwitchDialog, chosen by mode. Mode 0 moves the visit to
 * another period, mode 1 deletes it from the current day or checks for an accommodation visit, and
 * any other mode moves it to another day. doInBackground does the write. onPostExecute does
 * nothing once the dialog is gone; otherwise it refreshes the picture loader, and mode 0 also
 * posts a TypedTask while mode 1 also dismisses.
 */
package app.visit.ui;

import android.content.ContentValues;

import androidx.camera.core.impl.BaseTask;

import app.poi2.Trip;
import app.poi2.TripVisits;

import java.time.OffsetDateTime;

import app.database.TravelDatabase;
import app.database.BaseDao;

import app.guide.TypedTask;

import app.datepicker.TripUtils;

import app.executor2.BackgroundExecutor;

import app.travel.util.TravelUtils;

public final class VisitUpdateTask extends BaseTask {
    public final int mode;
    public final VisitSwitchDialog owner;
    public final int newValue;

    public VisitUpdateTask(VisitSwitchDialog owner, int newValue, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.newValue = newValue;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                VisitSwitchDialog dialog = this.owner;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    OffsetDateTime time = dialog.visitTime;
                    BackgroundExecutor.runOnIo(new TypedTask(dialog,
                            time,
                            this.newValue,
                            12));
                    // The TypedTask carries the dialog's current visitTime and the new period, and
                    // pictures are refreshed at once without waiting for it.
                    dialog.loader.refresh2();
                }
                break;
            }
            case 1: {
                VisitSwitchDialog dialog = this.owner;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    dialog.loader.refresh2();
                    dialog.dismiss();
                }
                break;
            }
            default: {
                VisitSwitchDialog dialog = this.owner;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    dialog.loader.refresh2();
                }
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0: {
                VisitSwitchDialog dialog = this.owner;
                int visitId = dialog.visitId;
                // Requires trip to have been set already by visitObserver.
                int tripId = dialog.trip.id;
                BaseDao dbAccess = dialog.getRequestManager();
                ContentValues values = new ContentValues();
                // In this mode newValue is the new period type; for example, a last order of 3 in
                // that period gives this visit 4.
                values.put("ZPERIODTYPE", Integer.valueOf(newValue));
                // The visit goes last in its new period, so it shares its position with no visit
                // there (the visit is on the trip's current day, the day Smart Order shows).
                values.put("ZORDERINPERIOD", TripVisits.getLastOrderInPeriod(dialog.trip.currentDayNumber, newValue, tripId, dialog.getRequestManager()) + 1);
                // The trip's update time is touched only when a row changed; an unknown visitId
                // changes nothing.
                if (dbAccess.update("ZVISIT",
                        "Z_PK=" + visitId,
                        values,
                        null) > 0) {
                    Trip.touchUpdatedAt(tripId, dbAccess);
                }
                return null;
            }
            case 1: {
                Boolean result;
                VisitSwitchDialog dialog = this.owner;
                TravelDatabase db = TravelDatabase.getInstance(dialog.getContext());
                // For an accommodation slot nothing is deleted; the result only reports whether an
                // accommodation visit exists in selectedPeriod.
                if (TripUtils.isAccommodation(newValue, db)) {
                    result = TripVisits.hasAccommodationVisit(dialog.selectedPeriod,
                            dialog.trip.id,
                            db);
                } else {
                    int d = dialog.poiId;
                    // The visit is on the trip's current day, the day Smart Order shows.
                    int day = dialog.trip.currentDayNumber;
                    int tripId2 = dialog.trip.id;
                    // The delete matches on POI id, current day and slot rather than on visitId;
                    // the returned result is ignored by onPostExecute.
                    result = TripVisits.deleteVisit(d,
                            day,
                            newValue,
                            true,
                            true, tripId2, true,
                            false, db);
                }
                return result;
            }
            default: {
                VisitSwitchDialog dialog = this.owner;
                TravelDatabase db = dialog.getRequestManager();
                int visitId = dialog.visitId;
                ContentValues values = new ContentValues();
                // Here newValue is a day number, namely the synced status passed in by
                // TripObserver.
                int day = newValue;
                values.put("ZDAYNUMBER", Integer.valueOf(day));
                // res is 1 when the visit row changed and 0 otherwise; only on a change is the
                // trip's current day moved to the new day, with its share id and template flag
                // passed along.
                int res = (db.update("ZVISIT",
                        "ZVISIT.Z_PK=" + visitId,
                        values,
                        null) > 0) ? 1 : 0;
                values.clear();
                if (res != 0) {
                    Trip trip = dialog.trip;
                    Trip.updateCurrentDay(day,
                            trip.id,
                            trip.shareId,
                            trip.isTemplate,
                            db);
                }
            }
        }
        return null;
    }
}
