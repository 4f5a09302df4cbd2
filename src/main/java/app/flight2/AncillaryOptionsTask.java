/*
 * Works in two phases. doInBackground reads the database for the main role's lock flag, the
 * arrival airport's guide articles, the flight's ancillaries and the main voyage's manage-flight
 * flags, and packs them into an AncillaryLoadResult. onPostExecute shows or hides each ancillary
 * row and writes availability flags into the shared FlightActionState. Every field is set by the
 * constructor and read in one or both phases. The UI phase checks
 * TravelUtils.isFragmentUnavailable several times and returns early when it reports true; every
 * path that reaches the end of a branch calls fragment.bindManageFlightActions with the result and
 * the updated flags.
 */
package app.flight2;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.github.anastr.speedviewlib.Speedometer;
import com.velbevik.dao.model.container.travel.TripRole;

import app.trip.model3.Ancillary;
import app.device.DeviceUtils;
import app.article.list.ArticleItem;
import app.config.ImageUrls;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.links.TripDetails;
import app.currency.ConverterClickHandler;
import app.airport.Result2;
import app.poi2.AncillaryInfo;
import app.poi2.MenuItem2;
import app.database2.TravelDataHelper;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import util.AppUtils;
import app.util5.DateFormats;
import app.util5.MapUtils;
import app.ui.rating.RatingBarView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Loads the airport-guide state, the ancillary map and the manage-flight details in doInBackground, then binds
 * the ancillary rows of the flight screen in onPostExecute.
 */
public final class AncillaryOptionsTask extends BaseTask {
    /**
     * Host fragment: it supplies the database, message JSON and views, and it receives the
     * bindTravellers, setPercentageText and bindManageFlightActions calls.
     */
    public final FlightBaseFragment fragment;
    public final String tripId;
    /**
     * Flight JSON read for its id, transport_airline and prediction, and passed on to
     * bindTravellers and bindManageFlightActions.
     */
    public final JSONObject flight;
    /**
     * Checked only for blankness, which gates the manage-flight query; the query itself does not
     * use it. It is also forwarded to bindManageFlightActions.
     */
    public final String voyageId;
    /**
     * Shared state object: onPostExecute sets the guide, actions, lounge and car-service flags on
     * it before handing it to bindManageFlightActions.
     */
    public final FlightActionState flightInfo;
    /**
     * Preferred source for departureDateETD; arrivalTime is the fallback when this is null.
     */
    public final OffsetDateTime departureTime;
    public final OffsetDateTime arrivalTime;
    /**
     * Passed unchanged to the transfer, baggage and lounge click listeners, next to the derived
     * departureDateETD.
     */
    public final String departureDate;
    /**
     * Source of arrivalAirportIATA and the object given to the car_service_uber listener; when
     * null, the IATA is null and that row stays hidden.
     */
    public final JSONObject airportJson;
    public final String flightNumber;
    /**
     * Most ancillary rows are looked up in this view, while the ground transportation row comes
     * from fragment.getView().
     */
    public final View rootView;
    public final Context context;

    /**
     * Builds the result in three independent steps, each with its own failure handling. A guide
     * failure nulls the guide result, an ancillary failure keeps whatever rows were already read,
     * and a voyage failure leaves manage-flight details null.
     */
    @Override
    public final Object doInBackground() {
        var fragment = this.fragment;
        TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());

        // This lock flag is later passed to bindTravellers in onPostExecute.
        boolean tripLocked = TripRole.isLocked(TripQueries.getMainRole(db).getName());

        // Guide result that the steps below fill with iata, available and article. An exception
        // replaces it with null.
        Result2 airportGuide = new Result2(6, false);

