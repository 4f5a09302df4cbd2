/*
 * Saves a flight found by search as a trip transport, through the ResultAction steps. actionType 0
 * creates a new transport and any other value updates an existing one. isReady checks network
 * access, reset disables the five booking inputs, and getValue reads those inputs and the flight
 * JSON into a request and calls TravelApi. consume takes an HttpResult, re-enables the inputs and
 * reacts to success, a failed response or no response. The inputs and the FlightSearchResultDialog
 * are shared: its class field, seat field and submit button are read and driven from here.
 */
package app.flightsearch;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import app.action.ResultAction;
import app.api.TravelApi;
import app.database2.TravelDataHelper;
import app.net.http.HttpResult;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.DateFormats;
import events.EventBus;
import worker.observer.WorkListObserver;

public final class FlightSaveAction implements ResultAction {

    /**
     * Supplies the class and seat inputs, the submit button, the context and activity for
     * messages, and the view lifecycle that the update sync is observed on.
     */
    public final FlightSearchResultDialog resultDialog;
    public final EditTextFrameLayout referenceField;
    public final EditTextFrameLayout commentsField;
    public final EditTextFrameLayout eTicketField;
    /**
     * In create mode this is the search result, read for carrier, airports and times. In update
     * mode it only supplies voyage_id and id.
     */
    public final JSONObject flightJson;

    /**
     * This is the action type to perform
     */
    public final int actionType;

    /**
     * This is the action's constructor
     *
     * @param referenceField This is reservation reference field
     * @param commentsField  This is comments field
     * @param eTicketField   This is e-ticket field
     * @param flightJson     This is the flight json object
     * @param resultDialog   This is flight search result dialog
     * @param actionType     This is the action type to perform
     */

    public FlightSaveAction(final FlightSearchResultDialog resultDialog,
                            final EditTextFrameLayout referenceField,
                            final EditTextFrameLayout commentsField,
                            final EditTextFrameLayout eTicketField,
                            final JSONObject flightJson,
                            final int actionType) {
        // The fields are stored as given with no null checks. getValue and reset dereference all
        // of them, while consume null-checks each input first.
        this.actionType = actionType;
        this.resultDialog = resultDialog;
        this.referenceField = referenceField;
        this.commentsField = commentsField;
        this.eTicketField = eTicketField;
        this.flightJson = flightJson;
    }

