/*
 * Handles clicks on the LocateTravelerDialogFragment's buttons, with kind choosing the action.
 * Kind 0 dismisses the dialog, and kind 1 queues a MapFragmentSwitcher of kind 0 on the render
 * executor. Kind 2 queues a date picker loader for the selected date, and any other kind opens a
 * time picker.
 */
package app.itinerary.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.datepicker.DatePickerLoader;
import app.datepicker.DbUtils;

import app.executor2.BackgroundExecutor;

import java.time.OffsetDateTime;

import app.travel.util.TravelUtils;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final LocateTravelerDialogFragment dialog;

    public DialogButtonListener(LocateTravelerDialogFragment locateTravelerDialogFragment, int kind) {
        this.kind = kind;
        this.dialog = locateTravelerDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1: {
                LocateTravelerDialogFragment dialogFragment = this.dialog;
                // The return alarm is cancelled only when the reminder switch is off; with the
                // switch on, the click does nothing.
                if (!dialogFragment.sendReminderSwitch.isChecked()) {
                    BackgroundExecutor.runOnRender(new MapFragmentSwitcher(dialogFragment, 0));
                }
                return;
            }
            case 2: {
                LocateTravelerDialogFragment dialogFragment2 = this.dialog;
                OffsetDateTime offsetDateTime = dialogFragment2.selectedDateTime;
                FragmentManager childFragmentManager = dialogFragment2.getChildFragmentManager();
                FragmentActivity activity = dialogFragment2.getActivity();
                // No picker loads once the host activity is unavailable. The loader gets
                // selectedDateTime as it is, even when it is null.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    BackgroundExecutor.runOnRender(new DatePickerLoader(activity, offsetDateTime,
                            null,
                            null, false,
                            dialogFragment2, childFragmentManager));
                }
                return;
            }
            default: {
                LocateTravelerDialogFragment dialogFragment3 = this.dialog;
                // A missing selection is set to now before its hour and minute are read, and it
                // stays set for later clicks.
                if (dialogFragment3.selectedDateTime == null) {
                    dialogFragment3.selectedDateTime = OffsetDateTime.now();
                }
                DbUtils.showTimePicker(-1, dialogFragment3.selectedDateTime.getHour(), dialogFragment3.selectedDateTime.getMinute(), dialogFragment3, dialogFragment3.getChildFragmentManager(), dialogFragment3.getContext());
                return;
            }
        }
    }
}