        try {
            JSONObject arrivalAirport;

            JSONObject flightJson = fragment.getMessageJson();
            arrivalAirport = flightJson.optJSONObject("transport_arrival_airport");
            // The guide lookup runs only when the arrival airport object exists and has a
            // non-blank iata. For example, iata "OSL" gives guideKey "OSL_airport", queried as
            // "osl_airport".
            if ((arrivalAirport != null) && ( ! (AppUtils.isBlank(arrivalAirport.optString("iata"))) )) {
                airportGuide.iata = arrivalAirport.optString("iata");
                String guideKey = arrivalAirport.optString("iata") + "_airport";

                BaseDao dao = fragment.getDatabase();

                boolean guideExist = false;

                if (!AppUtils.isBlank(guideKey)) {
                    // category 41 holds the airport guide articles
                    try ( Cursor cursor = dao.rawQuery2(
                                    " select  ZGUIDE.ZIDMTRIP  , ZARTICLECATEGORY.ZIDMTRIP  "
                                    + "from zguide  "
                                    + "left join zarticle on zarticle.zguide=zguide.zidmtrip  "
                                    + "left join ZARTICLECATEGORY on zarticle.ZARTICLECATEGORY=ZARTICLECATEGORY.zidmtrip"
                                    + " where ZGUIDE.ZSKU=? "
                                    + " and ZARTICLECATEGORY.ZIDMTRIP=? "
                                    , new String[]{
                                            guideKey.toLowerCase(Locale.ROOT),
                                            "41"}
                            )) {

                        // Only the first row is examined, and both the guide id and the category
                        // id must be positive. A query exception is swallowed, leaving guideExist
                        // false.
                        if ((cursor != null) && cursor.moveToFirst()) {
                            if ((cursor.getInt(0) > 0) && (cursor.getInt(1) > 0)) {
                                guideExist = true;
                            }
                        }

                    } catch (Throwable ignored) {
                    }
                }

                if (guideExist) {
                    // Loads the category 41 articles with the key as built, without lowercasing.
                    // With exactly one item, that article is also stored; with several, only
                    // available is set. With zero items, available keeps its prior value.
                    ArrayList guideItems = MenuItem2.loadArticleItems(41, guideKey, fragment.getDatabase());
                    var guideCount = guideItems.size();

                    if (guideCount > 0) {
                        airportGuide.available = true;

                        if (guideCount == 1) {
                            airportGuide.article = (ArticleItem) guideItems.get(0);
                        }

                    }

                } else {
                    airportGuide.available = false;
                }

            } else {
                airportGuide.available = false;

            }

        } catch (Exception exn) {
            // On any failure the guide result becomes null. onPostExecute then keeps the ground
            // transportation row hidden and reports the guide as unavailable.
            airportGuide = null;
        }

        String key = this.tripId;
        int id = this.flight.optInt("id");

        HashMap ancillaryHashMap = new HashMap<>();
        // One Ancillary per cursor row, keyed by ancillary_type, so a later row with the same type
        // replaces the earlier one. An exception ends the loop but keeps the entries already put.
        try (var cursor = AncillaryInfo.queryInfo(id, db)) {
            while ((( cursor != null )) && cursor.moveToNext()) {
                Ancillary ancillary = AncillaryInfo.buildAncillary(key, cursor, db);
                ancillaryHashMap.put(ancillary.ancillary_type, ancillary);
            }
            } catch (Exception exn) {
        }

        // Stays null when voyageId is blank, the query returns no row, the decrypted JSON is
        // blank, or anything throws.
        TripDetails manageFlightResponse = null;

