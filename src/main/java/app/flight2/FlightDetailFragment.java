/*
 * Fills a flight detail dialog from one JSON message and wires up its airport guide sections.
 * bindTransportDetails reads the message and fills the status badge, logo, airport codes, cities,
 * times, gates, terminals, operator line, baggage link, duration and reservation reference. It
 * then hands further work to background tasks and calls bindAirportGuides and loadAirports, in
 * that order. bindAirportGuides stores the guide and photo views in fields and starts static map
 * loads through loadGardaRio. loadAirports then disables those guides through loadAirportGuides
 * and starts a background lookup tracked in loadTask. onDestroy clears the view fields, so
 * setGuideEnabled only works between bindAirportGuides and onDestroy.
 */
package app.flight2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.velbevik.view.component.ImageViewWithCallBack;

import org.json.JSONObject;

import app.compat.ColorUtils;
import app.database.DelegatingHandler;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.handler.ActionHandler;
import app.location.tracking.BackgroundAction;
import app.locale.UserPrefs;
import app.text.TextFormatUtils;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.MapUtils;
import app.util5.SessionStore;
import ui.ImageLoader;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Flight variant of the base transport dialog; the base class supplies getMessageJson,
 * departureLocation, editButton and the shared bind helpers used below.
 */
public class FlightDetailFragment extends FlightBaseFragment {
    /**
     * Guide icon and text views for both airports, assigned in bindAirportGuides and set back to
     * null in onDestroy; setGuideEnabled dereferences all four, so it must not run before binding
     * or after destruction.
     */
    public View arrivalGuideIcon;
    public View arrivalGuideText;
    public View departureGuideIcon;
    public View departureGuideText;
    public View depAirportGuideLayout;
    public View arrAirportGuideLayout;
    /**
     * Wrappers around the two airport photo views; their target is cast back to
     * ImageViewWithCallBack wherever a click listener or enabled state is applied.
     */
    public DelegatingHandler departurePhoto;
    public DelegatingHandler arrivalPhoto;
    /**
     * Handle of the pending airport lookup; loadAirports passes it to replacePrefetch together
     * with the new action and keeps whatever that returns.
     */
    public Future loadTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.trip_flight_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        // Clears view references once the fragment is destroyed, so it no longer holds views from
        // the dialog layout.
        super.onDestroy();
        departureGuideIcon =null;
        departureGuideText =null;
        arrivalGuideIcon =null;
        arrivalGuideText =null;
        departurePhoto =null;
        arrivalPhoto =null;
        depAirportGuideLayout =null;
        arrAirportGuideLayout =null;
    }
    /**
     * Applies one enabled state to both guide icons, both guide texts and both photo views, which
     * keeps the departure and arrival guides in step.
     */
    public final void setGuideEnabled(boolean isEnabled) {
        departureGuideIcon.setEnabled(isEnabled);
        departureGuideText.setEnabled(isEnabled);
        arrivalGuideIcon.setEnabled(isEnabled);
        arrivalGuideText.setEnabled(isEnabled);
        ((ImageViewWithCallBack) departurePhoto.target).setEnabled(isEnabled);
        ((ImageViewWithCallBack) arrivalPhoto.target).setEnabled(isEnabled);
    }

    /**
     * Binds both airport guide sections: each layout starts GONE, and an end is wired only when
     * its coordinates are valid. The arrival end also needs hasNextFlight to be false. A wired end
     * gets one AirportClickListener that is shared by its layout and its photo, and the listener
     * carries that end's gate, times, terminal and a trailing 0 for departure or 1 for arrival.
     * Whichever branch runs, the photo starts GONE.
     */
    public final void bindAirportGuides(final JSONObject json, OffsetDateTime estimatedDeparture, OffsetDateTime departureDateTime, final int previousFlightId, boolean hasNextFlight, final String photoLinksStr, final String arrivalTerminal, final String departureTerminal, final JSONObject arrivalAirport, final JSONObject departureAirport, final String departureGate, final boolean hasDepartureGate, final String arrivalGate, final OffsetDateTime arrivalDateTime, final OffsetDateTime estimatedArrivalDateTime, final boolean arrivalGateNotEmpty, View rootView, Context context) {
        depAirportGuideLayout =rootView.findViewById(R.id.dep_airport_guide_ll);
        arrAirportGuideLayout =rootView.findViewById(R.id.arr_airport_guide_ll);

        depAirportGuideLayout.setVisibility(View.GONE);
        arrAirportGuideLayout.setVisibility(View.GONE);

        // Both photo wrappers get the same 1.0f and the same height-percentage resource, so the
        // departure and arrival pictures are sized alike.
        departurePhoto = new DelegatingHandler(1.0f, AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, rootView.getContext()), (ImageViewWithCallBack) rootView.findViewById(R.id.photo_airport_dep_iv));
        arrivalPhoto = new DelegatingHandler(1.0f, AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, rootView.getContext()), (ImageViewWithCallBack)rootView.findViewById(R.id.photo_airport_arr_iv));

        departureGuideIcon =rootView.findViewById(R.id.departureAirportGuideIconTV);
        departureGuideText =rootView.findViewById(R.id.departureAirportGuideTextTV);
        arrivalGuideIcon =rootView.findViewById(R.id.arrivalAirportGuideIconTV);
        arrivalGuideText =rootView.findViewById(R.id.arrivalAirportGuideTextTV);
        // One resource-derived key is shared by both map loads below and sent as the key parameter
        // of the map request.
        String  mpga_ak = AppUtils.decryptResource(R.string.mga_sk, R.string.mga_em, R.string.mga_ss, context);
        GeoPoint depGeo = TransportDetailFragment.getDepartureCoordinates(json);
        if(depGeo.isValid()) {
            AirportClickListener clickListener = new AirportClickListener(this, departureAirport, json, photoLinksStr, departureGate, estimatedDeparture, departureDateTime,
                    hasDepartureGate, departureTerminal, previousFlightId, 0);
            depAirportGuideLayout.setOnClickListener(clickListener);

            ((ImageViewWithCallBack) departurePhoto.target).setOnClickListener(clickListener);
            departurePhoto.setVisibilityState(View.GONE);
            departurePhoto.setImageCallback(new ActionHandler(this, 24));

            // Cache file name for the map: the IATA code lowercased ("ABC" gives "abc"), or
            // "dep_a_map" plus the message id (id 57 gives "dep_a_map57") when the airport object
            // or its code is missing.
            String fileName = departureAirport==null||AppUtils.isBlank(departureAirport.optString("iata"))?"dep_a_map" + json.optInt("id"):departureAirport.optString("iata").toLowerCase();

            loadGardaRio(depGeo, fileName, mpga_ak, (ImageViewWithCallBack) departurePhoto.target, context);
        }else{
            departurePhoto.setVisibilityState(View.GONE);
        }
        GeoPoint arrGeo = TransportDetailFragment.getArrivalCoordinates(json);
        // The arrival guide is left out when a connecting flight follows, so only the final
        // arrival of a chain gets a map.
        if(!hasNextFlight&&arrGeo.isValid()) {
            AirportClickListener clickListener = new AirportClickListener(this, arrivalAirport, json, photoLinksStr, arrivalGate, estimatedArrivalDateTime, arrivalDateTime,
                    arrivalGateNotEmpty, arrivalTerminal, previousFlightId, 1);
            arrAirportGuideLayout.setOnClickListener(clickListener);
            ((ImageViewWithCallBack) arrivalPhoto.target).setOnClickListener(clickListener);
            arrivalPhoto.setVisibilityState(View.GONE);
            // Arrival uses a TypedDelegate callback where departure uses an ActionHandler, so the
            // two photos report loads through different handlers.
            arrivalPhoto.setImageCallback(new TypedDelegate(this,0));

            // Same naming rule as departure but with the "arr_a_map" prefix, so both ends of one
            // flight never share a cache file.
            String fileName = arrivalAirport==null||AppUtils.isBlank(arrivalAirport.optString("iata"))?"arr_a_map" + json.optInt("id"):arrivalAirport.optString("iata").toLowerCase();
            loadGardaRio(arrGeo, fileName, mpga_ak, (ImageViewWithCallBack) arrivalPhoto.target, context);
        }else{
            arrivalPhoto.setVisibilityState(View.GONE);
        }
    }

    public final void loadAirports(JSONObject departureAirport, JSONObject arrivalAirport, Context context){
        // Lookup key is the lowercased IATA code plus "_airport" ("ABC" gives "abc_airport"); a
        // null airport gives "", while an airport without a code gives "_airport" because
        // optString returns "".
        String dep_airport_iata = departureAirport != null ? (departureAirport.optString("iata").toLowerCase(Locale.ROOT) + "_airport") : "";
        String arr_airport_iata = arrivalAirport != null ? (arrivalAirport.optString("iata").toLowerCase(Locale.ROOT) + "_airport") : "";
        // Guides are disabled before the lookup starts, so they stay inert until a later call
        // passes success as true.
        loadAirportGuides(dep_airport_iata, arr_airport_iata, false);
        loadTask = BackgroundExecutor.replacePrefetch(new BackgroundAction(this, dep_airport_iata, arr_airport_iata, context, 5), loadTask);
    }
    public final void loadAirportGuides(String dep_airport_iata, String arr_airport_iata,boolean success){
        // Returns early when the fragment is unavailable, so no view is touched after the dialog
        // has gone.
        if(TravelUtils.isFragmentUnavailable(this))return;
        setGuideEnabled(success);
        // Hands the same two keys to a CallbackDispatcher on the decode executor, once the enabled
        // state has been applied.
        BackgroundExecutor.runOnDecode(new CallbackDispatcher(this, dep_airport_iata, arr_airport_iata, 14));
    }

    /**
     * Builds a static map request centred on the point at zoom 14 and 640x640 pixels, for example
     * center=59.9,10.7 for latitude 59.9 and longitude 10.7. It then loads the result into target
     * through ImageLoader, cached under the image path for photoLink in the map cache directory.
     */
    public static void loadGardaRio(GeoPoint geo, String photoLink, String apiKey, ImageViewWithCallBack target, Context context) {
        AppContextHelper helper = AppContextHelper.getInstance(context);
        String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=" + geo.latitude + "," + geo.longitude + "&zoom=14&size=640x640&key=%s", apiKey);
        ImageLoader.loadImage(helper.getImagePath(photoLink), url, helper.getMapCacheDir(), Priority.IMMEDIATE, target);
    }

    /**
     * Builds the operator line as HTML: the aircraft type, then a grey "Operated by" label, then a
     * name with a number in parentheses. Operator fields from the message take precedence. Without
     * both of them, the airline and transport number are used, but only for tracked flights. For
     * example "A320", operator "X Air" and number "XA 12" give "A320 <grey label> X Air (XA 12)".
     * With neither source, only the craft text remains. The row is hidden when the result is
     * blank, and the caller uses the returned text to know whether the row shows.
     */
    public static String bindTransportCraft(String trasnportNumber, boolean isTracted, boolean hasAirlineCompany, String airlineCompany, JSONObject json, View rootView, Context context) {
        String craft = AppUtils.stringOrDefault(json.optString("transport_craft"), "");
        String operator_name = json.optString("operator_name");
        String operator_number = json.optString("operator_number");
        boolean isEmptyOperatorName = AppUtils.isBlank(operator_name);
        boolean isEmptyOperatorNumber = AppUtils.isBlank(operator_number);

        if (!isEmptyOperatorName && !isEmptyOperatorNumber) {
            craft = new StringBuilder().append(craft).append(" ")
                    .append(TextFormatUtils.wrapColor(context.getString(R.string.Operated_by), AppUtils.toHexColor(ColorUtils.getColor(context, R.color.light_gray)))).toString();
            craft += " " + operator_name + " (" + operator_number + ")";
        } else {
            if (isTracted && hasAirlineCompany && !AppUtils.isBlank(airlineCompany) && !AppUtils.isBlank(trasnportNumber)) {
                craft = new StringBuilder().append(craft).append(" ")
                        .append(TextFormatUtils.wrapColor(context.getString(R.string.Operated_by), AppUtils.toHexColor(ColorUtils.getColor(context, R.color.light_gray)))).toString();

                craft += " " + airlineCompany + " (" + trasnportNumber + ")";
            }
        }
        if (AppUtils.isBlank(craft)) {
            // Hidden when the message has no craft text and no operator line was added.
            rootView.findViewById(R.id.transportCraftLL).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.transportCraftRefTV)).setText(AppUtils.htmlToSpanned(craft, false, null, null));
            rootView.findViewById(R.id.transportCraftLL).setVisibility(View.VISIBLE);
        }
        return craft;
    }

    @Override
    public final void publishActionState(FlightActionState actionState) {
        if (!MapUtils.isValidLocation(departureLocation)&&!actionState.hasDepartureServices&&!actionState.hasDepartureLinks&&!actionState.hasDepartureNotes&&!actionState.hasDepartureDetails&&!actionState.hasDepartureInfo) {
            getView().findViewById(R.id.depInfoTitle).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.depInfoTitle).setVisibility(View.VISIBLE);
        }
        JSONObject json = getMessageJson();
        boolean hasNextFlight = hasNextFlight(json);

        if (!TransportDetailFragment.getArrivalCoordinates(json).isValid() && !actionState.hasArrivalInfo && AppUtils.isBlank(getBaggageClaim(json)) && !hasNextFlight) {
            getView().findViewById(R.id.arrivalInfoTitle).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.arrivalInfoTitle).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void bindTransportDetails(View rootView, JSONObject json) {
        try {
            final Context context = rootView.getContext();
            TextView tv;
            // Parsed times may be null; later checks use isNullOrEmpty or a null test before
            // formatting or comparing them.
            OffsetDateTime departureDateTime = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("departure"));
            OffsetDateTime estimatedDeparture = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("estimated_departure"));
            final int previousFlightId = json.optInt("previous_flight_id");
            final int nextFlightId = json.optInt("next_flight_id");
            boolean hasNextFight = hasNextFlight(json);
            String airline_code = json.optString("airline_code");
            String flight_number = json.optString("flight_number");
            // Prefers the airline code and flight number joined by a space ("XY" and "123" give
            // "XY 123"); if either is blank, transport_number is used as stored.
            String trasnportNumber = !AppUtils.isBlank(airline_code) && !AppUtils.isBlank(flight_number) ? (airline_code + " " + flight_number) : json.optString("transport_number");

            bindCreatorType(rootView, json);
            tv = rootView.findViewById(R.id.cancelledTV);
            tv.setVisibility(View.GONE);
            // Holds the status label text given to the departure guide listener; it stays "" for
            // untracked flights or when no status branch matches.
            String photoLinksStr="";
            boolean isTracted = json.optBoolean("is_tracked");
            // The status badge is shown only for tracked flights, and cancellation is checked
            // before any timing comparison.
            if (isTracted) {
                if (json.optBoolean("cancelled")) {
                    tv.setText(getString(R.string.Cancelled));
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.closedTodayColor));
                    tv.setVisibility(View.VISIBLE);

                    photoLinksStr = (getString(R.string.Cancelled));
                } else if (AppUtils.isNullOrEmpty(estimatedDeparture) || (!AppUtils.isNullOrEmpty(departureDateTime) && estimatedDeparture.isEqual(departureDateTime))) {
                    tv.setText(getString(R.string.On_Time));
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.green));
                    tv.setVisibility(View.VISIBLE);
                    photoLinksStr = (getString(R.string.On_Time));
                } else if (!AppUtils.isNullOrEmpty(estimatedDeparture) && !AppUtils.isNullOrEmpty(departureDateTime) && !estimatedDeparture.isEqual(departureDateTime)) {
                    // A scheduled time after the estimate means leaving earlier: scheduled 10:00
                    // with estimate 09:40 reads Early, and estimate 10:20 reads Delayed.
                    if (departureDateTime.isAfter(estimatedDeparture)) {
                        tv.setText(getString(R.string.Early_departure));
                        photoLinksStr = (getString(R.string.Early_departure));
                    } else {
                        tv.setText(getString(R.string.Delayed));
                        photoLinksStr = (getString(R.string.Delayed));
                    }
                    tv.setBackgroundColor(ColorUtils.getColor(context, R.color.closedTomorrowColor));
                    tv.setVisibility(View.VISIBLE);

                }
            }
            String headerTransportLogoUrl = json.optString("company_logo_small");
            AppContextHelper helper = AppContextHelper.getInstance(context);

            if (AppUtils.isValidHttpUrl(headerTransportLogoUrl)) {
                // Logo cache name is a fixed prefix plus the lowercased file name taken from the
                // URL, so each logo file is cached once across flights.
                String headerTransport_logo_path = "picture_company_logo_img_" + AppUtils.getFileNameFromUrl(headerTransportLogoUrl).toLowerCase();
                ImageView logo = rootView.findViewById(R.id.headerTransportLogoIV);
                ImageLoader.loadImage(headerTransport_logo_path, headerTransportLogoUrl, helper.getLogoDir(), Priority.IMMEDIATE, logo);
            } else {
                rootView.findViewById(R.id.headerTransportLogoIV).setVisibility(View.GONE);
            }

            String estimatedArrivalTerminal = json.optString("estimated_arrival_terminal");
            String estimatedDepartureTerminal = json.optString("estimated_departure_terminal");
            // Estimated terminals take precedence and the scheduled ones are the fallback; both
            // may still end up blank and show "-" later.
            if (AppUtils.isBlank(estimatedArrivalTerminal)) {
                estimatedArrivalTerminal = json.optString("arrival_terminal");
            }
            if (AppUtils.isBlank(estimatedDepartureTerminal)) {
                estimatedDepartureTerminal = json.optString("departure_terminal");
            }
            JSONObject arrivalAirport = json.optJSONObject("transport_arrival_airport");
            JSONObject departureAirport = json.optJSONObject("transport_departure_airport");

            boolean hasArrivalIATA = false;
            boolean hasDepartureIATA = false;
            TextView arrivalCodeTV = rootView.findViewById(R.id.codeArrivalTitleTV);
            // The code views start hidden and are set again below once both ends are known.
            arrivalCodeTV.setVisibility(View.GONE);

            if (arrivalAirport != null) {
                String iata_code = arrivalAirport.optString("iata");
                if (!AppUtils.isBlank(iata_code)) {

                    hasArrivalIATA = true;
                    arrivalCodeTV.setVisibility(View.VISIBLE);
                    arrivalCodeTV.setText(iata_code);
                }
            }


            TextView departureCodeTV = rootView.findViewById(R.id.codeDepartureTitleTV);
            departureCodeTV.setVisibility(View.GONE);

            if (departureAirport != null) {
                String iata_code = departureAirport.optString("iata");
                if (!AppUtils.isBlank(iata_code)) {
                    hasDepartureIATA = true;
                    departureCodeTV.setVisibility(View.VISIBLE);
                    departureCodeTV.setText(iata_code);
                }
            }

            String transportMode = json.optString("transport_type");
            ((TextView) rootView.findViewById(R.id.iconTransportMode)).setText(AppUtils.getTransportSymbol(transportMode));

            String depCityName = AppUtils.stringOrDefault(json.optString("departure_city"), "");
            String arrCityName = AppUtils.stringOrDefault(json.optString("arrival_city"), "");

            TextView depCityNameTV = rootView.findViewById(R.id.departureTitleTV);
            TextView arrCityNameTV = rootView.findViewById(R.id.arrivalTitleTV);
            depCityNameTV.setText(depCityName);
            arrCityNameTV.setText(arrCityName);

            // airport codes are shown only when both ends have one
            arrivalCodeTV.setVisibility((hasArrivalIATA && hasDepartureIATA) ? View.VISIBLE : View.GONE);
            departureCodeTV.setVisibility((hasArrivalIATA && hasDepartureIATA) ? View.VISIBLE : View.GONE);

            String airlineCompany = json.optString("airline_company");
            boolean isEmptyAirlineCompany = AppUtils.isBlank(airlineCompany);
            boolean hasAirlineCompany = !isEmptyAirlineCompany;
            boolean isEmptyTransportNumber = AppUtils.isBlank(trasnportNumber);
            boolean hasTransportNumber = !isEmptyTransportNumber;
            View pnrContainerTL = rootView.findViewById(R.id.compNumberTL);
            // The number row and both of its values start visible, and the branch below hides
            // whatever is missing.
            pnrContainerTL.setVisibility(View.VISIBLE);
            View transportNumberTV = rootView.findViewById(R.id.transportNumberValueTV);
            transportNumberTV.setVisibility(View.VISIBLE);
            TextView airLineTV = ((TextView) rootView.findViewById(R.id.companyValueTV));
            airLineTV.setVisibility(View.VISIBLE);

            // Both values blank hides the whole row; a single value hides only the other view;
            // with both present, both are set.
            if (isEmptyAirlineCompany || isEmptyTransportNumber) {
                if (isEmptyAirlineCompany && isEmptyTransportNumber) {
                    pnrContainerTL.setVisibility(View.GONE);
                } else {
                    if (!isEmptyAirlineCompany) {
                        transportNumberTV.setVisibility(View.GONE);
                        airLineTV.setText(airlineCompany);
                    } else if (!isEmptyTransportNumber) {
                        airLineTV.setVisibility(View.GONE);
                        ((TextView) transportNumberTV).setText(trasnportNumber);
                    }
                }
            } else {
                ((TextView) transportNumberTV).setText(trasnportNumber);
                airLineTV.setText(airlineCompany);
            }
            // Without a parsed departure, the date view keeps whatever text the layout gives it.
            if (departureDateTime != null) {
                ((TextView) rootView.findViewById(R.id.dateDepartureTV)).setText(departureDateTime.format(AppUtils.getMediumDateFormatter(context)));
            }
            // The flag passed alongside the text is true only when the departure city is
            // non-blank.
            setAutoSizedText(AppUtils.stringOrDefault(depCityName, ""), !AppUtils.isBlank(depCityName), R.id.departureCityNameTV, rootView);

            String departureGate = json.optString("estimated_departure_gate");
            // Only the estimated gate counts here; the departure guide listener receives this flag
            // with the gate text.
            boolean hasDepartureGate = !AppUtils.isBlank(departureGate);
            ((TextView) rootView.findViewById(R.id.departureTerminalNumberTV)).setText(AppUtils.stringOrDefault(estimatedDepartureTerminal, "-"));


            boolean isEstimatedDepartureDateEmpty = AppUtils.isNullOrEmpty(estimatedDeparture);
            DateTimeFormatter timeFormatter = AppUtils.getTimeFormatter(context);
            // With an estimate, it becomes the main time and the scheduled time moves to the "was"
            // line; that line needs a parsed schedule and departure_has_time, and is hidden
            // otherwise.
            if (!isEstimatedDepartureDateEmpty) {
                ((TextView) rootView.findViewById(R.id.timeDepartureTV)).setText(estimatedDeparture.format(timeFormatter));

                if (departureDateTime != null && (json.optBoolean("departure_has_time"))) {
                    TextView estiDeparture = ((TextView) rootView.findViewById(R.id.departureEstimatedTV));
                    estiDeparture.setText(getString(R.string.was_STRING, departureDateTime.format(timeFormatter)));
                } else {
                    rootView.findViewById(R.id.departureEstimatedTV).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.departureEstimatedTV).setVisibility(View.GONE);
                // Without an estimate, the scheduled time is shown only if the message marks it as
                // having a time; otherwise both time views are hidden.
                if (departureDateTime != null && (json.optBoolean("departure_has_time"))) {
                    ((TextView) rootView.findViewById(R.id.timeDepartureTV)).setText(departureDateTime.format(timeFormatter));
                } else {
                    rootView.findViewById(R.id.timeDepartureTV).setVisibility(View.GONE);
                    rootView.findViewById(R.id.departureEstimatedTV).setVisibility(View.GONE);
                }
            }
            ((TextView) rootView.findViewById(R.id.gateDepartureNumberTV)).setText(AppUtils.stringOrDefault(departureGate, "-"));

            String arrivalAirportCode = json.optString("arrival_airport");
            String arrivalGate = json.optString("estimated_arrival_gate");
            OffsetDateTime arrivalDateTime = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("arrival"));
            OffsetDateTime estimatedArrivalDateTime = com.bumptech.glide.d_2.parseUtcDateTime(json.optString("estimated_arrival"));
            boolean hasArrivalGate = !AppUtils.isBlank(arrivalGate);
            boolean isEstimatedArrivalDateEmpty = AppUtils.isNullOrEmpty(estimatedArrivalDateTime);

            // The arrival name view shows the arrival_airport code with "-" as fallback, whereas
            // the departure name view uses the city name.
            setAutoSizedText(AppUtils.stringOrDefault(arrivalAirportCode, "-"), !AppUtils.isBlank(arrivalAirportCode), R.id.arrivalCityNameTV, rootView);
            ((TextView) rootView.findViewById(R.id.arrivalTerminalNumberTV)).setText(AppUtils.stringOrDefault(estimatedArrivalTerminal, "-"));

            String leftDiff = "";
            final String diffSign;
            final String estimatedArrivalTime;
            String arr_data = "";


            // leftDiff is the day offset between scheduled departure and arrival, and arr_data is
            // the formatted scheduled arrival; both stay "" unless arrival_has_time is set.
            if (json.optBoolean("arrival_has_time")) {
                int diffArr = (int) app.util3.AppUtils.dayCountBetween(departureDateTime, arrivalDateTime);
                if (diffArr != 0)
                    leftDiff = AppUtils.getTimeOffsetText(diffArr, context);
                if (arrivalDateTime != null)
                    arr_data = arrivalDateTime.format(timeFormatter);
            }
            // Three cases for the estimated arrival line, each assigning the two final values
            // exactly once. With both estimates, whole days between the day-truncated estimates
            // become "(+1) " or "(-2) ", and zero gives "". For example, an estimate of 23:30 on
            // day 1 and 01:15 on day 2 gives "(+1) ". With only the arrival estimate, the offset
            // is counted from the scheduled departure through getTimeOffsetText. With neither,
            // both values stay empty.
            if (!isEstimatedArrivalDateEmpty && !isEstimatedDepartureDateEmpty && (json.optBoolean("arrival_has_time"))) {
                estimatedArrivalTime = (estimatedArrivalDateTime.format(timeFormatter));
                int difference = (int) app.util3.AppUtils.daysBetween(app.util3.AppUtils.truncateOffsetToDay(estimatedDeparture), app.util3.AppUtils.truncateOffsetToDay(estimatedArrivalDateTime));
                if (difference != 0) {
                    if (difference > 0)
                        diffSign = ("(" + "+" + difference + ") ");
                    else
                        diffSign = ("(" + difference + ") ");
                } else {
                    diffSign = ("");
                }
            } else if (!isEstimatedArrivalDateEmpty && json.optBoolean("arrival_has_time")) {
                estimatedArrivalTime = (estimatedArrivalDateTime.format(timeFormatter));
                int difference = (int) app.util3.AppUtils.dayCountBetween(departureDateTime, estimatedArrivalDateTime);
                if (difference != 0) {
                    diffSign = (AppUtils.getTimeOffsetText(difference, context));
                } else {
                    diffSign = ("");
                }
            } else {
                diffSign = ("");
                estimatedArrivalTime = ("");
            }

            TextView estiDay = ((TextView) rootView.findViewById(R.id.arrivalEstimatedDayNumberTV));
            TextView estiTime = ((TextView) rootView.findViewById(R.id.arrivalEstimatedTV));
            tv = rootView.findViewById(R.id.was_tv);

            // Display order: the estimate with the scheduled "was" line, then the estimate alone,
            // then the scheduled time alone with its own day offset. When both are blank, the
            // whole arrival time block is hidden.
            if (!AppUtils.isBlank(estimatedArrivalTime) && !AppUtils.isBlank(arr_data)) {
                estiTime.setText(estimatedArrivalTime);
                estiDay.setText(diffSign);
                tv.setText(getString(R.string.was_STRING, leftDiff + arr_data));
            } else if (!AppUtils.isBlank(estimatedArrivalTime)) {
                estiTime.setText(estimatedArrivalTime);
                estiDay.setText(diffSign);
                tv.setVisibility(View.GONE);
            } else if (!AppUtils.isBlank(arr_data)) {
                estiTime.setText(arr_data);
                estiDay.setText(leftDiff);
                tv.setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.arrival_time_ll).setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            }
            ((TextView) rootView.findViewById(R.id.gateArrivalNumberTV)).setText(AppUtils.stringOrDefault(arrivalGate, "-"));

            bindBaggageClaim(rootView, json);
            String craft = bindTransportCraft(trasnportNumber, isTracted, hasAirlineCompany, airlineCompany, json, rootView, context);
            boolean hasCraft = !AppUtils.isBlank(craft);

            String transport_airline_baggage_allowance_links_title = "";
            String transport_airline_baggage_allowance_links_url = "";

            View baggagePolicyLL = rootView.findViewById(R.id.baggage_policy);
            baggagePolicyLL.setVisibility(View.GONE);

            boolean hasBaggageUrl = false;
            // The baggage link is chosen by language, trying the user's locale language first,
            // then the app default language, then "en". For example, a missing "de" entry falls
            // back to the default, and then to English.
            if (json.has("transport_airline_baggage_allowance_links")) {
                JSONObject baggage_allowance_links = json.optJSONObject("transport_airline_baggage_allowance_links");

                transport_airline_baggage_allowance_links_title = UserPrefs.getInstance(context).locale.getLanguage();
                transport_airline_baggage_allowance_links_url = baggage_allowance_links.optString(transport_airline_baggage_allowance_links_title);
                if (AppUtils.isBlank(transport_airline_baggage_allowance_links_url)) {

                    transport_airline_baggage_allowance_links_title = AppSettings.getInstance(context).defaultLang;
                    transport_airline_baggage_allowance_links_url = baggage_allowance_links.optString(transport_airline_baggage_allowance_links_title);

                    if (AppUtils.isBlank(transport_airline_baggage_allowance_links_url)) {
                        transport_airline_baggage_allowance_links_url = baggage_allowance_links.optString("en");
                    }
                }
                if (!AppUtils.isBlank(transport_airline_baggage_allowance_links_url)) {
                    hasBaggageUrl = true;
                    baggagePolicyLL.setVisibility(View.VISIBLE);
                    androidx.media3.ui.FlightActionClickListener l;
                    // Listener type 3 opens the chosen baggage URL for this message.
                    baggagePolicyLL.setOnClickListener(l = new androidx.media3.ui.FlightActionClickListener(this, json, transport_airline_baggage_allowance_links_url, context, 3));
                }
            }
            TextView durationTV = ((TextView) rootView.findViewById(R.id.flightDurationRefTV));

            long flight_duration = json.optLong("transport_duration");
            // optLong gives 0 for a missing field, so a missing or non-positive duration hides the
            // row; otherwise the value is multiplied by 1000 before formatDuration.
            if (flight_duration > 0) {
                durationTV.setText(AppUtils.formatDuration(flight_duration * 1000, context));
            } else {
                rootView.findViewById(R.id.durationLL).setVisibility(View.GONE);
            }

            // The result of bindComments is reused as the stop flag for both background tasks
            // below.
            boolean hasStop = bindComments(rootView, json);
            String dpr = compat.AppUtils.getReservationRef(json);

            boolean hasDPR = !AppUtils.isBlank(dpr);
            View dprContainer = rootView.findViewById(R.id.reservationContainer);

            if (hasDPR) {
                dprContainer.setVisibility(View.VISIBLE);
                TextView dprRefTV = rootView.findViewById(R.id.reservationRefTV);
                dprRefTV.setText(dpr);
                // A long-press listener is attached to the reference view, which is given the text
                // view itself.
                dprRefTV.setOnLongClickListener(new CopyTextLongClickListener(this, dprRefTV, 2));
            } else {
                dprContainer.setVisibility(View.GONE);
            }

            // The drawing task gets the flags computed above (craft, stops, baggage link) and runs
            // on the decode executor, separate from this method's view updates.
            BackgroundExecutor.runOnDecode(new Graphic(this, json, rootView, hasCraft, hasStop, craft, hasBaggageUrl, arrivalAirport, departureAirport));

            boolean hasAmenities = this.bindAmenities(rootView, json);
            bindMapRouteButton(rootView);

            JSONObject departureAirportZone = json.optJSONObject("transport_departure_airport");
            String timeZoneRegion = departureAirportZone != null ? departureAirportZone.optString("time_zone_region_name") : "";


            // The action state is seeded with amenities, a false second flag, stops and
            // transport-number presence; AncillaryOptionsTask receives it together with the
            // departure zone name read above.
            FlightActionState actionState = new FlightActionState(hasAmenities, false, hasStop, hasTransportNumber);
            BackgroundExecutor.runOnRender(new AncillaryOptionsTask(this, depCityName, json, timeZoneRegion, actionState, estimatedDeparture, departureDateTime, trasnportNumber, departureAirport, dpr, rootView, context));

            this.setupPictureAmenities(rootView, json);
            TransportDetailFragment.bindCovidInfoButton(json, rootView, getChildFragmentManager());
            // The edit button stays hidden unless the message's creator id equals the current
            // share id from SessionStore; a message without that field never shows it.
            editButton.setVisibility(View.GONE);

            if(json.has("hk_and_creator_id")){
                int sid = SessionStore.getShareId(context);
                if(json.optInt("hk_and_creator_id")==sid) {
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new ActionClickListener3(this, json, 0));
                }
            }
            // Must run before loadAirports: loadAirportGuides calls setGuideEnabled, which
            // dereferences the views this call assigns.
            this.bindAirportGuides(json, estimatedDeparture, departureDateTime, previousFlightId, hasNextFight, photoLinksStr, estimatedArrivalTerminal, estimatedDepartureTerminal, arrivalAirport, departureAirport, departureGate, hasDepartureGate, arrivalGate, arrivalDateTime, estimatedArrivalDateTime, hasArrivalGate, rootView, context);

            this.bindConnectionInfo(nextFlightId, hasNextFight, arrCityName, json, rootView);
            // Share uses the same listener class as edit, told apart by the trailing 1 against 0.
            rootView.findViewById(R.id.shareBtn).setOnClickListener(new ActionClickListener3(this, json, 1));

            // Starts the airport lookup last, after every view it may touch has been bound.
            loadAirports(departureAirport, arrivalAirport, context);
        } catch (Exception e) {
            dismiss();
        }
    }
}
