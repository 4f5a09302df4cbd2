/*
 * Handles a click on the trip entry screen by mode. Mode 0 clears the scroll restore flag and
 * queues a TaskDispatcher with code 6, mode 1 opens the guide panel, and any other value opens the
 * share dialog.
 */
package app.reminder;

import android.view.View;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.guide12.GuidePanelDialog;
import app.sharing.ShareDialogFragment;

import com.velbevik.view.travel.destination.TripEntryActivity;

public final class TripEntryClickListener implements View.OnClickListener {

    public final int mode;
    public final TripEntryActivity activity;

    public TripEntryClickListener(TripEntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clicked) {
        TripEntryActivity act = activity;
        switch (mode) {
            case 0:
                // The flag is set before the task is queued, so it is already false when the task
                // runs.
                act.restoreScrollState = false;
                BackgroundExecutor.runOnRender(new TaskDispatcher(act, 6));
                break;
            case 1:
                GuidePanelDialog.showGuidePanel(act.getSupportFragmentManager());
                break;
            default:
                boolean close = true;
                ShareDialogFragment.showDialog(false, close, act.getSupportFragmentManager());
                break;
        }
    }
}
