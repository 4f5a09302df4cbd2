/*
 * Answers the three outcomes of a location dialog by storing a different value under the UTA key
 * in the ModePrefs store: 2 on proceed, 4 on confirm and 3 on dismiss.
 */
package app.reminder;

import android.content.Context;

import app.database2.TravelDataHelper;
import app.locale.ModePrefs;
import app.util5.AppUtils;

import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.workers.location.BaseLocationWorker;

import permission.location.DialogOptions;

public final class TripEntryLocationCallback implements DialogOptions {

    public final TripEntryActivity activity;

    public TripEntryLocationCallback(TripEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void proceed() {
        TripEntryActivity act = activity;
        Context ctx = activity.getApplicationContext();
        ModePrefs dl = ModePrefs.getDlInstance(ctx);
        dl.putInt(2, "UTA");
        // Proceed also queues the location workers. On Android 10 or later, when fine and coarse
        // location are granted, it shows the location-off dialog.
        BaseLocationWorker.enqueueAll(ctx);
        if (app.util3.AppUtils.isAtLeastAndroid10()) {
            boolean fine = AppUtils.hasFineAndCoarseLocation(ctx);
            if (fine) {
                TravelDataHelper.showLocationOffDialog(4400000, act);
            }
        }
    }

    @Override
    public void confirm() {
        ModePrefs dl = ModePrefs.getDlInstance(activity.getApplicationContext());
        dl.putInt(4, "UTA");
    }

    @Override
    public void dismiss() {
        ModePrefs dl = ModePrefs.getDlInstance(activity.getApplicationContext());
        dl.putInt(3, "UTA");
    }
}