        if (( ! (AppUtils.isBlank((this.voyageId))) )) {
            BaseDao voyageDao = fragment.getDatabase();

            // Reads the voyage JSON of the first main trip-role relation; the query takes no
            // parameters.
            try ( Cursor cursor = voyageDao.rawQuery2(" SELECT ZVOYAGE.zjson as ZZVOYAGEJSON "
                            + "FROM  ZTI_TRIPROLE_RELATION  "
                            + "left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  "
                            + "WHERE   ZTI_TRIPROLE_RELATION.zismain=1 "
                    , null )) {
                if ((cursor != null) && cursor.moveToFirst()) {
                    // The column is stored encrypted and is decoded by TravelDataHelper before
                    // parsing.
                    String voyageJson = TravelDataHelper.decryptColumn("ZZVOYAGEJSON", cursor, voyageDao.context);

                    if (!AppUtils.isBlank(voyageJson)) {
                        JSONObject val = new JSONObject(voyageJson);
                        TripDetails details = new TripDetails();

                        // The opt getters default missing keys to false or an empty string, so a
                        // partial voyage JSON still yields a TripDetails.
                        details.canManageFlight = val.optBoolean("user_can_manage_flight");
                        details.canOnlineCheckIn = val.optBoolean("user_can_online_check_in");
                        details.manageFlightWebsite = val.optString("manage_flight_website");
                        details.manageFlightLocation = val.optString("manage_flight_location");

                        manageFlightResponse = details;
                    }
                }
            } catch (Throwable exn) {

            }
        }

