package app.flight2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.alivetravel.app.R;

import org.json.JSONObject;

import app.content.ContentLoader;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.journal4.DispatchTask;
import app.locate.MultiTask;
import app.location.tracking.BackgroundAction;
import app.map6.ActionClickListener;
import app.reminder.TripTransitionListener;
import app.route.LocationRequestTask;
import app.util5.AppUtils;
import app.util5.FontLoader;
import app.util5.MapUtils;
import permission.location.LocationPermissionFlow;

/**
 * Dialog for displaying car transport details in a trip timeline.
 *
 * <p>This dialog shows information about a car transport mode including:</p>
 * <ul>
 *   <li>Company logo and booking reference (supports long-press copy)</li>
 *   <li>Car model and type</li>
 *   <li>Departure and arrival locations with dates/times</li>
 *   <li>Weather information for both locations</li>
 *   <li>Directions functionality (both departure and arrival)</li>
 *   <li>Comment and route details display</li>
 *   <li>Edit/delete controls</li>
 * </ul>
 *
 * <p>Key features:</p>
 * <ul>
 *   <li>Car-specific UI with model information display</li>
 *   <li>Directions integration for both departure and arrival locations</li>
 *   <li>Weather widgets for both departure and arrival points</li>
 *   <li>Permission handling for location services</li>
 *   <li>Dynamic transport icon loading</li>
 * </ul>
 *
 *
 * @see TransportDetailFragment Base class for transport details
 */
