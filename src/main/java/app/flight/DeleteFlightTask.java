package app.flight;

import android.content.Context;
import android.view.View;

import com.alivetravel.app.R;

import org.json.JSONObject;

import app.action.ResultAction;
import app.api.TravelApi;
import app.database2.TravelDataHelper;
import app.flightsearch.FlightSearchResultDialog;
import app.net.http.HttpResult;
import app.sync.SyncScheduler;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.util3.AppUtils;
import events.EventBus;

/**
 * Waiting task of the delete button of a saved flight: removes the flight of the main voyage on
 * the server, then syncs the trip and closes the dialog.
 */
public final class DeleteFlightTask implements ResultAction {
    public FlightSearchResultDialog dialog;
    public View view;
    public JSONObject json;

    @Override
    public boolean isReady() {
        return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, dialog);
    }

    /** Locks the delete button while the request runs. */
    @Override
    public void reset() {
        view.setEnabled(false);
    }

    @Override
    public Object getValue() {
        Context context = dialog.getContext();
        // A flight without an "id" gives 0, which deleteTransport refuses without a request.
        return TravelApi.deleteTransport(TripQueries.getFirstVoyageId(dialog.getDatabase()), context, json.optInt("id"));
    }

    /** A successful reply counts as a completed deletion; any other is shown as an error. */
    @Override
    public boolean consume(Object result) {
        if (TravelUtils.isFragmentUnavailable(dialog)) {
            return false;
        }
        view.setEnabled(true);
        if (HttpResult.isSuccessful((HttpResult) result)) {
            SyncScheduler.getInstance(dialog.getContext(), false);
            AppUtils.showToastRes(R.string.Done, dialog.getActivity(), 0);
            EventBus.post(816, dialog.getActivity());
            dialog.dismiss();
        } else {
            TripHelper.showCancelableMessage(TravelDataHelper.getConnectionErrorMessage(dialog.getContext()), dialog.getActivity());
        }
        return false;
    }
}
