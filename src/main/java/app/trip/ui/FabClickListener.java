/*
 * Routes clicks from the floating action menu to dialogs on the activity's support fragment
 * manager: the edit-title label or the edit layout opens the trip create dialog with false, and
 * any other view opens the add item dialog.
 */
package app.trip.ui;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.additem.AddItemDialog;
import app.ui.tripcreate.TripCreateDialog;
import ui.FabActionListener;

/**
 * Handles the fab menu actions
 */
public final class FabClickListener implements FabActionListener {
    public final TripEntryBinder screen;
    public final TripEntryActivity activity;

    public FabClickListener(TripEntryBinder screen, TripEntryActivity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public final void onAction(View sourceView) {
        int vid = sourceView.getId();
        if (vid == R.id.fabEditTitleTV || vid == R.id.fabEditLL) {
            TripCreateDialog.showDialog(false, activity.getSupportFragmentManager());
        } else {
            AddItemDialog.showDialog(activity.getSupportFragmentManager());
        }
    }
}
