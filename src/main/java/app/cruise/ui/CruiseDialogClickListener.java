/*
 * Routes clicks from the dialog's views by action code. Action 0 dismisses the dialog. Action 1
 * queues CruiseTask mode 0 on the render executor when the reminder switch reads unchecked. Any
 * other value opens a time picker seeded from the dialog's departure time, and the picked time
 * comes back through the dialog's onDateSet.
 */
package app.cruise.ui;

import android.view.View;

import java.time.OffsetDateTime;

import app.datepicker.DbUtils;
import app.executor2.BackgroundExecutor;

public final class CruiseDialogClickListener implements View.OnClickListener {
    public final int action;

    public final CruiseRouteMapDialog dialog;

    public CruiseDialogClickListener(CruiseRouteMapDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1:{
                if (!dialog.reminderSwitch.isChecked()){
                        BackgroundExecutor.runOnRender(new CruiseTask(dialog, 0));
                }
                break;
            }
            default:{
                // The departure time is null until CruiseTask mode 1 posts or a time is picked, so
                // it falls back to now to give the picker an hour and minute to show.
                if (dialog.departureTime == null) {
                    dialog.departureTime = OffsetDateTime.now();
                }
                DbUtils.showTimePicker(
                        -1,
                        dialog.departureTime.getHour(),
                        dialog.departureTime.getMinute(),
                        dialog,
                        dialog.getChildFragmentManager(),
                        dialog.getContext()
                );
                break;
            }
        }
    }

}
