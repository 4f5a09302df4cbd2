package app.map;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.travel.segment.accommodation.AddAccommodationFragment;
import com.velbevik.view.travel.segment.flight.SearchFlightFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.format.DateTimeFormatter;

import app.action.ResultAction;
import app.config.ApiConfig;
import app.config.ImageUrls;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.flightsearch.FlightSearchResultDialog;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.poi2.Accommodation;
import app.sync.SyncScheduler;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import events.EventBus;
import flight.FlightSelectDialog;

/**
 * Waiting-button task of a trip segment screen. Kind 4 deletes the accommodation being edited
 * (AddAccommodationFragment), kind 7 searches the flight typed in SearchFlightFragment.
 */
public final class MapActionHandler implements ResultAction {
    public final Object target;
    public final int kind;

    public MapActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean isReady() {
        if (kind == 4) {
            AddAccommodationFragment fragment = (AddAccommodationFragment) target;
            return TravelUtils.getIntCompat(fragment.getArguments(), "ID_POI_KEY") > 0
                    && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
        }
        SearchFlightFragment fragment = (SearchFlightFragment) target;
        return fragment.getIataCode() != null && fragment.departureDate != null
                && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, fragment);
    }

    @Override
    public Object getValue() {
        if (kind == 4) {
            AddAccommodationFragment fragment = (AddAccommodationFragment) target;
            Context context = fragment.getContext();
            TravelDatabase db = TravelDatabase.getInstance(context);
            int mtripId = Accommodation.findMtripId(TravelUtils.getIntCompat(fragment.getArguments(), "ID_POI_KEY"), db);
            if (mtripId < 1) {
                return null;
            }
            try {
                return ApiClient.sendRequest("DELETE", String.format(ImageUrls.locale, "%s://%s/%d/accommodations/%d", "https",
                        ApiConfig.guidesPath, TripQueries.getFirstVoyageId(db), mtripId), com.bumptech.glide.d_2.O(context, true), "", true, context);
            } catch (Throwable ignored) {
                return null;
            }
        }
        SearchFlightFragment fragment = (SearchFlightFragment) target;
        Context context = fragment.getContext();
        String number = ((EditTextFrameLayout) fragment.binding.flightNumberET).getText().toString().trim();
        String date = fragment.departureDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale));
        try {
            // The reply lists the matching flights under "scheduledFlights".
            return ApiClient.sendRequest("GET", String.format(ImageUrls.locale, "%s://%s/flights?airline_code=%s&flight_number=%s&date=%s", "https",
                    ApiConfig.guidesPath, fragment.getIataCode(), number, date), com.bumptech.glide.d_2.O(context, true), "", true, context);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public boolean consume(Object result) {
        HttpResult response = (HttpResult) result;
        if (kind == 4) {
            AddAccommodationFragment fragment = (AddAccommodationFragment) target;
            if (TravelUtils.isFragmentUnavailable(fragment)) {
                return false;
            }
            AddAccommodationFragment.setFieldsEnabled(fragment, true);
            if (HttpResult.isSuccessful(response)) {
                SyncScheduler.getInstance(fragment.getContext(), false);
                EventBus.post(82, fragment.getActivity());
                fragment.dismissOrGoBack();
            } else {
                TripHelper.showCancelableMessage(TravelDataHelper.getConnectionErrorMessage(fragment.getContext()), fragment.getActivity());
            }
            return false;
        }
        SearchFlightFragment fragment = (SearchFlightFragment) target;
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return false;
        }
        JSONArray flights = null;
        if (HttpResult.isSuccessful(response) && response.body != null) {
            try {
                flights = new JSONObject(response.body.toString()).optJSONArray("scheduledFlights");
            } catch (Exception ignored) {
            }
        }
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        if (flights == null || flights.length() == 0) {
            TripHelper.showOkMessage(fragment.getString(R.string.Cannot_find_flight), fragment.getActivity());
        } else if (flights.length() == 1) {
            FlightSearchResultDialog.showMessageDialog(flights.optJSONObject(0).toString(), fragment.hasLocalId, fragmentManager);
        } else {
            // The user picks one of the flights; the pick comes back as event 812.
            FlightSelectDialog dialog = new FlightSelectDialog();
            Bundle args = new Bundle();
            args.putString("KY_DATA", response.body.toString());
            dialog.setArguments(args);
            dialog.show(fragmentManager, FlightSelectDialog.class.getName());
        }
        return false;
    }

    @Override
    public void reset() {
        if (kind == 4) {
            AddAccommodationFragment.setFieldsEnabled((AddAccommodationFragment) target, false);
        }
    }
}
