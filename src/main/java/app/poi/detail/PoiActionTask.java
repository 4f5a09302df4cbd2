/*
 * Runs a POI detail action in getValue and applies its value in consume. In mode 0 it flips the
 * POI's favorite flag in the database and returns the resulting Boolean; consume copies it to
 * poi.favorite2 and the favorite toggle, posts an expanded ItemState and logs an analytics event.
 * Other modes look up whether the POI already has a visit, then add or remove it in the main
 * trip's current day and period. They return a PoiActionResult whose resultCode tells consume
 * which dialog, if any, to show. The in-trip toggle is also flipped straight from getValue through
 * a CheckToggleRunnable posted to the activity's UI thread.
 */
package app.poi.detail;

import android.database.Cursor;

import com.alivetravel.app.R;
import com.velbevik.view.component.PoiButtonIconTextViewToggle;

import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;

import java.time.OffsetDateTime;

import app.util5.AppUtils;
import app.util5.AnalyticsLogger;

import app.trip2.TripBase;
import app.viewmodel.SelectionController;
import viewmodel.base.ObservableViewModel;
import app.state.ItemState;
import app.travel.util.TravelUtils;
import app.datepicker.TripUtils;
import app.database.TravelDatabase;
import itinerary.model.TimeSlot;
import app.dialog2.AddToItineraryDialog;
import app.dialog2.MessageDialog;
import itinerary2.CreateItineraryDialog;
import app.analytics.AnalyticsEventBuilder;

/**
 * Background work for the favorite toggle (mode 0) and the itinerary toggle (any other mode).
 * consume applies the outcome to the detail fragment.
 */
public final class PoiActionTask extends TripBase {
    /**
     * Source of the POI, its database, the activity and both toggles; getValue reads it and,
     * through CheckToggleRunnable, changes its in-trip toggle.
     */
    public final PoiDetailFragment2 poiFragment;
    /**
     * 0 selects the favorite path; every other value takes the itinerary path in both getValue and
     * consume.
     */
    public final int mode;

    public PoiActionTask(PoiDetailFragment2 poiDetailFragment2, int mode) {
        this.mode = mode;
        this.poiFragment = poiDetailFragment2;
    }

