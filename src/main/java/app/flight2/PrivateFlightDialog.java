/*
 * Fills the private flight detail screen from one flight JSON object. bindTransportDetails is the
 * entry point: it sets the status badge, route, airports, dates, crew contacts, comments and
 * amenities. It then queues a CallbackDispatcher on the IO executor and an AncillaryOptionsTask on
 * the render executor, handing the task a FlightActionState built from the flags it gathered.
 * publishActionState reads such a state to show or hide the section headers. The static helpers
 * take the container view and JSON directly and touch no fragment state.
 */
package app.flight2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.agenda.ActionClickListener;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import app.poi2.Traveler;
import app.text.TextFormatUtils;

import app.util5.AppUtils;
import app.util5.MapUtils;
import app.util5.SessionStore;

import app.compat.ColorUtils;

import java.time.OffsetDateTime;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Private flight details
 */
public class PrivateFlightDialog extends FlightBaseFragment
{
    /**
     * Tries the nine contact fields in a fixed order and returns true when at least one row was
     * shown. Each call sits left of "|| visible", so every field is processed even after an
     * earlier one returned true. With the operands swapped, later rows would be skipped.
     */
    public static boolean showCrewContacts(View containerView, JSONObject jsonObject)
    {
        boolean visible = false;
        visible = showContactRow("fbo_code", false, R.id.fboCodeLL, R.id.fboCodeTV, jsonObject, containerView) || visible;
        visible = showContactRow("fbo_phone", true, R.id.fboPhoneLL, R.id.fboPhoneTV, jsonObject, containerView) || visible;
        visible = showContactRow("fbo_address", false, R.id.fboAddressLL, R.id.fboAddressTV, jsonObject, containerView) || visible;
        visible = showContactRow("asset", false, R.id.assetLL, R.id.assetTV, jsonObject, containerView) || visible;
        visible = showContactRow("asset_phone", true, R.id.assetPhoneLL, R.id.assetPhoneTV, jsonObject, containerView) || visible;
        visible = showContactRow("pilot", false, R.id.pilotLL, R.id.pilotTV, jsonObject, containerView) || visible;
        visible = showContactRow("pilot_phone", true, R.id.pilotPhoneLL, R.id.pilotPhoneTV, jsonObject, containerView) || visible;
        visible = showContactRow("crew", false, R.id.crewLL, R.id.crewTV, jsonObject, containerView) || visible;
        visible = showContactRow("catering_information", false, R.id.cateringLL, R.id.cateringTV, jsonObject, containerView) || visible;
        return visible;
    }

    /**
     * A blank or missing value leaves the row untouched and returns false. Phone rows get a
     * ActionClickListener carrying the number; other rows get no listener.
     */
    public static boolean showContactRow(String key, boolean phone, int rowViewId, int textViewId, JSONObject jsonObject, View containerView)
    {
        // optString yields an empty string for a missing key, so an absent field counts as blank
        // and the row keeps whatever visibility the layout gives it.
        String contact = AppUtils.stringOrDefault(jsonObject.optString(key), "");

        final boolean show = !AppUtils.isBlank(contact);
        if (show)
        {
            containerView.findViewById(rowViewId).setVisibility(View.VISIBLE);
            if (phone)
            {
                final String phoneNumber = contact;
                AppUtils.bindText(phoneNumber, textViewId, containerView, new ActionClickListener(phoneNumber, 18));
            }
            else
            {
                AppUtils.bindText(contact, textViewId, containerView, null);
            }
        }
        return show;
    }

