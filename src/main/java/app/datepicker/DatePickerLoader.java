/*
 * Shows a single-date picker after a background step reads the main trip dates from the travel
 * database and converts them with toUtcOffsetDateTimes. The constructor only stores the bounds,
 * preselected date, range flag, listener and fragment manager. onPostExecute hands these to
 * TripUtils.showDatePicker unchanged.
 */
package app.datepicker;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.time.OffsetDateTime;

import app.util3.AppUtils;
import app.database.TravelDatabase;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;

public final class DatePickerLoader extends BaseTask {
  public final FragmentActivity activity;
  public final OffsetDateTime minDate;
  public final OffsetDateTime maxDate;
  public final OffsetDateTime selectedDate;
  public final boolean rangeMode;
  public final DateConsumer listener;
  public final FragmentManager fragmentManager;

  public DatePickerLoader(FragmentActivity activity,
      OffsetDateTime minDate, OffsetDateTime maxDate, OffsetDateTime selectedDate, boolean rangeMode,
      DateConsumer listener, FragmentManager fragmentManager) {
    this.activity = activity;
    this.minDate = minDate;
    this.maxDate = maxDate;
    this.selectedDate = selectedDate;
    this.rangeMode = rangeMode;
    this.listener = listener;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public final void onPostExecute(Object __) {
    // The dialog is skipped when TravelUtils reports the activity unavailable, which can happen
    // once the database read has finished.
    if (!TravelUtils.isActivityUnavailable(activity)) {
      if (__ == null) {
        TripUtils.showDatePicker(minDate, maxDate, selectedDate, rangeMode, listener, fragmentManager);
      } else {
        TripUtils.showDatePicker(minDate, maxDate, selectedDate, rangeMode, listener, fragmentManager);
      }
    }
  }

  // Loads the main trip dates in the background
  @Override
  public final Object doInBackground() {
    var db = TravelDatabase.getInstance(activity.getApplicationContext());
    var dates = TripQueries.getMainTripDates(db);
    // This is the same query and conversion as RangePickerLoader, which reads the result as an
    // OffsetDateTime array holding start and end.
    return AppUtils.toUtcOffsetDateTimes(dates);
  }
}