    @Override
    public final Object getValue() {
        switch (mode){
            case 0:
                // The flag is read once; if the database write fails the old value is returned, so
                // consume puts the toggle back, e.g. false stays false instead of becoming true.
                final boolean wasFavorite = poiFragment.poi.favorite2;
                final boolean favorite = !wasFavorite;
                if (Poi.setFavorite(poiFragment.poi.poiId2, poiFragment.getDatabase(), favorite)) {
                    return favorite;
                }
                return wasFavorite;
            default:
                PoiActionResult result = new PoiActionResult();
                // checked is filled only when the itinerary is editable; otherwise it stays null
                // and consume leaves the in-trip toggle untouched, not even re-enabling it.
                if (poiFragment.canEditItinerary()) {
                    Poi poi = poiFragment.poi;
                    TravelDatabase poiDatabase = poiFragment.getDatabase();
                    boolean added = false;
                    // The visit query runs only when the POI has a positive share id, a positive
                    // id or a non-blank external id; any exception while querying is swallowed and
                    // leaves added false.
                    if (poi != null && (poi.shareId > 0 || poi.poiId > 0 || !AppUtils.isBlank(poi.externalId))) {
                        try (Cursor cursor = Trip.queryVisitForPoi(poi, poiDatabase)) {
                            if (cursor != null && cursor.getCount() > 0) {
                                added = true;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    result.checked = added;
                }
                // Without a valid main trip resultCode is 58900, which makes consume open
                // CreateItineraryDialog; with a trip but no edit right it is 58800, which opens
                // AddToItineraryDialog.
                Trip mainTrip = Trip.refreshMainTrip(true, poiFragment.getDatabase());
                if (mainTrip != null && mainTrip.isValid()) {
                    if (poiFragment.canEditItinerary()) {
                        TravelDatabase database = TravelDatabase.getInstance(poiFragment.getContext());
                        // First we check if a visit already exist
                        if (TripVisits.hasVisitInPeriod(poiFragment.poi.poiId2, mainTrip.currentDayNumber,
                                mainTrip.currentPeriod, mainTrip.id, database)) {
                            // For an accommodation period done is the result of
                            // hasAccommodationVisit for the current day and no deletion is made;
                            // otherwise done is the result of deleting the visit in the current
                            // day and period.
                            boolean done;
                            if (TripUtils.isAccommodation(mainTrip.currentPeriod, database)) {
                                done = TripVisits.hasAccommodationVisit(mainTrip.currentDayNumber,
                                        mainTrip.id, database);
                            } else {
                                done = TripVisits.deleteVisit(poiFragment.poi.poiId2, mainTrip.currentDayNumber,
                                        mainTrip.currentPeriod, true, true,
                                        mainTrip.id, true, true,
                                        database);
                            }
                            // The toggle is unchecked only when done is true, while resultCode -1
                            // is set either way, which makes consume select the POI's position.
                            if (done) {
                                poiFragment.getActivity().runOnUiThread(new CheckToggleRunnable(poiFragment, 0));
                            }
                            result.resultCode = -1;
                        } else {
                            // Day numbers start at 1: day 1 or lower uses startDate itself, while
                            // day 3 gives startDate plus 2 days.
                            OffsetDateTime startDate = mainTrip.startDate;
                            int dayNumber = mainTrip.currentDayNumber;
                            OffsetDateTime day = dayNumber >= 2 ? startDate.plusDays(dayNumber - 1) : startDate;
                            // A POI not open at that day and period gets 59000, which consume
                            // turns into a closed-for-this-day alert with Cancel and OK buttons.
                            if (!poiFragment.poi.isAvailableAt(day,
                                    TimeSlot.valueOf(mainTrip.currentPeriod),
                                    database)) {
                                result.resultCode = 59000;
                            } else {
                                // For an accommodation period no visit is added here; askStayDates
                                // receives the POI id, the child fragment manager, the fragment
                                // and a listener that ignores the chosen range.
                                if (TripUtils.isAccommodation(mainTrip.currentPeriod, database)) {
                                    com.bumptech.glide.e_2.askStayDates(poiFragment.poi.poiId2,
                                            poiFragment.getChildFragmentManager(), poiFragment,
                                            new NoOpDateRangeListener());
                                } else {
                                    if (TripVisits.addVisitAtEnd(poiFragment.poi.poiId2,
                                            mainTrip.currentDayNumber, mainTrip.currentPeriod,
                                            mainTrip.id, true, database)) {
                                        // After a successful append Trip.current is cleared before
                                        // the toggle is checked; a failed append leaves both as
                                        // they were.
                                        Trip.current = null;
                                        poiFragment.getActivity().runOnUiThread(new CheckToggleRunnable(poiFragment, 1));
                                    }
                                }
                                result.resultCode = -1;
                            }
                        }
                    } else {
                        result.resultCode = 58800;
                    }
                } else {
                    result.resultCode = 58900;
                }
                return result;
        }
    }

    @Override
    public final boolean consume(Object value) {
        switch (mode){
            case 0:
                // The Boolean comes from getValue's mode 0 and is the favorite state now stored in
                // the database.
                final Boolean favorite = (Boolean) value;
                if (!poiFragment.isViewDestroyed()) {
                    poiFragment.poi.favorite2 = favorite;
                    // The toggle is re-enabled and then set from the stored flag.
                    PoiButtonIconTextViewToggle toggle = poiFragment.favoriteToggle;
                    if (toggle != null) {
                        toggle.setEnabled(true);
                        poiFragment.favoriteToggle.setChecked(poiFragment.poi.favorite2);
                    }

                    // An ItemState for this POI with expanded set to true is pushed into the
                    // activity's SelectionController model.
                    int poiId = poiFragment.poi.poiId2;
                    ObservableViewModel model = (SelectionController) TravelUtils.getActivityViewModel(
                            SelectionController.class, poiFragment.getActivity());
                    ItemState itemState = new ItemState(poiId, 0);
                    itemState.expanded = true;
                    model.setValue(itemState);

                    // The event is logged only when the POI became a favorite and has a positive
                    // poiId; removing a favorite logs nothing.
                    if (poiFragment.poi.favorite2 && poiFragment.poi.poiId > 0) {
                        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
                        builder.putString("content_type", "favorite");
                        builder.putInt(poiFragment.poi.poiId, "item_id");
                        builder.putString("item_name", poiFragment.poi.name);
                        AnalyticsLogger.logCreateItem(poiFragment.getContext(), builder.bundle);
                    }
                }
                break;
            default:
                PoiActionResult result = (PoiActionResult) value;
                if (result != null && !poiFragment.isViewDestroyed()) {
                    PoiButtonIconTextViewToggle toggle = poiFragment.inTripToggle;
                    // The computed state is applied only in dialog modes 21000 and 21001; in any
                    // other mode the toggle is forced off.
                    if (toggle != null && result.checked != null) {
                        toggle.setEnabled(true);
                        boolean checked = result.checked;
                        if (poiFragment.dialogMode == 21000
                                || poiFragment.dialogMode == 21001) {
                            poiFragment.inTripToggle.setChecked(checked);
                        } else {
                            poiFragment.inTripToggle.setChecked(false);
                        }
                    }

                    // resultCode picks the follow-up: 58800 the add-to-itinerary dialog, 59000 the
                    // closed alert with id 59000, 58900 the create-itinerary dialog, and any other
                    // code, such as -1, selects the POI's position.
                    if (result.resultCode != null) {
                        if (result.resultCode == 58800) {
                            AddToItineraryDialog.showAddToItineraryDialog(poiFragment.poi.poiId2,
                                    poiFragment.getChildFragmentManager());
                        } else {
                            if (result.resultCode == 59000) {
                                MessageDialog.showAlertWithTitle(59000, poiFragment.getChildFragmentManager(),
                                        poiFragment.getString(R.string.Cancel), poiFragment.getString(R.string.OK),
                                        poiFragment.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__));
                            } else {
                                if (result.resultCode == 58900) {
                                    CreateItineraryDialog.showDialog(poiFragment.getChildFragmentManager());
                                } else {
                                    SelectionController.selectPosition(poiFragment.poi.poiId2, poiFragment.getActivity());
                                }
                            }
                        }
                    }
                }
        }
        // Both modes return false.
        return false;
    }
}