    /**
     * Builds the craft line from "transport_craft". Only when operator name and number are both
     * non-blank does it append a light grey "Operated by" label, then the name with the number in
     * parentheses; name X and number 12 add " X (12)". The text is parsed as HTML so the colour
     * markup takes effect, and the return value says whether the row is shown.
     */
    @Override
    public boolean bindCarModel(View containerView, JSONObject jsonObject)
    {
        Context context = containerView.getContext();
        String operatorName = jsonObject.optString("operator_name");
        String operatorNumber = jsonObject.optString("operator_number");
        boolean hasOperatorName = !AppUtils.isBlank(operatorName);
        boolean hasOperatorNumber = !AppUtils.isBlank(operatorNumber);

        String flightClass = AppUtils.stringOrDefault(jsonObject.optString("transport_craft"), "");

        if (hasOperatorName && hasOperatorNumber)
        {
            flightClass = StringHelper.newBuilderPair(flightClass, " ").append(TextFormatUtils.wrapColor(context.getString(R.string.Operated_by), AppUtils.toHexColor(ColorUtils.getColor(context, R.color.light_gray)))).toString() + " " + operatorName + " (" + operatorNumber + ")";
        }

        // The operator suffix always contains " (", so the text can only be blank here when the
        // craft is blank and the operator pair is incomplete.
        if (AppUtils.isBlank(flightClass))
        {
            containerView.findViewById(R.id.transportCraftLL).setVisibility(View.GONE);
            return false;
        }
        ((TextView) containerView.findViewById(R.id.transportCraftRefTV)).setText(AppUtils.htmlToSpanned(flightClass, false, null, null));
        containerView.findViewById(R.id.transportCraftLL).setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Lists traveller names separated by commas and picks a singular or plural title. Returns
     * false without touching views when the fragment has no view or no context, or when no text
     * was built.
     */
    @Override
    public boolean bindTravellers(final JSONObject jsonObject, final Boolean isOwnTrip)
    {
        final View containerView = this.getView();
        if (containerView == null)
        {
            return false;
        }

        final Context context = this.getContext();
        if (context == null)
        {
            return false;
        }
        final JSONArray travelers = jsonObject.optJSONArray("other_user_infos");
        final StringBuilder tText = new StringBuilder();

        int count = 0;
        // Only an explicit false marks a shared trip; null is handled as the user's own trip, so
        // the user's name is not added.
        if (isOwnTrip != null && !isOwnTrip)
        {
            //It is a shared trip so add the current user first.
            final SessionStore sessionStore = SessionStore.getInstance(context);
            final Traveler my = sessionStore.loadUserData(context);
            final String firstName = my.firstName == null ? "" : my.firstName;
            final String lastName = my.lastName == null ? "" : my.lastName;

            tText.append(firstName + " " + lastName);
            // The separator is added only when other travellers follow. A shared trip with nobody
            // else shows just the user's name, with count 1 and the singular title.
            if (travelers != null && travelers.length() > 0)
            {
                tText.append(", ");
            }
            count = 1;
        }

        for (int i = 0; travelers != null && i < travelers.length(); i++)
        {
            count++;
            final JSONObject entry = travelers.optJSONObject(i);
            tText.append(entry.optString("first_name") + " " + entry.optString("last_name"));
            // No comma follows the last entry. A shared trip with two listed travellers yields the
            // user's name plus both names and count 3, so the plural title is used; an own trip
            // with one traveller gives count 1 and the singular title.
            if (i < travelers.length() - 1)
            {
                tText.append(", ");
            }
        }
        if (AppUtils.isEmptySequence(tText))
        {
            return false;
        }
        containerView.findViewById(R.id.travelersLL).setVisibility(View.VISIBLE);
        ((TextView) containerView.findViewById(R.id.travelerTitleTV)).setText(count > 1 ? R.string.button_text_travelers : R.string.button_text_traveler);
        AppUtils.bindText(tText.toString(), R.id.travelersTV, containerView, null);
        return true;
    }

    /**
     * Shows the fraction at index as a whole percentage in the default locale. A null array, a
     * missing index or a non-numeric entry all give "0 %". Otherwise 0.125 becomes 12.5 and %.0f
     * rounds it half up to "13 %".
     */
    @Override
    public void setPercentageText(int viewId, int index, JSONArray jsonArray, View container)
    {
        TextView tv = ((TextView) container.findViewById(viewId));
        double percentage = 0.0f;
        if (jsonArray != null)
        {
            Number n = jsonArray.opt(index) instanceof Number ? (Number) jsonArray.opt(index) : null;
            if (n != null)
            {
                percentage = n.doubleValue();
            }
            percentage *= 100;
        }
        tv.setText(String.format(Locale.getDefault(), "%.0f %%", percentage));
    }

    /**
     * Sets the visibility of three section titles and the user info block from the state flags.
     * Each one is shown or hidden explicitly, so an earlier call's result never lingers.
     */
    @Override
    public void publishActionState(FlightActionState state)
    {
        JSONObject jsonObject = getMessageJson();

        View containerView = this.getView();
        // The departure title also appears for a valid departure location even when no departure
        // flag in the state is set.
        if (MapUtils.isValidLocation(this.departureLocation) || state.hasCheckInInfo || state.hasBoardingInfo || state.hasGateInfo || state.hasDepartureTerminal || state.hasDepartureTime)
        {
            containerView.findViewById(R.id.depInfoTitle).setVisibility(View.VISIBLE);
        }
        else
        {
            containerView.findViewById(R.id.depInfoTitle).setVisibility(View.GONE);
        }
        if (state.hasCrewInfo || state.hasTravelerInfo || state.hasMiscTextValuesInfo || state.hasDepartureTerminal || state.hasDepartureTime || state.hasAmenitiesInfo)
        {
            containerView.findViewById(R.id.depInfoHeaderTitle).setVisibility(View.VISIBLE);
        }
        else
        {
            containerView.findViewById(R.id.depInfoHeaderTitle).setVisibility(View.GONE);
        }
        boolean showArrivalInfoHeader = false;
        // When the flight has a next flight, the arrival title is hidden whatever the arrival
        // info. Otherwise arrival info or a non-blank baggage claim shows it.
        showArrivalInfoHeader = FlightBaseFragment.hasNextFlight(jsonObject) ? false : state.hasArrivalInfo || !AppUtils.isBlank(FlightBaseFragment.getBaggageClaim(jsonObject));
        if (showArrivalInfoHeader)
        {
            containerView.findViewById(R.id.arrivalInfoTitle).setVisibility(View.VISIBLE);
        }
        else
        {
            containerView.findViewById(R.id.arrivalInfoTitle).setVisibility(View.GONE);
        }
        if (state.hasTransportNumber || state.hasTravelerInfo)
        {
            containerView.findViewById(R.id.privateFlightUserInfoLL).setVisibility(View.VISIBLE);
        }
        else
        {
            containerView.findViewById(R.id.privateFlightUserInfoLL).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.trip_private_flight_dialog, container, false);
    }

    /**
     * Binds every part of the screen in a fixed sequence. An exception at any step jumps to the
     * catch and dismisses the dialog, so later steps stay unbound.
     */
    @Override
    public void bindTransportDetails(View containerView, JSONObject jsonObject)
    {
        try
        {
            Context context = containerView.getContext();

            // The estimated and scheduled departure times are parsed here and compared below for
            // the status badge. Both are also passed to AncillaryOptionsTask.
            OffsetDateTime estimatedDate = com.bumptech.glide.d_2.parseUtcDateTime(jsonObject.optString("estimated_departure"));
            OffsetDateTime checkInDate = com.bumptech.glide.d_2.parseUtcDateTime(jsonObject.optString("departure"));

            final int nextFlightId = jsonObject.optInt("next_flight_id");
            final boolean hasNextFlight = hasNextFlight(jsonObject);

            String airlineCode = jsonObject.optString("airline_code");
            String airlineNumber = jsonObject.optString("flight_number");
            // With both airline code and flight number present, the label joins them with a space,
            // so "XY" and "123" give "XY 123". Otherwise the raw "transport_number" is used.
            String tnString = (!AppUtils.isBlank(airlineCode) && !AppUtils.isBlank(airlineNumber)) ? (airlineCode + " " + airlineNumber) : jsonObject.optString("transport_number");

            this.bindCreatorType(containerView, jsonObject);

            TextView tv = containerView.findViewById(R.id.cancelledTV);
            // The badge is hidden first, so it stays hidden for untracked flights and for any case
            // no branch below matches.
            tv.setVisibility(View.GONE);
            // Cancelled takes priority. Otherwise the flight is on time when no estimate exists or
            // the estimate equals the scheduled time as an instant, so equal moments in different
            // offsets count as equal. If an estimate exists but the scheduled time does not, no
            // branch matches.
            if (jsonObject.optBoolean("is_tracked"))
            {
                if (jsonObject.optBoolean("cancelled"))
                {
                    tv.setText(this.getString(R.string.Cancelled));
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.closedTodayColor));
                    tv.setVisibility(View.VISIBLE);
                }
                else if ((AppUtils.isNullOrEmpty(estimatedDate)) || ((!AppUtils.isNullOrEmpty(estimatedDate)) && !AppUtils.isNullOrEmpty(checkInDate) && estimatedDate.isEqual(checkInDate)))
                {
                    tv.setText(this.getString(R.string.On_Time));
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.green));
                    tv.setVisibility(View.VISIBLE);
                }
                else if ((!AppUtils.isNullOrEmpty(estimatedDate) && !AppUtils.isNullOrEmpty(checkInDate) && !estimatedDate.isEqual(checkInDate)))
                {
                    // A scheduled time after the estimate means early. Scheduled 10:00 with
                    // estimate 09:45 shows Early departure, while estimate 10:30 shows Delayed.
                    if (checkInDate.isAfter(estimatedDate))
                    {
                        tv.setText(this.getString(R.string.Early_departure));
                    }
                    else
                    {
                        tv.setText(this.getString(R.string.Delayed));
                    }
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.closedTomorrowColor));
                    tv.setVisibility(View.VISIBLE);
                }
            }

            final JSONObject arrivalAirportJsonObject = jsonObject.optJSONObject("transport_arrival_airport");
            final JSONObject departureAirportJsonObject = jsonObject.optJSONObject("transport_departure_airport");

            // The time zone stays null when the JSON has no departure airport object; it is passed
            // on to AncillaryOptionsTask.
            String timeZoneId = null;
            if (departureAirportJsonObject != null)
            {
                timeZoneId = departureAirportJsonObject.optString("time_zone_region_name");
            }

            String transportMode = jsonObject.optString("transport_type");

            ImageView iv = containerView.findViewById(R.id.travelHeaderIV);
            iv.setImageResource(AppUtils.getTransportIcon(transportMode));

            String transportModeOnePlus = AppUtils.getTransportSymbol(transportMode);
            {
                TextView iconTransportMode = containerView.findViewById(R.id.iconTransportMode);
                AppUtils.setTextOrHide(iconTransportMode, transportModeOnePlus);
                TextView iconTransportMode2 = containerView.findViewById(R.id.iconTransportMode2);
                AppUtils.setTextOrHide(iconTransportMode2, transportModeOnePlus);
            }

            String departureCity = AppUtils.stringOrDefault(jsonObject.optString("departure_city"), "");
            String arrivalCity = AppUtils.stringOrDefault(jsonObject.optString("arrival_city"), "");
            TextView departureTitleTV = containerView.findViewById(R.id.departureTitleTV);
            TextView arrivalTitleTV = containerView.findViewById(R.id.arrivalTitleTV);
            departureTitleTV.setText(departureCity);
            arrivalTitleTV.setText(arrivalCity);

            boolean hasTransportNumber = !AppUtils.isBlank(tnString);
            View tnvView = containerView.findViewById(R.id.transportNumberValueTV);
            if (hasTransportNumber)
            {
                tnvView.setVisibility(View.VISIBLE);
                ((TextView) tnvView).setText(tnString);
            }
            else
            {
                // Without a transport number the whole flight container is hidden, not just the
                // value text.
                containerView.findViewById(R.id.flightContainer).setVisibility(View.GONE);
            }

            String departureAirportIata = "";
            if (departureAirportJsonObject != null)
            {
                departureAirportIata = departureAirportJsonObject.optString("iata");
            }
            departureAirportIata = AppUtils.stringOrDefault(departureAirportIata, "");
            // The IATA code is uppercased, and stringOrDefault then supplies the fragment's
            // departureAirport as the fallback.
            departureAirportIata = departureAirportIata.toUpperCase();
            departureAirportIata = AppUtils.stringOrDefault(departureAirportIata, this.departureAirport);

            TextView departureCodeTV = ((TextView) containerView.findViewById(R.id.codeDepartureTitleTV));
            AppUtils.setTextOrHide(departureCodeTV, departureAirportIata);

            TransportDetailFragment.bindDepartureDate(containerView, jsonObject);

            String departureAirport = this.departureAirport;
            departureAirport = AppUtils.stringOrDefault(departureAirport, "-");
            // A blank airport name is shown as "-". The second argument tells setAutoSizedText
            // whether the text is a real value or that placeholder.
            FlightBaseFragment.setAutoSizedText(departureAirport, !AppUtils.isBlank(this.departureAirport), R.id.departureCityNameTV, containerView);

            String arrivalAirport = jsonObject.optString("arrival_airport");
            String arrivalAirportIata = "";
            if (arrivalAirportJsonObject != null)
            {
                arrivalAirportIata = arrivalAirportJsonObject.optString("iata");
            }
            arrivalAirportIata = AppUtils.stringOrDefault(arrivalAirportIata, "");
            arrivalAirportIata = arrivalAirportIata.toUpperCase();
            // Arrival mirrors departure, but falls back to the JSON "arrival_airport" string
            // instead of a fragment field.
            arrivalAirportIata = AppUtils.stringOrDefault(arrivalAirportIata, arrivalAirport);
            AppUtils.setTextOrHide((TextView) containerView.findViewById(R.id.codeArrivalTitleTV), arrivalAirportIata);

            TransportDetailFragment.bindArrivalDate(containerView, jsonObject);
            String arrivalAirportText = AppUtils.stringOrDefault(arrivalAirport, "-");
            FlightBaseFragment.setAutoSizedText(arrivalAirportText, !AppUtils.isBlank(arrivalAirport), R.id.arrivalCityNameTV, containerView);

            this.bindBaggageClaim(containerView, jsonObject);

            bindCarModel(containerView, jsonObject);

            boolean hasCrewInfo = showCrewContacts(containerView, jsonObject);

            TransportDetailFragment.bindTransportDuration(containerView, jsonObject);
            boolean hasMiscTextValuesInfo = bindComments(containerView, jsonObject);

            String reservationReference = compat.AppUtils.getReservationRef(jsonObject);

            BackgroundExecutor.runOnIo(new CallbackDispatcher(this, jsonObject, containerView, 15));

            boolean hasAmenitiesInfo = bindAmenities(containerView, jsonObject);
            bindMapRouteButton(containerView);

            // The state carries the amenity, crew, comment and transport number flags from this
            // pass. AncillaryOptionsTask receives it together with the times, reservation
            // reference and views.
            FlightActionState actionState = new FlightActionState(hasAmenitiesInfo, hasCrewInfo, hasMiscTextValuesInfo, hasTransportNumber);

            BackgroundExecutor.runOnRender(new AncillaryOptionsTask(this, departureCity, jsonObject, timeZoneId, actionState, estimatedDate, checkInDate, tnString, departureAirportJsonObject, reservationReference, containerView, context));

            this.setupPictureAmenities(containerView, jsonObject);

            TransportDetailFragment.bindCovidInfoButton(jsonObject, containerView, this.getChildFragmentManager());

            this.editButton.setVisibility(View.GONE);
            // The edit button stays hidden unless "hk_and_creator_id" is present and equals the
            // session's share id. The has check matters because optInt returns 0 for a missing
            // key, which would match a share id of 0.
            if(jsonObject.has("hk_and_creator_id") && jsonObject.optInt("hk_and_creator_id") == SessionStore.getShareId(context)) {
                this.editButton.setVisibility(View.VISIBLE);
                this.editButton.setOnClickListener(new app.listener.ActionClickListener(this, jsonObject,22));
            }
            View depAirportGuideContainer = containerView.findViewById(R.id.dep_airport_guide_ll);
            View arrAirportGuideContainer = containerView.findViewById(R.id.arr_airport_guide_ll);
            // Airport guides and airport photos are hidden on every private flight.
            depAirportGuideContainer.setVisibility(View.GONE);
            arrAirportGuideContainer.setVisibility(View.GONE);
            containerView.findViewById(R.id.photo_airport_dep_iv).setVisibility(View.GONE);
            containerView.findViewById(R.id.photo_airport_arr_iv).setVisibility(View.GONE);

            this.bindConnectionInfo(nextFlightId, hasNextFlight, arrivalCity, jsonObject, containerView);
        }
        catch (Exception e)
        {
            // Any exception during binding closes the dialog instead of leaving it partly filled.
            dismiss();
        }
    }
}
