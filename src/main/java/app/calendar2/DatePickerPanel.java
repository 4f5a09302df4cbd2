/*
 * Holds the views and dates of a start/end date picker. bindButtons gives both buttons the green
 * rounded background and attaches a DateRangeClickListener with mode 0 to startButton and mode 1
 * to endButton. The listeners keep a reference to this panel and read its four dates on each
 * click, so dates assigned after binding still reach the picker.
 */
package app.calendar2;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.calendar.TowDateFragment;

import java.time.OffsetDateTime;

public final class DatePickerPanel {
    public TextView startDateView;
    public TextView startTimeView;
    public TextView endDateView;
    public TextView endTimeView;
    public TextView startWeekdayView;
    public TextView endWeekdayView;
    public View startButton;
    public View endButton;
    public OffsetDateTime startDate;
    public OffsetDateTime endDate;
    public OffsetDateTime firstDate;
    public OffsetDateTime lastDate;

    public final boolean isRange;

    public DatePickerPanel( boolean isRange) {

        this.isRange = isRange;
    }



    /**
     * startButton and endButton must be assigned before this call.
     */
    public final void bindButtons(FragmentManager fragmentManager, FragmentActivity activity, TowDateFragment fragd) {
        startButton.setBackgroundResource(R.drawable._dialog_button_green_rounded_bkg);
        endButton.setBackgroundResource(R.drawable._dialog_button_green_rounded_bkg);

        DateRangeClickListener startListener = new DateRangeClickListener(this, fragd, fragmentManager, activity, 0);
        startButton.setOnClickListener(startListener);

        DateRangeClickListener endListener = new DateRangeClickListener(this, fragd, fragmentManager, activity, 1);
        endButton.setOnClickListener(endListener);

    }
}