        return new AncillaryLoadResult(tripLocked, airportGuide, ancillaryHashMap, manageFlightResponse);
    }

    /**
     * Binds the rows in a fixed order: guide row, travellers, prediction gauge, then transfer,
     * baggage and parking, lounge, and the two car services. Every row is hidden before its
     * condition is tested, so a rebind never leaves a stale row visible.
     */
    @Override
    public final void onPostExecute(Object o) {
        AncillaryLoadResult result = (AncillaryLoadResult) o;
        FlightBaseFragment fragment = this.fragment;

        // A null result or an unavailable fragment skips all binding, including
        // bindManageFlightActions.
        if (TravelUtils.isFragmentUnavailable(fragment) || result == null) {
            return;
        }

        boolean lock = result.locked;
        Result2 airportGuide = result.airportGuide;

        if (!TravelUtils.isFragmentUnavailable(fragment)) { View view = fragment.getView();
            View groundTransportationLL = view.findViewById(R.id.ground_transportation_ll);
            // Hidden first, and shown only when the guide result exists and is available. A null
            // guide from a failed lookup keeps it hidden.
            groundTransportationLL.setVisibility(View.GONE);

            if (airportGuide != null) {

                if (airportGuide.available) {
                        groundTransportationLL.setVisibility(View.VISIBLE);
                        groundTransportationLL.setOnClickListener(new app.listener.ActionClickListener(fragment, airportGuide, 20)
                        );
                } else {
                    groundTransportationLL.setVisibility(View.GONE);
                }
            }
        }

        // The boolean returned by bindTravellers becomes flightActionsAvailable on the shared
        // state.
        boolean travellerNearby = fragment.bindTravellers(flight, lock);

        // A null guide counts as unavailable, so a failed lookup reports false here.
        boolean airportGuideAvailable = (airportGuide != null) && airportGuide.available;

        FlightActionState flightData = this.flightInfo;
        flightData.airportGuideAvailable = airportGuideAvailable;
        flightData.flightActionsAvailable = travellerNearby;

        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            View rootView = this.rootView;
            View departureLoungeLL = rootView.findViewById(R.id.departureLoungeLL);
            View uberRB = rootView.findViewById(R.id.uberRB);
            View lyftL = rootView.findViewById(R.id.lyft_l);
            View parkingRentalLL = rootView.findViewById(R.id.parking_rental_ll);
            View airportTransferLinkTV = rootView.findViewById(R.id.airport_transfer_link_tv);
            View purchaseBaggageProtectionLL = rootView.findViewById(R.id.purchase_baggage_protection);

            HashMap ancillaryMap = result.ancillaries;

            OffsetDateTime arrivalDateTime = this.arrivalTime;
            String str = this.voyageId;
            JSONObject flightJson = this.flight;
            Context ctx = this.context;

            // With no ancillaries, the whole card and all six rows are hidden, and manage-flight
            // actions are bound straight away; flags such as loungeAvailable are not touched on
            // this path.
            if (AppUtils.isEmptyMap(ancillaryMap)) {
                rootView.findViewById(R.id.transferBaggageParkingCV).setVisibility(View.GONE);
                departureLoungeLL.setVisibility(View.GONE);
                uberRB.setVisibility(View.GONE);
                lyftL.setVisibility(View.GONE);
                parkingRentalLL.setVisibility(View.GONE);
                airportTransferLinkTV.setVisibility(View.GONE);
                purchaseBaggageProtectionLL.setVisibility(View.GONE);
                fragment.bindManageFlightActions(arrivalDateTime,  str,  flightJson,
                     result,  flightData,
                     rootView,  ctx);
            } else {

                // Date used by the click listeners, formatted as yyyy-MM-dd from the departure
                // time, or from the arrival time when departure is null, or an empty string when
                // both are null.
                String departureDateETD;
                OffsetDateTime departureDateTime = this.departureTime;
                if (departureDateTime != null) {
                    departureDateETD =  departureDateTime.format(DateFormats.dateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale));
                } else if (arrivalDateTime != null) {
                    departureDateETD =  arrivalDateTime.format(DateFormats.dateTimeFormatter.ofPattern("yyyy-MM-dd", ImageUrls.locale));
                } else {
                    departureDateETD = "";
                }

                String arrivalAirportIATA;

                // A null airport JSON makes the IATA null, and the listeners receive that null.
                JSONObject airport = airportJson;

                if ( airport == null ) {
                    arrivalAirportIATA = null;
                } else {
                    arrivalAirportIATA = airport.optString("iata");
                }

                // Missing airline or missing icao both end as an empty string, so the listeners
                // never receive a null ICAO.
                JSONObject transAirline = flight.optJSONObject("transport_airline");

                String transportAirlineICAO;

                if (transAirline != null) {
                    transportAirlineICAO = transAirline.optString("icao", "");
                } else {
                    transportAirlineICAO = "";
                }
                transportAirlineICAO = AppUtils.stringOrDefault(transportAirlineICAO, "");


                // The prediction block runs only if the layout exists. Both the prediction layout
                // and the noLumoLL view start hidden.
                View lumoLayout = rootView.findViewById(R.id.lumoLayout);
                if ( lumoLayout != null ) {
                    lumoLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.noLumoLL).setVisibility(View.GONE);

                    boolean containsKey = ancillaryMap.containsKey("flight_delay_prediction");

                    // The gauge needs both the flight_delay_prediction ancillary and a prediction
                    // key on the flight.
                    if ((containsKey) && (flight.has("prediction"))) {

                        try {

                            JSONObject flightPrediction = flight.optJSONObject("prediction");

                            if (flightPrediction != null) {

                                lumoLayout.setVisibility(View.VISIBLE);

                                Speedometer pointerSpeedometer = rootView.findViewById(R.id.pointerSpeedometer);

                                // Negative indexes are raised to 0 before scaling. For example, 7
                                // gives 70, 15 gives 150 clamped to 100, and -3 gives 0.
                                int delayIndex = Math.max(0, flightPrediction.optInt("delay_index"));

                                // delay index scaled to a 0..100 gauge value
                                int rating = delayIndex * 10;

                                rating = Math.max(0, Math.min(rating, 100));

                                RatingBarView indicator = new RatingBarView(fragment.getContext(), 0);

                                indicator.value = rating;
                                pointerSpeedometer.setIndicator(indicator);
                                pointerSpeedometer.setVisibility(View.VISIBLE);
                                pointerSpeedometer.setSpeedAt(rating);

                                // May be null when distribution is missing; it is passed as is to
                                // all four setPercentageText calls for indices 0 to 3.
                                JSONArray prob = flightPrediction.optJSONArray("distribution");

                                String riskLevel = flightPrediction.optString("risk", "");
                                if (!AppUtils.isBlank(riskLevel)) {
                                    ((TextView) rootView.findViewById(R.id.riskLevelTV)).setText(FlightBaseFragment.getRiskLevelLabel(fragment.getContext(), riskLevel));
                                }

                                fragment.setPercentageText(R.id.index1TitleTV, 0, prob, rootView);
                                fragment.setPercentageText(R.id.index2TitleTV, 1, prob, rootView);
                                fragment.setPercentageText(R.id.index3TitleTV, 2, prob, rootView);
                                fragment.setPercentageText(R.id.index4TitleTV, 3, prob, rootView);

                                // A zero delay index hides only delayPredictionLL; the gauge set
                                // above stays visible.
                                if (delayIndex <= 0) {
                                    rootView.findViewById(R.id.delayPredictionLL).setVisibility(View.GONE);
                                }

                                rootView.findViewById(R.id.lumoLogoIV).setOnClickListener(new ActionClickListener2(fragment, 1));
                            }

                        } catch (Exception exn) {
                            // Any exception while binding hides the whole prediction layout, even
                            // if parts were already set.
                            lumoLayout.setVisibility(View.GONE);
                        }

                    }

                }

                airportTransferLinkTV.setVisibility(View.GONE);

                boolean transferExist = false;
                Ancillary airportTransfer;

                // Shown only when the ancillary is present and its url passes isValidHttpUrl; the
                // listener gets mode 0 and all the derived trip values.
                if ((ancillaryMap.containsKey("airport_transfer")) && ((airportTransfer = (Ancillary) ancillaryMap.get("airport_transfer")) != null)) {
                    if (AppUtils.isValidHttpUrl(airportTransfer.url)) {
                        airportTransferLinkTV.setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.title_aiport_transfer)).setText(airportTransfer.name);
                        airportTransferLinkTV.setOnClickListener(new ActionClickListener(fragment, airportTransfer, arrivalAirportIATA, departureDate, departureDateETD, flightNumber, transportAirlineICAO, 0));

                        transferExist = true;
                    }
                }

                purchaseBaggageProtectionLL.setVisibility(View.GONE);

                boolean purchaseBaggageExist = false;
                Ancillary baggageInsurance;

                // Same rule as the transfer row, with listener mode 1.
                if ((ancillaryMap.containsKey("baggage_insurance")) && ((baggageInsurance = (Ancillary) ancillaryMap.get("baggage_insurance")) != null )) {
                    if (AppUtils.isValidHttpUrl(baggageInsurance.url)) {
                        purchaseBaggageProtectionLL.setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.title_purchase_baggage_protection)).setText(baggageInsurance.name);
                        purchaseBaggageProtectionLL.setOnClickListener(new ActionClickListener(fragment, baggageInsurance, arrivalAirportIATA, departureDate, departureDateETD, flightNumber, transportAirlineICAO, 1));
                        purchaseBaggageExist = true;
                    }
                }

                parkingRentalLL.setVisibility(View.GONE);

                boolean parkingExist = false;

                // Unlike transfer and baggage, this row is shown and counted whenever the key
                // exists. Its title and click handler are set only when the ancillary is non-null
                // with a valid URL, and the handler receives the date-times instead of the flight
                // number.
                if (ancillaryMap.containsKey("airport_parking_rental")) {
                    parkingExist = true;
                    parkingRentalLL.setVisibility(View.VISIBLE);

                    Ancillary f1 = (Ancillary) ancillaryMap.get("airport_parking_rental");

                    if ((f1 != null) && ( AppUtils.isValidHttpUrl((f1.url)))) {
                        ((TextView) rootView.findViewById(R.id.title_parking_rental_tv)).setText(f1.name);
                        parkingRentalLL.setOnClickListener(new ConverterClickHandler(fragment, f1, arrivalAirportIATA, departureDateETD, departureDateTime, arrivalDateTime));
                    }

                }

                View transferBaggageParkingCV = rootView.findViewById(R.id.transferBaggageParkingCV);

                // The card is hidden only when none of the transfer, baggage or parking rows was
                // counted.
                if ((!transferExist) && (!purchaseBaggageExist) && (!parkingExist)) {

                    transferBaggageParkingCV.setVisibility(View.GONE);
                } else {
                    transferBaggageParkingCV.setVisibility(View.VISIBLE);
                }

                if (TravelUtils.isFragmentUnavailable(fragment)) {

                } else {
                    departureLoungeLL.setVisibility(View.GONE);

                    boolean departureLoungeExist = false;
                    
                    // The lounge row needs a non-blank arrival IATA, a non-null ancillary and a
                    // valid http URL; the listener gets mode 2.
                    if (ancillaryMap.containsKey("airport_lounge")) {
                        Ancillary airportLoungeAncillary = (Ancillary) ancillaryMap.get("airport_lounge");

                        if ( AppUtils.isBlank(arrivalAirportIATA) ) {

                        } else {
                            if (airportLoungeAncillary != null) {
                                if (AppUtils.isValidHttpUrl(airportLoungeAncillary.url)) {
                                departureLoungeLL.setVisibility(View.VISIBLE);
                                departureLoungeLL.setOnClickListener(new ActionClickListener(fragment, airportLoungeAncillary, arrivalAirportIATA, departureDate, departureDateETD, flightNumber, transportAirlineICAO, 2));
                                    departureLoungeExist = true;
                                }
                            }
                        }

                    }

                    // Written before the next availability check, so an early return still leaves
                    // this flag set while skipping the remaining rows and bindManageFlightActions.
                    flightData.loungeAvailable = departureLoungeExist;

                    if (TravelUtils.isFragmentUnavailable(fragment)) {
                        return;
                    }

                    boolean uberExist = false;
                    // Computed once and required by both car-service rows.
                    boolean validLocation = MapUtils.isValidLocation(fragment.departureLocation);
                    uberRB.setVisibility(View.GONE);

                    // Needs the key in the map, a non-null airport JSON, a valid departure
                    // location, and a non-blank value from AppUtils.decryptResource, which is
                    // passed to the listener.
                    if (ancillaryMap.containsKey("car_service_uber")) {

                        if ((airport != null) && validLocation) {

                            String uberKey = AppUtils.decryptResource(R.string.ua_sk, R.string.ua_em, R.string.ua_ss, fragment.getContext());

                            if (( ! (AppUtils.isBlank(uberKey))) ) {
                                uberRB.setVisibility(View.VISIBLE);
                                uberRB.setOnClickListener(new app.map6.ActionClickListener(fragment, uberKey, airport, 1));
                                uberExist = true;
                            }

                        }
                    }

                    flightData.uberAvailable = uberExist;

                    if (TravelUtils.isFragmentUnavailable(fragment)) {
                        return;
                    }

                    boolean lyftExist = false;
                    lyftL.setVisibility(View.GONE);

                    // Needs the key in the map, the app package named in the call installed on the
                    // device, and a valid departure location.
                    if (ancillaryMap.containsKey("car_service_lyft")) {
                        if (DeviceUtils.isAppInstalled(ctx, "me.lyft.android") && validLocation) {
                            lyftL.setVisibility(View.VISIBLE);
                            lyftL.setOnClickListener(new ActionClickListener2(fragment, 0));
                            lyftExist = true;
                        }

                    }

                    flightData.lyftAvailable = lyftExist;
                     // Final step of the non-empty branch, run after every flag on flightData has
                     // been set.
                     fragment.bindManageFlightActions(arrivalDateTime, str, flightJson,
                             result, flightData,
                             rootView, ctx);

                }

            }

        }
    }

    /**
     * Stores the arguments as the fields both phases read; no work is done until the task runs.
     */
    public AncillaryOptionsTask(FlightBaseFragment fragment, String tripId, JSONObject flight, String voyageId, FlightActionState flightInfo, OffsetDateTime departureTime, OffsetDateTime arrivalTime, String departureDate, JSONObject airportJson, String flightNumber, View rootView, Context context) {
        this.fragment = fragment;
        this.tripId = tripId;
        this.flight = flight;
        this.voyageId = voyageId;
        this.flightInfo = flightInfo;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.departureDate = departureDate;
        this.airportJson = airportJson;
        this.flightNumber = flightNumber;
        this.rootView = rootView;
        this.context = context;

    }

}
