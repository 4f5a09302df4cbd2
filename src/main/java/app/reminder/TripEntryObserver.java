/*
 * Receives LiveData updates for the trip entry screen, and mode decides how each value is read.
 * Mode 0 turns work state into a LoadResult for the activity. Mode 1 submits pending trip segments
 * to the list adapter and manages the loading view. Mode 2 reacts to result codes with feedback
 * messages, a calendar and label reset, or a jump to the trips screen. Any other mode passes work
 * state to onCancelWorkChanged.
 */
package app.reminder;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.callbacks.SegmentCallback;
import app.links.SourceRef;
import app.list.adapter.BaseListAdapter;
import app.compat3.ErrorCodes;
import app.style.CalendarStyleAttrs;
import app.trip.TripQueries;
import androidx.work.WorkInfo;
import app.trip.ui.TripEntryBinder;
import app.util5.AppUtils;
import app.viewmodel12.CalendarViewModel;
import app.viewmodel12.PendingSegments;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.trip.activity.TripActivity;

public final class TripEntryObserver implements Observer {

    /**
     * Each mode expects a different value type, so an observer attached to a source of another
     * type fails on its cast.
     */
    public final int mode;
    public final TripEntryActivity activity;

    public TripEntryObserver(TripEntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        TripEntryActivity act = activity;
        switch (mode) {
            case 0:
                // Work lists come through WorkListObserver as LoadResult, a single work's state as WorkInfo.
                act.handleWorkState(obj instanceof WorkInfo ? app.trip.model3.LoadResult.fromWork((WorkInfo) obj) : (app.trip.model3.LoadResult) obj);
                break;
            case 1: {
                PendingSegments entries = (PendingSegments) obj;
                // Updates that arrive while the activity is finishing are ignored.
                if (!act.isFinishing()) {
                    if (entries == null) {
                        // A null value shows the generic error message and submits nothing to the
                        // adapter.
                        act.showFeedback(R.string.An_error_has_occured__please_try_later);
                    } else {
                        SourceRef item = entries.source;
                        // A missing or unsynced source saves the scroll state. Without a network
                        // it also hides the loading view and shows a toast.
                        if (item == null || !item.synced) {
                            TripQueries.saveScrollStateTravel(act.getApplicationContext());
                            if (!app.util3.AppUtils.hasInternetConnection(act.getApplicationContext())) {
                                act.hideLoading();
                                app.util3.AppUtils.showToastRes(R.string.No_network_is_detected, act, 0);
                            }
                        }
                        BaseListAdapter adapter = act.getAdapter();
                        Runnable callBack = new SegmentCallback(act, entries, false, 4);
                        adapter.submitList(entries.segments, callBack);
                        // The trip is loaded: with no sync to wait for, its loading dots end here.
                        if (!com.velbevik.workers.BaseWorker.hasPendingTripSync(act.getApplicationContext(), false)) {
                            act.hideLoading();
                        }
                    }
                }
                break;
            }
            case 2: {
                // The codes are tested in the order written, and only the first code present acts.
                ErrorCodes state = (ErrorCodes) obj;
                if (!act.isFinishing()) {
                    // Code 855 clears all four calendar dates, resets the trip screen labels,
                    // refreshes the trip data, and then syncs and requests data.
                    if (ErrorCodes.hasCode(state, 855)) {
                        CalendarViewModel calendarVm = (CalendarViewModel) act.viewModel.getLiveData(false);
                        calendarVm.endDate = null;
                        calendarVm.startDate = null;
                        calendarVm.rangeEnd = null;
                        calendarVm.rangeStart = null;
                        TripEntryBinder actControl = act.presenter;
                        // Labels reset only when a presenter exists. The sync and the data request
                        // below run either way.
                        if (actControl != null) {
                            act.getBaseContext();
                            CalendarStyleAttrs styles = actControl.rememberLocation;
                            int i = R.string.Remember_Ship_Location;
                            ((TextView) styles.disabledStyle).setText(i);
                            i = R.string.Remember_location;
                            ((TextView) styles.paint).setText(i);
                            i = R.string.Directions_to_ship;
                            ((TextView) styles.invalidStyle).setText(i);
                            i = R.string.Directions_to_saved_location;
                            ((TextView) styles.dayStyle).setText(i);
                            i = R.string.My_Trips;
                            TextView actionButton = (TextView) actControl.tripMenu.myTripTitleView;
                            actionButton.setText(i);
                            actControl.tripDataSource.refresh2();
                        }
                        act.syncWithServer(true);
                        act.requestData(20);
                    } else if (ErrorCodes.hasCode(state, 82)) {
                        act.showFeedback(R.string.The_accommodation_has_been_created);
                    } else if (ErrorCodes.hasCode(state, 83, 84)) {
                        // no message for these codes
                    } else if (ErrorCodes.hasCode(state, 88)) {
                        act.showFeedback(R.string.The_flight_has_been_created);
                    } else if (ErrorCodes.hasCode(state, 811)) {
                        act.showFeedback(R.string.The_flight_has_been_updated);
                    } else if (ErrorCodes.hasCode(state, 89)) {
                        act.showFeedback(R.string.The_flight_has_been_deleted);
                    } else if (ErrorCodes.hasCode(state, 813)) {
                        act.showFeedback(R.string.The_activity_has_been_created);
                    } else if (ErrorCodes.hasCode(state, 814, 815, 816)) {
                        act.showFeedback(R.string.Done);
                    } else if (ErrorCodes.hasCode(state, 820)) {
                        act.showFeedback(R.string.The_activity_has_been_created);
                    } else if (ErrorCodes.hasCode(state, 819)) {
                        act.showFeedback(R.string.The_activity_has_been_updated);
                    } else if (ErrorCodes.hasCode(state, 821)) {
                        act.showFeedback(R.string.The_activity_has_been_deleted);
                    } else if (ErrorCodes.hasCode(state, 825)) {
                        // Code 825 opens the trips screen only when the payload parses to a number
                        // below 1. For example, 0 opens it and 3 does nothing.
                        int tripNo = AppUtils.parseIntObject(state.payload);
                        if (tripNo < 1) {
                            TripActivity.start(false, act);
                            break;
                        } else {
                            break;
                        }
                    } else if (ErrorCodes.hasCode(state, 824)) {
                        // Code 824 opens the trips screen without any condition.
                        TripActivity.start(false, act);
                    }
                }
                break;
            }
            default:
                // Any mode other than 0 to 2 treats the value as a WorkInfo.
                act.onCancelWorkChanged(app.trip.model3.LoadResult.fromWork((WorkInfo) obj));
                break;
        }
    }
}