    /**
     * Both action types run the same network check with the not-connected message, and its result
     * decides readiness.
     */
    @Override
    public final boolean isReady() {
        switch (actionType) {
            case 0://create flight
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet,
                    resultDialog);
            default://update flight
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet,
                    resultDialog);
        }
    }

    @Override
    public final boolean consume(final Object value) {
        // Nothing ever sets this flag, so consume returns false on every path.
        boolean isValid = false;
        switch (actionType) {
            case 0://create flight
                // A value of another type throws ClassCastException here. A null value passes the
                // cast and reaches the connection-error branch below.
                final HttpResult result = (HttpResult) value;
                // When the dialog is no longer available, nothing is re-enabled and no message or
                // dismissal happens.
                if (!TravelUtils.isFragmentUnavailable(resultDialog)) {
                    if (referenceField != null) {
                        referenceField.setEnabled(true);
                    }
                    if (resultDialog.seatNumberField != null) {
                        resultDialog.seatNumberField.setEnabled(true);
                    }
                    if (resultDialog.classField != null) {
                        resultDialog.classField.setEnabled(true);
                    }
                    if (commentsField != null) {
                        commentsField.setEnabled(true);
                    }
                    if (eTicketField != null) {
                        eTicketField.setEnabled(true);
                    }

                    // On success a trip sync is queued without waiting for it, an event is posted
                    // to the activity and the dialog closes at once.
                    if (HttpResult.isSuccessful(result)) {
                        TravelDataHelper.enqueueTripSync(resultDialog.getContext(), false);
                        EventBus.post(88, resultDialog.getActivity());
                        resultDialog.dismiss();
                    } else if (result != null) {
                        TripHelper.showCancelableResource(R.string.Cannot_find_flight,
                            resultDialog.getActivity());
                    } else {
                        TripHelper.showCancelableMessage(
                            TravelDataHelper.getConnectionErrorMessage(resultDialog.getContext()),
                            resultDialog.getActivity());
                    }
                }
                break;
            default://update flight
                final HttpResult result1 = (HttpResult) value;

                if (!TravelUtils.isFragmentUnavailable(resultDialog)) {
                    if (referenceField != null) {
                        referenceField.setEnabled(true);
                    }
                    if (resultDialog.seatNumberField != null) {
                        resultDialog.seatNumberField.setEnabled(true);
                    }
                    if (resultDialog.classField != null) {
                        resultDialog.classField.setEnabled(true);
                    }
                    if (commentsField != null) {
                        commentsField.setEnabled(true);
                    }
                    if (eTicketField != null) {
                        eTicketField.setEnabled(true);
                    }
                    if (HttpResult.isSuccessful(result1)) {
                        // The button is left loading on purpose. The sync is observed below and
                        // the dialog is not dismissed here, unlike the create path.
                        resultDialog.submitButton.setAutoEndLoading(false);
                        resultDialog.submitButton.showLoading();
                        // The sync's work info is observed on the dialog's view lifecycle owner,
                        // so observation stops when that view is destroyed.
                        TravelDataHelper
                            .enqueueTripSync(resultDialog.getContext(), false)
                            .getWorkInfosLiveData()
                            .observe(resultDialog.getViewLifecycleOwner(),
                                new WorkListObserver(
                                    new TaskChangeObserver(this,
                                        26)));
                    } else if (result1 != null) {
                        TripHelper.showCancelableResource(R.string.Cannot_find_flight,
                            resultDialog.getActivity());

                    } else {
                        TripHelper.showCancelableMessage(
                            TravelDataHelper.getConnectionErrorMessage(resultDialog.getContext()),
                            resultDialog.getActivity());
                    }
                }
                break;
        }
        return isValid;
    }

    @Override
    public final Object getValue() {
        Object value = null;
        JSONObject req;
        switch (actionType) {
            case 0://create flight
                // The selected travel class is read from the field's tag, not its visible text.
                final String classSelected = AppUtils.toStringOrEmpty(resultDialog.classField.getTag());
                final String selectedSeat = resultDialog.seatNumberField.getText().toString();
                final String etId = eTicketField.getText().toString();
                final JSONArray travelersDetails = new JSONArray();
                // If any of the three values is non-blank, one object carries all three keys, with
                // blank ones as empty strings. For example, class "Economy" and nothing else gives
                // {"class":"Economy","seat_number":"","e_ticket":""}. Otherwise an empty object is
                // added.
                if (!AppUtils.isBlank(classSelected)
                    || !AppUtils.isBlank(selectedSeat)
                    || !AppUtils.isBlank(etId)) {
                    try {
                        travelersDetails.put(
                            new JSONObject()
                                .put("class", classSelected)
                                .put("seat_number", selectedSeat)
                                .put("e_ticket", etId)
                        );
                    } catch (JSONException e) {
                        // JSONException is checked, so it is rethrown unchecked to leave getValue
                        // through its plain signature.
                        throw new RuntimeException(e);
                    }
                } else {
                    travelersDetails.put(new JSONObject());
                }

                final int voyageId = TripQueries.getFirstVoyageId(resultDialog.getRequestManager());
                final String comments = commentsField.getText().toString();
                final String ref = referenceField.getText().toString();
                // If any exception is thrown while building, it is rethrown and createTransport is
                // not called.
                try {
                    // One formatter is built here and shared by the arrival and departure dates.
                    final DateTimeFormatter formatter = DateFormats.newDateTimeFormatter();
                    // Every created transport gets these two fixed values, whatever the search
                    // returned.
                    req = new JSONObject()
                        .put("active_for_every_traveler", false)
                        .put("transport_type", "Plane");
                    // Without a carrier object neither airline_company nor transport_number is
                    // written.
                    final JSONObject airlineCompany = flightJson.optJSONObject("carrier");
                    if (airlineCompany != null) {
                        req.put("airline_company", airlineCompany.optString("name"));
                        // The number joins the carrier's IATA code and the flight number with a
                        // space. For example, "AF" and "1234" give "AF 1234".
                        req.put("transport_number", airlineCompany.optString("iata")
                            + " "
                            + flightJson.optString("flightNumber"));
                    }

                    // Each airport block is written only when it is present. A missing coordinate
                    // gives NaN from optDouble, which org.json put rejects, so the location is
                    // written only when both coordinates are numbers.
                    final JSONObject arrivalAirport = flightJson.optJSONObject("arrivalAirport");
                    if (arrivalAirport != null) {
                        req.put("arrival_city", arrivalAirport.optString("city"));
                        req.put("arrival_airport", arrivalAirport.optString("name"));
                        req.put("arrival_airport_iata", arrivalAirport.optString("iata"));
                        if (!Double.isNaN(arrivalAirport.optDouble("latitude"))
                            && !Double.isNaN(arrivalAirport.optDouble("longitude"))) {
                            final JSONObject location = new JSONObject();
                            location.put("latitude", arrivalAirport.optDouble("latitude"));
                            location.put("longitude", arrivalAirport.optDouble("longitude"));
                            req.put("arrival_location", location);
                        }
                        // The arrival date is only written inside this block, so a missing
                        // arrivalAirport object drops the date even when arrivalTime is present.
                        // parseFlightTime returns null for a blank time, and then the key is
                        // skipped.
                        final ZonedDateTime arrivalDateTime = FlightSearchResultDialog
                            .parseFlightTime("arrivalTime", flightJson);
                        if (arrivalDateTime != null) {
                            req.put("arrival_date", arrivalDateTime.format(formatter));
                        }
                    }

                    final JSONObject departureAirport = flightJson.optJSONObject("departureAirport");
                    if (departureAirport != null) {
                        req.put("departure_city", departureAirport.optString("city"));
                        req.put("departure_airport", departureAirport.optString("name"));
                        req.put("departure_airport_iata", departureAirport.optString("iata"));
                        if (!Double.isNaN(departureAirport.optDouble("latitude"))
                            && !Double.isNaN(departureAirport.optDouble("longitude"))) {
                            final JSONObject location = new JSONObject();
                            location.put("latitude", departureAirport.optDouble("latitude"));
                            location.put("longitude", departureAirport.optDouble("longitude"));
                            req.put("departure_location", location);
                        }
                        // Departure works the same way and also needs the departureAirport object
                        // before its date is written.
                        final ZonedDateTime departureDateTime = FlightSearchResultDialog
                            .parseFlightTime("departureTime", flightJson);
                        if (departureDateTime != null) {
                            req.put("departure_date", departureDateTime.format(formatter));
                        }
                    }
                    // Comments and the reservation reference are sent only when non-blank, so
                    // empty fields never overwrite anything on the server.
                    if (!AppUtils.isBlank(comments)) {
                        req.put("comments", comments);
                    }
                    if (!AppUtils.isBlank(ref)) {
                        req.put("reservation_reference", ref);
                    }
                    // travelersDetails always holds exactly one object at this point, so this key
                    // is always written.
                    if (travelersDetails.length() > 0) {
                        req.put("travelers_details", travelersDetails);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // The request goes to the voyage id looked up from the dialog's request manager,
                // and the call's result becomes the value returned below.
                value = TravelApi.createTransport(voyageId, resultDialog.getContext(), req);
                break;
            default://update flight
                final String selectedClass = AppUtils.toStringOrEmpty(resultDialog.classField.getTag());
                final String seat = resultDialog.seatNumberField.getText().toString();
                final String ticketNumber = eTicketField.getText().toString();
                final JSONArray clientsDetails = new JSONArray();
                try {
                    // Unlike create, only non-blank keys are added. For example, seat "12A" alone
                    // gives [{"seat_number":"12A"}], and all three blank leaves the array empty.
                    if (!AppUtils.isBlank(selectedClass)
                        || !AppUtils.isBlank(seat)
                        || !AppUtils.isBlank(ticketNumber)) {
                        JSONObject qrJson = new JSONObject();
                        if (!AppUtils.isBlank(selectedClass)) {
                            qrJson.put("class", selectedClass);
                        }
                        if (!AppUtils.isBlank(seat)) {
                            qrJson.put("seat_number", seat);
                        }
                        if (!AppUtils.isBlank(ticketNumber)) {
                            qrJson.put("e_ticket", ticketNumber);
                        }
                        clientsDetails.put(qrJson);
                    }
                    final String theComments = commentsField.getText().toString();
                    final JSONObject json = new JSONObject();
                    if (!AppUtils.isBlank(theComments)) {
                        json.put("comments", theComments);
                    }
                    if (!AppUtils.isBlank(referenceField.getText().toString())) {
                        json.put("reservation_reference", referenceField.getText().toString());
                    }
                    // An empty details array is left out, so travelers_details is sent only when
                    // at least one value was entered.
                    if (!AppUtils.isEmptyJsonArray(clientsDetails)) {
                        json.put("travelers_details", clientsDetails);
                    }
                    // optInt yields 0 when the key is missing, so a flight JSON without voyage_id
                    // or id sends zeros.
                    final int id = flightJson.optInt("voyage_id");
                    final int key = flightJson.optInt("id");
                    value = TravelApi.updateTransport(id, key, json, resultDialog.getContext());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
        return value;
    }

    @Override
    public final void reset() {
        switch (actionType) {
            case 0:
                // Both branches disable the same five inputs, and consume turns them back on once
                // a result arrives.
                referenceField.setEnabled(false);
                resultDialog.seatNumberField.setEnabled(false);
                resultDialog.classField.setEnabled(false);
                commentsField.setEnabled(false);
                eTicketField.setEnabled(false);
                break;
            default:
                referenceField.setEnabled(false);
                resultDialog.seatNumberField.setEnabled(false);
                resultDialog.classField.setEnabled(false);
                commentsField.setEnabled(false);
                eTicketField.setEnabled(false);
                break;
        }
    }
}
