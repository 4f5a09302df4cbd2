/*
 * Opens a date-range dialog after a background step reads the main trip dates from the travel
 * database. When that read gives a result and defaultTimes is set, a null start or end is replaced
 * by the trip's own start or end; dates that were supplied are never overridden. The dialog opens
 * only while the activity is still available, and TripUtils2.showDateRangeDialog delivers the
 * chosen range to the RangeConsumer.
 */
package app.datepicker;

import android.app.Activity;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import java.time.OffsetDateTime;

import app.util3.AppUtils;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;

public final class RangePickerLoader extends BaseTask {
  public final Activity activity;
  public final OffsetDateTime minDate;
  public final OffsetDateTime maxDate;
  public final OffsetDateTime startDate;
  public final OffsetDateTime endDate;
  public final boolean useDefaultStart;
  public final boolean useDefaultEnd;
  public final RangeConsumer consumer;
  public final FragmentManager fragmentManager;
  public final boolean defaultTimes;

  /**
   * The argument order differs from the field order: fragmentManager comes second, and the three
   * flags follow the consumer.
   */
  public RangePickerLoader(Activity activity, FragmentManager fragmentManager,
      OffsetDateTime minDate, OffsetDateTime maxDate, OffsetDateTime start, OffsetDateTime end,
      RangeConsumer rangeConsumer, boolean useDefaultStart, boolean useDefaultEnd,
      boolean defaultTimes) {
    this.activity = activity;
    this.minDate = minDate;
    this.maxDate = maxDate;
    this.startDate = start;
    this.endDate = end;
    this.useDefaultStart = useDefaultStart;
    this.useDefaultEnd = useDefaultEnd;
    this.consumer = rangeConsumer;
    this.fragmentManager = fragmentManager;
    this.defaultTimes = defaultTimes;
  }

  @Override
  public final void onPostExecute(Object __) {
    if (!TravelUtils.isActivityUnavailable(activity)) {
      // A null result leaves the constructor's dates as they are, null ones included.
      if (__ == null) {
        TripUtils2.showDateRangeDialog(null, minDate, maxDate, startDate, endDate, useDefaultStart,
            useDefaultEnd, consumer, fragmentManager);
      } else {
        // Missing bounds fall back to the loaded trip dates
        var range = (OffsetDateTime[]) __;
        // The result needs at least two elements. For example, startDate null, endDate 10 Jun and
        // trip dates 1 Jun to 20 Jun give a range of 1 Jun to 10 Jun. With defaultTimes false, the
        // start stays null.
        var start = startDate == null && defaultTimes ? range[0] : startDate;
        var end = endDate == null && defaultTimes ? range[1] : endDate;
        TripUtils2.showDateRangeDialog(null, minDate, maxDate, start, end, useDefaultStart, useDefaultEnd,
            consumer, fragmentManager);
      }
    }
  }

  // Loads the main trip dates in the background
  @Override
  public final Object doInBackground() {
    var db = TravelDatabase.getInstance(activity.getApplicationContext());
    var dates = TripQueries.getMainTripDates(db);
    return AppUtils.toUtcOffsetDateTimes(dates);
  }
}
