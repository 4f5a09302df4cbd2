/*
 * Touch handler for the starting-point toggles. Mode 0 stores preference 0 at once, and any other
 * mode resumes the dialog's location permission flow, whose result sets the preference later.
 */
package app.visit.ui;

import android.view.MotionEvent;
import android.view.View;

import app.locale.UserPrefs;

import permission.location.LocationPermissionFlow;

public final class StartingPointTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ReorderDialog dialog;

    public StartingPointTouchListener(ReorderDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0: {
                UserPrefs.getInstance(dialog.getContext())
                        .putInt(0, "U_ORDER_STARTING_POINT");
                // Returning true consumes the touch, so the toggle's own touch and click handling
                // never receives it.
                return true;
            }
            default:
                ReorderDialog dialog = this.dialog;
                LocationPermissionFlow.resumeFlow(dialog.locationRequest, dialog);
                return true;
        }
    }
}
