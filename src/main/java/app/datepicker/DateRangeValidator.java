/*
 * Limits a Material date picker to days from startDate through endDate, both ends included,
 * comparing by calendar day. Every switch on type has only a default branch, so all type values
 * behave alike.
 */
package app.datepicker;

import android.os.Parcel;

import com.google.android.material.datepicker.CalendarConstraints;

import java.time.LocalDate;
import java.time.OffsetDateTime;

import app.util3.AppUtils;

public final class DateRangeValidator implements CalendarConstraints.DateValidator {
  public final int type;
  public final OffsetDateTime startDate;
  public final OffsetDateTime endDate;

  public DateRangeValidator(OffsetDateTime start, OffsetDateTime end, int type) {
    this.type = type;
    this.startDate = start;
    this.endDate = end;
  }

  @Override
  public boolean isValid(long millis) {
    switch (type) {
      default:
        // The picker passes epoch milliseconds, which are divided down to seconds for the helper;
        // only the date part is kept.
        LocalDate day = AppUtils.epochToLocalDateTime(millis / 1000)
            .toLocalDate();
        LocalDate start = startDate.toLocalDateTime()
            .toLocalDate(),
            end = endDate.toLocalDateTime()
                .toLocalDate();
        // With start 3 May and end 5 May, days 3 and 5 pass through isEqual and day 4 through the
        // between check, while days 2 and 6 fail.
        return day.isEqual(start) || day.isEqual(end) || (day.isAfter(start) && day.isBefore(end));
    }
  }

  @Override
  public int describeContents() {
    switch (type) {
      default:
        return 0;
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    switch (type) {
      default:
    }
  }
}
