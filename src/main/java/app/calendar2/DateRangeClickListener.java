/*
 * On a click of a start or end button, opens the date range picker through TripUtils2 with the
 * panel's current start, end, first and last dates.
 */
package app.calendar2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.component.calendar.TowDateFragment;

import app.datepicker.TripUtils2;

public final class DateRangeClickListener implements View.OnClickListener {
    public final DatePickerPanel panel;
    public final TowDateFragment fragd;
    /**
     * 0 marks the start button; every other value is treated as the end button.
     */
    public final int mode;
    public final FragmentManager fragmentManager;
    public final FragmentActivity activity;

    public DateRangeClickListener(DatePickerPanel panel, TowDateFragment fragd, FragmentManager fragmentManager, FragmentActivity activity, int start0OrEnd1) {

        this.panel = panel;
        this.fragd = fragd;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.mode = start0OrEnd1;
    }

    @Override
    public final void onClick(View v) {
        // The two calls differ only in the eighth argument, which is true for the start button and
        // false for the end; isRange is passed through, and the last argument is always false.
        if (this.mode == 0) {
            TripUtils2.openDateRangePicker(
                activity,
                fragmentManager,
                panel.startDate,
                panel.endDate,
                panel.firstDate,
                panel.lastDate,
                fragd,
                true,
                panel.isRange,
                false
            );
        } else {
            TripUtils2.openDateRangePicker(
                activity,
                fragmentManager,
                panel.startDate,
                panel.endDate,
                panel.firstDate,
                panel.lastDate,
                fragd,
                false,
                panel.isRange,
                false
            );
        }
    }
}
