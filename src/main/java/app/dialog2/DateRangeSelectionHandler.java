/*
 * Passes a chosen date range on to a delegate after queuing an availability check. Each endpoint
 * becomes a day count within a reference range, and those counts plus the range mode go to a
 * ValidateAvailabilityTask on the render executor.
 */
package app.dialog2;

import androidx.fragment.app.FragmentActivity;

import app.util5.ValidateAvailabilityTask;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.datepicker.RangeConsumer;
import util.AppUtils;

import java.time.OffsetDateTime;

public final class DateRangeSelectionHandler implements RangeConsumer {
    /**
     * Reference bounds: index 0 is the start and index 1 the end, so the array needs at least two
     * entries.
     */
    public final OffsetDateTime[] range;
    public final int rangeMode;
    public final FragmentActivity activity;
    public final RangeConsumer delegate;

    public DateRangeSelectionHandler(OffsetDateTime[] range, int rangeMode, FragmentActivity activity, RangeConsumer delegate) {
        this.range = range;
        this.rangeMode = rangeMode;
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public final void setRange(OffsetDateTime start, OffsetDateTime end) {
        int start1, end1;
        start1 = AppUtils.countDaysInRange(start, range[0], range[1]);
        end1 = AppUtils.countDaysInRange(end, range[0], range[1]);


        if (!TravelUtils.isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new ValidateAvailabilityTask(activity, rangeMode, start1, end1));
        }

        delegate.setRange(start, end);

    }
}
