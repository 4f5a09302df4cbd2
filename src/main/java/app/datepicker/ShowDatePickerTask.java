package app.datepicker;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;

import app.travel.util.TravelUtils;

/**
 * Shows the date range picker once it runs on the main thread, titled unless hideTitle is set.
 */
public final class ShowDatePickerTask implements Runnable {
    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final OffsetDateTime start;
    private final OffsetDateTime end;
    private final OffsetDateTime minDate;
    private final OffsetDateTime maxDate;
    private final RangeConsumer callback;
    private final boolean keepTimeOfDay;
    private final boolean notifyOnSame;
    private final boolean hideTitle;

    public ShowDatePickerTask(Activity activity, FragmentManager fragmentManager, OffsetDateTime start,
            OffsetDateTime end, OffsetDateTime minDate, OffsetDateTime maxDate, RangeConsumer callback,
            boolean keepTimeOfDay, boolean notifyOnSame, boolean hideTitle) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.start = start;
        this.end = end;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.callback = callback;
        this.keepTimeOfDay = keepTimeOfDay;
        this.notifyOnSame = notifyOnSame;
        this.hideTitle = hideTitle;
    }

    @Override
    public void run() {
        // The activity may have gone away before the task ran.
        if (TravelUtils.isActivityUnavailable(activity)) {
            return;
        }
        String title = hideTitle ? null : activity.getString(R.string.Please_select_your_trip_start_date_and_end_date);
        TripUtils2.showDateRangeDialog(title, start, end, minDate, maxDate, keepTimeOfDay, notifyOnSame, callback,
                fragmentManager);
    }
}
