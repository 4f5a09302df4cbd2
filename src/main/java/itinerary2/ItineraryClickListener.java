/*
 * One click listener class serves three buttons of ItinerarySettingFragment, chosen by action: 0
 * dismisses the screen, 1 validates the picked date range and queues a save, and any other value
 * opens the delete-itinerary dialog. Validation reads the fragment's dateRange and its argument
 * bounds tripStartDate and tripEndDate. It shows a TripHelper error or message for the failing
 * rule and clears canSave. SaveTripTask mode 1 is queued on the render executor only when every
 * check passes.
 */
package itinerary2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;

import app.account.EmailAccount;
import app.date.picker.DateRangeState;
import app.executor2.BackgroundExecutor;
import app.poi2.TravelGroupInfo;
import app.poi2.Traveler;
import app.trip.support.TripHelper;
import app.util3.AppUtils;
import app.util5.SessionStore;
import itinerary.DeleteItineraryDialog;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public final class ItineraryClickListener implements View.OnClickListener {
    public final int action;

    public ItineraryClickListener(ItinerarySettingFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                ItinerarySettingFragment fragment = owner;
                DateRangeState dateRangeState = fragment.dateRange;
                OffsetDateTime arrivalDate = dateRangeState == null ? null : dateRangeState.startTime;
                OffsetDateTime departureDate = dateRangeState == null ? null : dateRangeState.endTime;
                // If either end of the range is missing, the click does nothing and shows no
                // message.
                if (arrivalDate == null || departureDate == null) {
                    break;
                }
                boolean validOrder = true;
                // Departure before arrival is rejected; equal instants pass here and are left to
                // the half-day test below.
                if (departureDate.isBefore(arrivalDate)) {
                    TripHelper.showErrorResource(R.string.Your_departure_date_must_be_after_your_arrival_date, fragment.getActivity());
                    validOrder = false;
                }
                boolean canSave = true;
                // A daysBetween result under 0.5 is refused only when the order was valid, so an
                // out-of-order range never shows this second error as well.
                if (validOrder && AppUtils.daysBetween(arrivalDate, departureDate) < 0.5) {
                    TripHelper.showErrorResource(R.string.Your_trip_starts_and_ends_the_same_day_tow_points__invalid_arrival_and_departure_start_periods, fragment.getActivity());
                    canSave = false;
                } else {
                    // canSave takes validOrder, so an out-of-order range that reaches this branch
                    // still stays unsaved, and the bounds check below is skipped for it.
                    canSave = validOrder;
                    Context context = fragment.getContext();
                    OffsetDateTime tripEndDate = fragment.tripEndDate;
                    // The bounds check runs only when both trip dates were supplied in the
                    // fragment's arguments.
                    if (tripEndDate != null && fragment.tripStartDate != null) {
                        // All four values are cut to the day before comparing, so the time of day
                        // does not affect whether the range falls inside the trip's days.
                        OffsetDateTime lastDay = AppUtils.truncateOffsetToDay(tripEndDate);
                        OffsetDateTime firstDay = AppUtils.truncateOffsetToDay(fragment.tripStartDate);
                        OffsetDateTime arrivalDay = AppUtils.truncateOffsetToDay(arrivalDate);
                        OffsetDateTime departureDay = AppUtils.truncateOffsetToDay(departureDate);
                        // The chosen dates must lie within the dates assigned to the trip
                        if (validOrder && !((arrivalDay.isAfter(firstDay) || arrivalDay.isEqual(firstDay)) &&
                                (arrivalDay.isBefore(lastDay) || arrivalDay.isEqual(lastDay)) &&
                                (departureDay.isBefore(lastDay) || departureDay.isEqual(lastDay)))) {
                            Traveler traveler = SessionStore.getInstance(context).loadUserData(context);
                            EmailAccount group;
                            String name;
                            // The current group's name fills the first placeholder of the message;
                            // without a loaded traveler or a current group it is an empty string.
                            if (traveler != null && (group = TravelGroupInfo.queryCurrentGroup(traveler.id, fragment.getRequestManager())) != null) {
                                name = group.name;
                            } else {
                                name = "";
                            }
                            DateTimeFormatter formatter = app.util5.AppUtils.getDateFormatterForLocale(fragment.getContext());
                            String message = fragment.getString(R.string.Please_select_dates_within_the_dates_assigned_by_STRING_tow_points__STRING_to_STRING,
                                    name, firstDay.format(formatter), lastDay.format(formatter));
                            TripHelper.showOkMessage(message, fragment.getActivity());
                            canSave = false;
                        }
                    }
                }
                if (canSave) {
                    // Mode 1 of SaveTripTask writes the new dates and then dismisses this
                    // fragment.
                    BackgroundExecutor.runOnRender(new SaveTripTask(fragment, 1));
                }
                break;
            default:
                Fragment fragment1 = owner;
                DeleteItineraryDialog.showDeleteDialog(fragment1.getChildFragmentManager(), fragment1.getContext());
                break;
        }
    }

    public final ItinerarySettingFragment owner;
}