public class CarDetailDialog extends TransportDetailFragment {
    /**
     * Permission flow used by arrival directions and the dialog button callbacks. It is null until
     * requestLocation runs and again after onDestroy.
     */
    public LocationPermissionFlow transportTimer;

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            getView().findViewById(R.id.depInfoHeaderTitle).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.depInfoHeaderTitle).setVisibility(View.GONE);
        }
    }

    /**
     * Shows arrival location information (title and address).
     *
     * @param aRoot Root view containing the layout
     * @param dbo   TransportTrip data containing arrival information
     */
    public final void showArrivalInfo(View aRoot, JSONObject dbo) {
        // The airport name fills the first line and the address fills the second.
        String airportName = dbo.optString("arrival_airport");
        String cityName = dbo.optString("arrival_address");
        boolean airportIsDefined = !AppUtils.isBlank(airportName);
        boolean cityNameIsDefined = !AppUtils.isBlank(cityName);

        if (!airportIsDefined && !cityNameIsDefined) {
            aRoot.findViewById(R.id.arrInfoLL).setVisibility(View.GONE);
        } else {
            aRoot.findViewById(R.id.arrInfoLL).setVisibility(View.VISIBLE);

            if (airportIsDefined) {
                ((TextView) aRoot.findViewById(R.id.arrivalCityNameTV)).setText(airportName);
            } else {
                aRoot.findViewById(R.id.arrivalCityNameTV).setVisibility(View.GONE);
            }

            if (cityNameIsDefined) {
                // When airport and address are equal ignoring case, only the first line is shown,
                // so the same text is not repeated.
                if (airportIsDefined && airportName.equalsIgnoreCase(cityName)) {
                    aRoot.findViewById(R.id.arrivalTerminalNumberTV).setVisibility(View.GONE);
                } else {
                    ((TextView) aRoot.findViewById(R.id.arrivalTerminalNumberTV)).setText(cityName);
                }
            } else {
                aRoot.findViewById(R.id.arrivalTerminalNumberTV).setVisibility(View.GONE);
            }
        }

        // Show arrival title if there's data OR an arrival location OR an arrival name
        if (!airportIsDefined && !cityNameIsDefined && !MapUtils.isValidLocation(arrivalLocation) && AppUtils.isBlank(arrivalAirport)) {
            aRoot.findViewById(R.id.arrInfoTitle).setVisibility(View.GONE);
        } else {
            aRoot.findViewById(R.id.arrInfoTitle).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows arrival directions button if location data is available.
     *
     * @param aRoot Root view containing the layout
     * @param dbo   TransportTrip data containing coordinates
     */
    public final void showArrivalDirections(@NonNull View aRoot, @NonNull JSONObject dbo) {
        View button = aRoot.findViewById(R.id.directionArrLL).findViewById(R.id.uberRB);
        // The Uber button starts hidden. Only the background task started below can change that.
        button.setVisibility(View.GONE);
        // Arrival directions need either a valid arrivalLocation or a non-blank arrivalAirport.
        if (!MapUtils.isValidLocation(arrivalLocation) && AppUtils.isBlank(arrivalAirport)) {
            aRoot.findViewById(R.id.directionArrLL).setVisibility(View.GONE);
        } else {
            // The product id comes from string resources. A blank result leaves the Uber button
            // hidden and unwired.
            String uberProductId = AppUtils.decryptResource(R.string.ua_sk, R.string.ua_em, R.string.ua_ss, getContext());
            if (!AppUtils.isBlank(uberProductId)) {
                button.setOnClickListener(
                        new ActionClickListener(this, dbo, uberProductId, 4));
                // The check runs on the IO executor, off the main thread.
                BackgroundExecutor.runOnIo(new DispatchTask(this, button, 2));
            }

            aRoot.findViewById(R.id.directionArrLL).findViewById(R.id.mapRouteBtn)
                    .setOnClickListener(new DirectionsClickListener(this, 1));
        }
    }

    /**
     * Shows departure directions button if location data is available.
     *
     * @param aRoot Root view containing the layout
     * @param dbo   TransportTrip data containing coordinates
     */
    public final void showDepartureDirections(@NonNull View aRoot, @NonNull JSONObject dbo) {
        View button = aRoot.findViewById(R.id.directionDepLL).findViewById(R.id.uberRB);
        button.setVisibility(View.GONE);
        if (hasDepartureData()) {
            String uberProductId = AppUtils.decryptResource(R.string.ua_sk, R.string.ua_em, R.string.ua_ss, getContext());
            if (!AppUtils.isBlank(uberProductId)) {
                // Unlike the arrival side, the click listener is not set here. The button, the
                // entry and the id are handed to the background action instead.
                BackgroundExecutor.runOnIo(new BackgroundAction(this, button, dbo, uberProductId, 4));
            }
            aRoot.findViewById(R.id.directionDepLL).findViewById(R.id.mapRouteBtn)
                    .setOnClickListener(new DirectionsClickListener(this, 0));
        } else {
            aRoot.findViewById(R.id.directionDepLL).setVisibility(View.GONE);
        }
    }


    /**
     * Called to create the view for this fragment.
     *
     * <p>Inflates the car transport layout {@code trip_car_dialog.xml} into the specified container.</p>
     *
     * @param inflater           LayoutInflater used to inflate the view
     * @param container          ViewGroup to attach the inflated view to
     * @param savedInstanceState Bundle containing saved state (may be null)
     * @return The inflated View for this fragment's UI
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_car_dialog, container, false);
    }

    /**
     * Called when the fragment is destroyed.
     *
     * <p>Releases the location permission flow.</p>
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Launchers are released before the reference is dropped. releaseLaunchers receives null
        // if requestLocation never ran.
        LocationPermissionFlow.releaseLaunchers(transportTimer);
        transportTimer = null;
    }

    /**
     * Called when a location is received.
     * Handles both departure (732) and arrival (733) location requests.
     *
     * @param requestCode Request code identifying the location type
     * @param location    The received location data
     */
    @Override
    public final void onLocationReceived(int requestCode, @Nullable Location location) {
        // 732 routes to the departure point and 733 to the arrival point. Other codes reach only
        // the parent.
        super.onLocationReceived(requestCode, location);
        if (requestCode == 732) {
            TravelDataHelper.openRouteInMaps(location, departureLocation, departureAirport, this);
        } else if (requestCode == 733) {
            TravelDataHelper.openRouteInMaps(location, arrivalLocation, arrivalAirport, this);
        }
    }

    /**
     * Called when a positive dialog button is clicked.
     * Delegates to LocationPermissionFlow for permission handling.
     *
     * @param requestCode Request code identifying the dialog
     * @param label       Button label
     * @param value       Associated value
     */
    @Override
    public final void onPositiveBtnClick(int requestCode, @NonNull String label, @Nullable Object value) {
        super.onPositiveBtnClick(requestCode, label, value);
        // Positive, negative and neutral buttons go to handleAnyResult, handleResult and
        // handleDenied respectively. All three read transportTimer, which may still be null.
        LocationPermissionFlow.handleAnyResult(requestCode, this, transportTimer);
    }

    /**
     * Called when a negative dialog button is clicked.
     * Delegates to LocationPermissionFlow for permission handling.
     *
     * @param requestCode Request code identifying the dialog
     * @param label       Button label
     * @param value       Associated value
     */
    @Override
    public final void onNegativeBtnClick(int requestCode, @NonNull String label, @Nullable Object value) {
        super.onNegativeBtnClick(requestCode, label, value);
        LocationPermissionFlow.handleResult(requestCode, this, transportTimer);
    }

    /**
     * Called when a neutral dialog button is clicked.
     * Delegates to LocationPermissionFlow for permission handling.
     *
     * @param requestCode Request code identifying the dialog
     * @param label       Button label
     * @param value       Associated value
     */
    @Override
    public final void onNeutralBtnClick(int requestCode, @NonNull String label, @Nullable Object value) {
        super.onNeutralBtnClick(requestCode, label, value);
        LocationPermissionFlow.handleDenied(requestCode, this, transportTimer);
    }

    /**
     * Creates the location permission flow with a new request code.
     */
    @Override
    public final void requestLocation() {
        super.requestLocation();
        // requestCode is raised by 10 on each call before the flow is built, so every flow gets a
        // new code. For example, 100 becomes 110 and the flow uses 110.
        transportTimer = new LocationPermissionFlow(requestCodeCounter += 10, 2460000, false,
                new LocationRequestTask(this, 13), this);
    }

    /**
     * Populates the UI with car transport details from JSONObject.
     *
     * @param aRoot Root view containing the layout
     * @param dbo   TransportTrip data containing car info
     */
    @Override
    public final void bindTransportDetails(View aRoot, JSONObject dbo) {
        try {
            Context context = aRoot.getContext();

            // --- WIDGET 1: Top of the Dialog ---
            // Creator type
            bindCreatorType(aRoot, dbo);
            // Company logo and name
            boolean hasTransport = bindCompanyLogo(aRoot, dbo);
            // Company and number
            boolean hasTransportCompany = bindCompanyAndNumber(aRoot, dbo);
            // Car-specific: transport number
            String carNumber = compat.AppUtils.getReservationRef(dbo);
            // This value also feeds hasDepArrDet below.
            boolean carNumberBlank = AppUtils.isBlank(carNumber);
            if (!carNumberBlank) {
                aRoot.findViewById(R.id.transportNumberContainer).setVisibility(View.VISIBLE);
                TextView carNumberTV = aRoot.findViewById(R.id.transportNumberValueTV);
                carNumberTV.setText(carNumber);
                // Mode 0 makes the listener cast its owner to CarDetailDialog.
                carNumberTV.setOnLongClickListener(new CopyTextLongClickListener(this, carNumberTV, 0));
            } else {
                aRoot.findViewById(R.id.transportNumberContainer).setVisibility(View.GONE);
            }

            // Car-specific: car model
            boolean hasCarNumber = bindCarModel(aRoot, dbo);
            // Car-specific: transport type
            String transportType = dbo.optString("transport_type");
            ((ImageView) aRoot.findViewById(R.id.travelHeaderIV)).setImageResource(AppUtils.getTransportIcon(transportType));
            TextView transportSymbolTV = aRoot.findViewById(R.id.iconTransportMode);
            transportSymbolTV.setText(AppUtils.getTransportSymbol(transportType));
            transportSymbolTV.setTypeface(FontLoader.getAppTypeface(context));

            // --- WIDGET 2: Dates & Locations ---
            // Departure location
            String departureCity = dbo.optString("departure_city");
            // Arrival location
            String arrivalCity = dbo.optString("arrival_city");
            ((TextView) aRoot.findViewById(R.id.departureTitleTV)).setText(AppUtils.stringOrDefault(departureCity, ""));
            ((TextView) aRoot.findViewById(R.id.arrivalTitleTV)).setText(AppUtils.stringOrDefault(arrivalCity, ""));

            // Departure date
            bindDepartureDate(aRoot, dbo);
            // Departure details
            super.bindDepartureInfo(aRoot, dbo);
            // Departure section title
            if (hasDepartureData() || hasDepartureInfo(dbo)) {
                // The departure title shows if either directions or departure info exist.
                getView().findViewById(R.id.depInfoTitle).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.depInfoTitle).setVisibility(View.GONE);
            }

            // Arrival date
            bindArrivalDate(aRoot, dbo);
            // Arrival details
            showArrivalInfo(aRoot, dbo);
            // True if any header item was shown. The background task receives this flag.
            boolean hasDepArrDet = hasTransport || hasTransportCompany || !carNumberBlank || hasCarNumber;
            // Departure and arrival detail work runs on the IO executor.
            BackgroundExecutor.runOnIo(new MultiTask(this, dbo, hasDepArrDet, 6));

            // Transport duration
            bindTransportDuration(aRoot, dbo);
            // Comments section
            boolean hasComment = bindComments(aRoot, dbo);
            // Receives hasComment so the background loader knows whether a comment was already
            // shown.
            BackgroundExecutor.runOnIo(new ContentLoader(this, dbo, aRoot, hasComment, 2));
            // --- ACTION BUTTONS ---
            bindEditDeleteButtons(aRoot, dbo);
            // Transport navigation -> departure location
            showDepartureDirections(aRoot, dbo);
            // Transport navigation -> arrival location
            showArrivalDirections(aRoot, dbo);

            // load weather here
            loadWeather(getDepartureCoordinates(dbo), departureCity, R.id.weatherDepartureView);
            loadWeather(getArrivalCoordinates(dbo), arrivalCity, R.id.weatherArrivalView);

            aRoot.findViewById(R.id.shareBtn).setVisibility(View.GONE);
            MotionLayout layout = aRoot.findViewById(R.id.transportMotionLayout);
            // Mode 1 of TripTransitionListener is the car variant used by this dialog.
            layout.setTransitionListener(new TripTransitionListener(this, 1));
        } catch (Exception e) {
            Log.e("CarDetailDialog", "Failed to bind car details", e);
        }
    }
}
