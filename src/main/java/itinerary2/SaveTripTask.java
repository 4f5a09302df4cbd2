/*
 * Background task with two modes sharing an ItinerarySettingFragment owner. Mode 0 shows a waiting
 * dialog and clears the trip's data through AppHelpers using trip.id. If that returns true and the
 * fragment is still available, it dismisses the wait dialog and schedules navigation. Mode 1
 * copies the current trip, replaces its dates with the picked range cut to the day, marks it
 * active and main, and saves it. It then updates the accommodation visit and pulls late visits
 * back to the new last day before returning TRUE, after which the fragment refreshes pictures and
 * closes.
 */
package itinerary2;

import android.content.ContentValues;

import androidx.camera.core.impl.BaseTask;

import app.database.TravelDatabase;
import app.date.picker.DateRangeState;
import app.guide.action.NavigationHelper;
import app.picture.viewmodel.PictureViewModel;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;
import app.helpers2.AppHelpers;

import java.time.OffsetDateTime;

public final class SaveTripTask extends BaseTask {
    public final int mode;

    public SaveTripTask(ItinerarySettingFragment fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                Boolean bool = (Boolean) result;
                var fragment = owner;
                // Both an available fragment and a true result are needed before the waiting
                // dialog is dismissed and navigation is scheduled.
                if (!TravelUtils.isFragmentUnavailable(fragment) && bool) {
                    WaitingDialogFragment.dismissExisting(fragment);
                    NavigationHelper.scheduleTask(fragment.getActivity());
                }
                break;
            default:
                bool = (Boolean) result;
                ItinerarySettingFragment fragment2 = owner;
                // Any non-null result refreshes pictures and closes the settings screen. Mode 1's
                // doInBackground always returns TRUE.
                if (!TravelUtils.isFragmentUnavailable(fragment2) && bool != null) {
                    PictureViewModel.refreshIfAttached(fragment2.getActivity());
                    fragment2.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0: {
                // Only mode 0 shows a waiting dialog before running; mode 1 has no pre-execute
                // step.
                WaitingDialogFragment.showForType(56500, owner);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (mode) {
            case 0:
                ItinerarySettingFragment fragment = owner;
                // Reads trip.id from the fragment, so trip must already have been set by
                // TripDateObserver mode 0 when the reset is confirmed.
                return AppHelpers.clearTripData(fragment.trip.id, fragment.getContext());
            default:
                var fragment2 = owner;
                Trip currentTrip = fragment2.trip;
                // Most defaults set next are overwritten by the copy from currentTrip; isShared,
                // isArchived and isDownloaded are not copied and stay false in the saved trip.
                Trip trip = new Trip(0);
                trip.id = -1;
                trip.currentDayNumber = 1;
                trip.status = 1;
                trip.createdAt = OffsetDateTime.now();
                trip.name = "";
                trip.isMain = false;
                trip.isShared = false;
                trip.isArchived = false;
                trip.isDownloaded = false;
                trip.description = "";
                trip.ownerId = -1;
                trip.groupId = -1;
                trip.parentId = -1;
                trip.isActive = false;
                trip.timeZone = app.util5.AppUtils.getDefaultTimeZone();
                trip.isMain = currentTrip.isMain;
                trip.options = currentTrip.options;
                trip.currentDayNumber = currentTrip.currentDayNumber;
                trip.status = currentTrip.status;
                trip.startDate = currentTrip.startDate;
                trip.endDate = currentTrip.endDate;
                trip.timeZone = currentTrip.timeZone;
                trip.name = currentTrip.name;
                trip.ownerId = currentTrip.ownerId;
                trip.description = currentTrip.description;
                trip.metadata = currentTrip.metadata;
                trip.createdAt = currentTrip.createdAt;
                trip.groupId = currentTrip.groupId;
                trip.isActive = currentTrip.isActive;
                trip.settings = currentTrip.settings;
                trip.id = currentTrip.id;
                trip.parentId = currentTrip.parentId;
                trip.updatedAt = currentTrip.updatedAt;
                var database = TravelDatabase.getInstance(fragment2.getContext());
                DateRangeState dateRange = fragment2.dateRange;
                OffsetDateTime startTime = dateRange == null ? null : dateRange.startTime;
                OffsetDateTime offsetDateTime = dateRange == null ? null : dateRange.endTime;

                // Start and end come from the picked range cut to the day; the click listener
                // queues this mode only when both ends were present.
                trip.startDate = AppUtils.truncateOffsetToDay(startTime);
                trip.isActive = true;
                trip.isMain = true;
                trip.endDate = AppUtils.truncateOffsetToDay(offsetDateTime);
                trip.updatedAt = OffsetDateTime.now();
                Trip.save(trip, true, false, database);
                // A positive id means an accommodation POI was found, and its visit is then
                // updated with the trip's currentDayNumber.
                int accommodationPoiId = Trip.findAccommodationPoiId(database);
                if (accommodationPoiId > 0) {
                    poi.Poi.updateVisit(accommodationPoiId, trip.currentDayNumber, database, false);
                }
                // The length counts both end days: if daysBetween gives 4, tripDuration is 5.0.
                double tripDuration = AppUtils.daysBetween(trip.startDate, trip.endDate) + 1L;
                int id = trip.id;
                ContentValues contentValues = new ContentValues();
                contentValues.put("ZDAYNUMBER", tripDuration);
                // Matches visits of this trip that fall after the last day and satisfy the creator
                // condition for the current share id; with a length of 5, a visit on day 7 is set
                // to day 5.
                String str = "ztrip=" + id + " AND zdaynumber>" + tripDuration + " AND " + TripVisits.creatorCondition(SessionStore.getShareId(database.context));
                database.update2("ZVISIT", str, contentValues, null);
                // Touches the trip's update time after the visit rows are rewritten.
                Trip.touchUpdatedAt(id, database);
                return Boolean.TRUE;
        }
    }

    public final ItinerarySettingFragment owner;
}
