/*
 * Turns the epoch-millisecond Long confirmed in a Material date picker into an OffsetDateTime
 * pinned to the start or end of that day, then passes it to the DateConsumer.
 */
package app.datepicker;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.LocalTime;
import java.time.OffsetDateTime;

import app.util3.AppUtils;

public final class DayBoundaryCallback implements MaterialPickerOnPositiveButtonClickListener {

  public final DateConsumer consumer;
  public final boolean startOfDay;

  public DayBoundaryCallback(DateConsumer consumer, OffsetDateTime date, boolean isStart) {
    this.consumer = consumer;
    startOfDay = isStart;
  }

  @Override
  public void onPositiveButtonClick(Object t) {
    var epochZero = ((Long) t) / 1000;
    var instant = AppUtils.toOffsetDateTime2(epochZero, null);
    // The date and offset are kept. False sets 23:59:59.999999999 via LocalTime.MAX, and true sets
    // midnight via LocalTime.MIN.
    if (!startOfDay) {
      consumer.setDate(instant.with(LocalTime.MAX));
    } else {
      consumer.setDate(instant.with(LocalTime.MIN));
    }
  }
}
