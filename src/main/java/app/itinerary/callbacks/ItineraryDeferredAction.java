/*
 * Runs one itinerary action as a BaseTask whose background and main-thread halves are chosen by
 * the same mode. Mode 0 stores the current day and mode 3, the default, records a nearby visit,
 * both then refreshing tripDataLoader. Mode 1 writes the current period to the ZTRIP table and
 * mirrors it into Trip.current before opening a FilterListFragment. Mode 2 clears stored category
 * settings for the first guide item's sku, then routes the clicked view id to a navigation dialog,
 * a guide dialog or the genius activity. ItineraryFragmentObserver queues mode 3 on the IO
 * executor with an item type.
 */
package app.itinerary.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import app.poi2.Trip;
import app.poi2.TripVisits;

import app.compat3.CategoryTabHelper;

import app.util5.AppUtils;
import app.util5.AppSettings;
import app.guide4.GuideDialogFragment;
import app.guide4.GuideItem;
import app.travel.util.TravelUtils;
import app.database.TravelDatabase;
import app.dialog2.CallbackDialog;
import itinerary.FilterListFragment;
import ui.navigation.dialog.TravelNavigationDialog;

/**
 * doInBackground does the database step and onPostExecute the follow-up step for the same mode. argument goes to
 * Trip.updateCurrentDay in mode 0, is a period in mode 1, a view id in mode 2 and an item type
 * otherwise.
 */
public final class ItineraryDeferredAction extends BaseTask {
    public final int mode;
    public final ItineraryFragment fragment;
    public final int argument;

    /**
     * Argument comes before mode: (fragment, itemState.type, 3) records a visit for that item
     * type.
     */
    public ItineraryDeferredAction(ItineraryFragment fragment, int argument, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0:
                ItineraryFragment fragment = this.fragment;
                // Mode 0 requires itineraryState to be loaded; its id, share id and template flag
                // identify the trip to update.
                Trip trip = fragment.itineraryState;
                int id = trip.id;
                int shareId = trip.shareId;
                boolean isTemplate = trip.isTemplate;
                TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
                Trip.updateCurrentDay(this.argument, id, shareId, isTemplate, db);
                return null;
            case 1:
                ItineraryFragment fragment2 = this.fragment;
                Trip trip2 = fragment2.itineraryState;
                // With no trip there is nothing to write, but onPostExecute ignores the result and
                // still opens the filter list.
                if (trip2 == null) {
                    return null;
                }
                int id2 = trip2.id;
                int shareId2 = trip2.shareId;
                TravelDatabase db2 = TravelDatabase.getInstance(fragment2.getContext());
                int period = this.argument;
                // Periods below 1 write nothing and leave Trip.current untouched. onPostExecute still opens
                // the filter list.
                if (period >= 1) {
                    ContentValues cValue = new ContentValues();
                    cValue.put("ZCURRENTPERIOD", Integer.valueOf(period));
                    // The row is matched by primary key first, then by share id; when neither
                    // exists a new row holding only ZCURRENTPERIOD is inserted.
                    if (Trip.existsById(id2, db2)) {
                        db2.update2("ZTRIP", android.support.v4.media.StringHelpers.prefixed(id2, "Z_PK="), cValue, null);
                    } else if (Trip.existsByShareId(shareId2, db2)) {
                        db2.update2("ZTRIP", android.support.v4.media.StringHelpers.prefixed(shareId2, "ZIDSHARE="), cValue, null);
                    } else {
                        db2.insert2("ZTRIP", cValue);
                    }
                    // Keeps the in-memory current trip in step with the database so readers see
                    // the new period without a reload.
                    Trip inMemory = Trip.current;
                    if (inMemory != null) {
                        inMemory.currentPeriod = period;
                    }
                }
                return null;
            case 2:
                ItineraryFragment fragment3 = this.fragment;
                // Acts only when the trip has items; the first item's sku is set as the category
                // and removed from the stored settings, which are then reloaded.
                if (!(fragment3.trip == null || AppUtils.isEmptyList(fragment3.trip.items))) {
                    String sku = ((GuideItem) fragment3.trip.items.get(0)).guideSku;
                    Context context = fragment3.getContext();
                    CategoryTabHelper.setCategory(context, sku);
                    app.poi2.AppSettings.removeBySkus(sku, TravelDatabase.getInstance(fragment3.getContext()));
                    AppSettings.getInstance(context).reloadSettings(context);
                }
                return null;
            default:
                ItineraryFragment fragment4 = this.fragment;
                Trip trip3 = fragment4.itineraryState;
                // The visit is stored against the trip's current day number and period.
                int dayNumber = trip3.currentDayNumber;
                int period3 = trip3.currentPeriod;
                int tripId = trip3.id;
                TravelDatabase db3 = TravelDatabase.getInstance(fragment4.getContext());
                TripVisits.addVisitNearby(this.argument, dayNumber, period3, tripId, db3);
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                ItineraryFragment fragment = this.fragment;
                // The task may finish after the fragment has gone, so the refresh needs both an
                // available fragment and a loader.
                if (!TravelUtils.isFragmentUnavailable(fragment) && fragment.tripDataLoader != null) {
                    fragment.tripDataLoader.refresh2();
                }
                return;
            case 1:
                if (TravelUtils.isFragmentUnavailable(this.fragment)) {
                    return;
                }
                FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
                // Removal and show use the same toString tag, so an earlier filter list under that
                // tag goes through removeFragment before the new one appears.
                CallbackDialog.removeFragment(fragmentManager, FilterListFragment.class.toString());
                FilterListFragment filterListFragment = new FilterListFragment();
                filterListFragment.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                Bundle args = new Bundle();
                args.putInt("facebook-session", 55400);
                filterListFragment.setArguments(args);
                filterListFragment.show(fragmentManager, FilterListFragment.class.toString());
                return;
            case 2:
                ItineraryFragment fragment2 = this.fragment;
                if (TravelUtils.isFragmentUnavailable(fragment2)) {
                    return;
                }
                // Three ids lead to the period action and three to genius; any other id does
                // nothing here.
                if (this.argument == R.id.setPeriodITV || this.argument == R.id.fabAddTitleTV || this.argument == R.id.fabAddLL) {
                    // With no trip, or a trip that is not allDay, the navigation dialog opens; an
                    // allDay trip instead gets a guide dialog built from its items and sort order.
                    if (fragment2.trip == null || !fragment2.trip.allDay) {
                        TravelNavigationDialog.showNavigationDialog(fragment2.getChildFragmentManager());
                        return;
                    }
                    GuideDialogFragment.showGuideDialog(R.id.setPeriodITV, fragment2.trip.items, -1, fragment2.trip.sortOrder, -1, fragment2.getChildFragmentManager());
                } else if (this.argument == R.id.genius || this.argument == R.id.fabGeniusTitleTV || this.argument == R.id.fabGeniusLL) {
                    if (fragment2.trip == null || !fragment2.trip.allDay) {
                        // Same split for genius: a missing or non-allDay trip launches
                        // ItineraryGeniusActivity through tripSubscription.
                        TravelUtils.launchIntent(new Intent(fragment2.getActivity(), ItineraryGeniusActivity.class), fragment2.tripSubscription);
                    } else {
                        GuideDialogFragment.showGuideDialog(R.id.genius, fragment2.trip.items, -1, fragment2.trip.sortOrder, -1, fragment2.getChildFragmentManager());
                    }
                }
                return;
            default:
                ItineraryFragment fragment3 = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment3) && fragment3.tripDataLoader != null) {
                    fragment3.tripDataLoader.refresh2();
                }
                return;
        }
    }
}
