/*
 * Converts the Pair of epoch milliseconds confirmed in a Material range picker into two
 * OffsetDateTime values. It then sets their time of day and passes them to the RangeConsumer.
 */
package app.datepicker;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.LocalTime;
import java.time.OffsetDateTime;

import app.util3.AppUtils;

public final class TimeRangeCallback implements MaterialPickerOnPositiveButtonClickListener {

  public final RangeConsumer consumer;
  public final OffsetDateTime startTime;
  public final OffsetDateTime endTime;
  public final boolean useTimes, fullDay;

  public TimeRangeCallback(boolean customTime, OffsetDateTime start, OffsetDateTime end,
      boolean fullDays, RangeConsumer rangeConsumer) {
    useTimes = customTime;
    startTime = start;
    endTime = end;
    fullDay = fullDays;
    consumer = rangeConsumer;
  }

  @Override
  public void onPositiveButtonClick(Object range) {
    var durationEpoch = (Pair) range;
    var date1 = AppUtils.toOffsetDateTime2(((Long) durationEpoch.first) / 1000, null);
    var date2 = AppUtils.toOffsetDateTime2(((Long) durationEpoch.second) / 1000, null);
    // Each end takes only the hour and minute of startTime or endTime, so both must be non-null
    // here. Seconds and nanoseconds stay as converted.
    if (useTimes) {
      date1 = date1.withHour(startTime.getHour())
          .withMinute(startTime.getMinute());
      date2 = date2.withHour(endTime.getHour())
          .withMinute(endTime.getMinute());
    } else if (!useTimes) {
      // fullDay puts both ends at midnight; otherwise both ends become 23:59:59.999999999. For
      // example, picking 3 to 5 May with fullDay gives 3 May 00:00 to 5 May 00:00.
      if (fullDay) {
        date1 = date1.with(LocalTime.MIN);
        date2 = date2.with(LocalTime.MIN);
      } else {
        date1 = date1.with(LocalTime.MAX);
        date2 = date2.with(LocalTime.MAX);
      }
    }

    consumer.setRange(date1, date2);
  }
}
